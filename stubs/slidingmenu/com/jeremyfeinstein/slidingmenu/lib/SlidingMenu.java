package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry here serves: only the members that
 * MainActivity calls. It wraps the window's content and lays a menu over its right side, as wide
 * as the window less the behind offset; toggle() opens and closes it, and while sliding is
 * enabled a swipe to the left that starts in the right margin opens it and a swipe to the right
 * closes it.
 */
public class SlidingMenu extends FrameLayout {
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_WINDOW = 0;

	private FrameLayout menuFrame;
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean slidingEnabled = true;
	private boolean opened;
	private float downX;
	private OnOpenedListener onOpenedListener;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		menuFrame = new FrameLayout(activity);
		menuFrame.setVisibility(View.GONE);
		// touches on the open menu stay there rather than reach the content below
		menuFrame.setClickable(true);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * RIGHT puts the menu on the right of the content.
	 */
	public void setMode(int mode) {
		((LayoutParams) menuFrame.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
	}

	/**
	 * TOUCHMODE_MARGIN lets only a swipe that starts in the margin open the menu.
	 */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setBehindOffsetRes(int resID) {
		behindOffset = getResources().getDimensionPixelSize(resID);
		requestLayout();
	}

	/**
	 * Takes the window's content into this view, and this view into the window.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, menuFrame, true);
	}

	public void setSlidingEnabled(boolean b) {
		slidingEnabled = b;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public void toggle() {
		menuFrame.setVisibility(opened ? View.GONE : View.VISIBLE);
		opened = !opened;
		if (opened && onOpenedListener != null) {
			onOpenedListener.onOpened();
		} else if (!opened && onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		menuFrame.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) - behindOffset;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		swipe(ev);
		return true;
	}

	/**
	 * True where the gesture opened or closed the menu.
	 */
	private boolean swipe(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			int margin = (int) (48 * getResources().getDisplayMetrics().density);
			boolean inMargin = touchModeAbove != TOUCHMODE_MARGIN || downX >= getWidth() - margin;
			if ((!opened && slidingEnabled && inMargin && dx < -slop) || (opened && dx > slop)) {
				toggle();
				downX = ev.getX();
				return true;
			}
		}
		return false;
	}

	public interface OnOpenedListener {
		public void onOpened();
	}

	public interface OnClosedListener {
		public void onClosed();
	}
}

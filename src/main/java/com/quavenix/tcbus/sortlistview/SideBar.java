/*
 * Draws the 27 labels of b down the view, one equal slot each, and turns a touch's height into a
 * slot index. The listener gets that slot's label each time the finger enters a slot other than
 * the one last reported. choose holds that last slot for the current gesture, and an up or a
 * cancel clears it.
 */
package com.quavenix.tcbus.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside the long-distance line list: A to Z and "#" from top to bottom; a touch
 * reports the letter under it.
 */
public class SideBar extends View {
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setAntiAlias(true);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This is integer division, so a 540-pixel view gives 20-pixel slots, and each label's
		// baseline sits on its slot's bottom edge.
		int singleHeight = getHeight() / b.length;
		for (int i = 0; i < b.length; i++) {
			float x = getWidth() / 2 - paint.measureText(b[i]) / 2;
			canvas.drawText(b[i], x, singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A y of 370 in a 540-pixel view gives 370 / 540 * 27 = 18.5, cut to 18, which is "S"; a
		// touch at or below the bottom gives 27 or more and reports nothing.
		int c = (int) (event.getY() / getHeight() * b.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		} else if (c != choose && c >= 0 && c < b.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}

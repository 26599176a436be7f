package com.quavenix.tcbus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Starts the app as a phone would and works it as a user does: taps, searches, menus, back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private final TimeZone zone = TimeZone.getDefault();
	protected MainActivity activity;
	protected App app;

	@Before
	public void startApp() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = (App) activity.getApplication();
		idle();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Sets the default time zone so that the wall clock reads hour:minute now. */
	protected void clockAt(int hour, int minute) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int now = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
		TimeZone.setDefault(new SimpleTimeZone((hour * 60 + minute - now) * 60000, "test"));
	}

	/**
	 * Runs the main looper on for a second, then the frames that Robolectric does not draw, so
	 * that the pager's scroll to a new page ends as on a phone.
	 */
	protected void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.computeScroll();
		pager.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected int page() {
		return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
	}

	protected String title() {
		return activity.getSupportActionBar().getTitle().toString();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected void search(String value) {
		((EditText) activity.findViewById(R.id.searchinput)).setText(value);
		click(R.id.searchbtn);
	}

	protected void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	protected void back() {
		activity.onBackPressed();
		idle();
	}

	protected <T extends Fragment> T fragment(Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f))
				return type.cast(f);
		}
		return null;
	}

	protected String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	protected View row(int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	/** The text that each row of the list shows in the view textId. */
	protected List<String> rows(int listId, int textId) {
		List<String> texts = new ArrayList<String>();
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) row(listId, i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	protected void tap(int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(row(listId, position), position, position);
		idle();
	}
}

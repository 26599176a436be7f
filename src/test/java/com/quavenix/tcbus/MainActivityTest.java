/*
 * Checks the home screen's first state, the about screen reached from the menus, how back and the
 * home menu item move between the numbered values of page(), and the double-back exit with its
 * 3-second window. Every test works on the activity, app and helpers that AppTestBase supplies.
 */
package com.quavenix.tcbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/**
 * Jobs 1 (start), 13 (about) and 14 (back).
 */
public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsHomePage() {
		assertNotNull(app.getDB().getLine());
		// This is the same ANDROID_ID that UpdateTest writes into Settings.Secure.
		assertEquals("a1b2c3", app.getAndroidId());
		assertEquals(0, page());
		assertEquals("太仓公交", title());
		assertEquals("请输入站点或线路名称", ((EditText) activity.findViewById(R.id.searchinput)).getHint().toString());
		assertEquals("城区", ((Button) activity.findViewById(R.id.chenqu)).getText().toString());
		assertEquals("城镇", ((Button) activity.findViewById(R.id.chenzhen)).getText().toString());
		assertEquals("村镇", ((Button) activity.findViewById(R.id.cunzhen)).getText().toString());
		assertEquals("长途", ((Button) activity.findViewById(R.id.changtu)).getText().toString());
		// The saved-lines list starts empty on a fresh start.
		assertEquals(0, ((ListView) activity.findViewById(R.id.mainlist)).getAdapter().getCount());
	}

	@Test
	public void aboutOpensFromThePagesMenus() {
		menu(R.id.about);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric records started activities rather than running them, so the about screen is
		// built from the captured intent to check its own views.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertEquals("关于太仓公交", about.getSupportActionBar().getTitle().toString());
		assertTrue(((TextView) about.findViewById(R.id.tcbus_desc)).getText().toString().startsWith("太仓公交是"));
		assertTrue(((TextView) about.findViewById(R.id.tcbus_allright)).getText().toString().contains("all rights reserved"));

		// The about entry must also work from the page reached by a search and a tap on its first
		// line.
		search("1");
		tap(R.id.buslist, 0);
		menu(R.id.about);
		assertEquals(AboutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backFollowsThePages() {
		// A search result is page 3, and one back returns straight to 0.
		search("车站");
		assertEquals(3, page());
		back();
		assertEquals(0, page());

		// The long-distance chain goes 0, 4, 5. Back steps one page down (5 to 4), but the home
		// menu item jumps from 4 straight to 0.
		click(R.id.changtu);
		tap(R.id.changtumainlist, 0);
		assertEquals(5, page());
		back();
		assertEquals(4, page());
		menu(android.R.id.home);
		assertEquals(0, page());

		click(R.id.chenqu);
		tap(R.id.buslist, 0);
		assertEquals(2, page());
		// With the timetable open, the first back only closes it (the toggle turns false and the
		// page stays 2), and the second back leaves the page.
		menu(R.id.timetable);
		back();
		assertFalse(app.getTimeTableToogle());
		assertEquals(2, page());
		back();
		assertEquals(0, page());
	}

	@Test
	public void homeLeavesOnSecondBackWithin3Seconds() throws InterruptedException {
		back();
		assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Waiting the full 3 seconds lets the first press expire, so the next back counts as a
		// first press again.
		Thread.sleep(3000);
		// Clears the recorded toast, so the assertion below must see a new toast and not the first
		// one.
		ShadowToast.reset();
		back();
		assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}
}

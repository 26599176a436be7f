/*
 * Drives the city bus screens through AppTestBase, checking the page each action lands on (0 main,
 * 1 line list, 2 line page, 3 stop list) and the titles and row texts drawn from DummyDB. It
 * covers the stop and line-number searches, the district buttons, and a line's page and time
 * table. It also covers the sliding time table, saving and deleting lines, and the stop id layout
 * in StopDB.
 */
package com.quavenix.tcbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quavenix.tcbus.db.DummyDB;
import com.quavenix.tcbus.db.StopEntity;
import com.quavenix.tcbus.view.fragment.LineMainFragment;
import com.quavenix.tcbus.view.fragment.PlaceholderFragment;
import com.quavenix.tcbus.view.fragment.TimeTableFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Jobs 4 to 11: searches, district lists, a line's page, its time table, saved lines.
 */
public class CityBusTest extends AppTestBase {

	@Test
	public void stopSearchListsMatchingStops() {
		search("车站");
		assertEquals(3, page());
		// All four names contain 车站 and come in id order: 0, 11, 20 and 30.
		assertEquals(Arrays.asList("太仓车站", "朝阳路车站", "沙溪车站", "浏河车站"), rows(R.id.stoplist, R.id.queryData));
		back();
		search("");
		// An empty search shows a toast and leaves the app on page 0.
		assertEquals("无效的输入哦...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, page());
	}

	@Test
	public void lineNumberSearchListsMatchingLines() {
		search("10");
		assertEquals(1, page());
		// A numeric query lists lines, not stops; of 1, 2, 10, 101, 102, 201 and 202, only three
		// contain "10".
		assertEquals(Arrays.asList("10", "101", "102"), rows(R.id.buslist, R.id.line_name));
		assertEquals(Arrays.asList("弇山园", "太仓车站", "朝阳路车站"), rows(R.id.buslist, R.id.line_name_a));
		assertEquals("首班：*5:50\n末班：18:00", rows(R.id.buslist, R.id.line_time_a).get(0));
		assertEquals("港区", rows(R.id.buslist, R.id.line_name_b).get(0));
		assertEquals("首班：6:40\n末班：18:40", rows(R.id.buslist, R.id.line_time_b).get(0));
	}

	@Test
	public void districtButtonsListTheirLines() {
		click(R.id.chenqu);
		assertEquals(1, page());
		assertEquals("城区公交", title());
		assertEquals(Arrays.asList("1", "2", "10"), rows(R.id.buslist, R.id.line_name));
		back();
		click(R.id.cunzhen);
		assertEquals("村镇公交", title());
		assertEquals(Arrays.asList("201", "202"), rows(R.id.buslist, R.id.line_name));
	}

	@Test
	public void cityStopListsTheLinesThroughIt() {
		search("人民公园");
		tap(R.id.stoplist, 0);
		assertEquals(1, page());
		assertEquals("途经人民公园的班车", title());
		assertEquals(Arrays.asList("1", "2", "10"), rows(R.id.buslist, R.id.line_name));
	}

	@Test
	public void linePageShowsStopsTerminalsAndDescription() {
		search("1");
		tap(R.id.buslist, 0);
		assertEquals(2, page());
		LineMainFragment line = fragment(LineMainFragment.class);
		assertEquals("途经  共 6 站", text(line, R.id.tujin));
		assertEquals("1路", text(line, R.id.line_name));
		assertEquals("太仓车站", text(line, R.id.line_name_a));
		assertEquals("首班：6:00\n末班：21:00", text(line, R.id.line_time_a));
		assertEquals("高铁站", text(line, R.id.line_name_b));
		assertEquals("首班：6:10\n末班：21:10", text(line, R.id.line_time_b));
		assertEquals("票价1元，刷卡8折", text(line, R.id.desc));
		assertEquals(Arrays.asList("太仓车站", "人民公园", "市政府", "南洋广场", "体育中心", "高铁站"),
				rows(R.id.linelist, R.id.stop_name));

		tap(R.id.linelist, 2);
		assertEquals(1, page());
		assertEquals("途经市政府的班车", title());
		assertEquals(Arrays.asList("1", "101"), rows(R.id.buslist, R.id.line_name));
	}

	@Test
	public void timeTableShowsBothDirectionsWithUpcomingMarked() {
		clockAt(12, 30);
		search("10");
		tap(R.id.buslist, 0);
		menu(R.id.timetable);
		assertTrue(app.getTimeTableToogle());
		TimeTableFragment tf = fragment(TimeTableFragment.class);
		assertEquals("弇山园(发车)", text(tf, R.id.stop_a));
		assertEquals("港区(发车)", text(tf, R.id.stop_b));
		assertEquals("", text(tf, R.id.stopmid));
		assertEquals(View.VISIBLE, tf.getView().findViewById(R.id.linetimedesc).getVisibility());
		assertEquals("*号班次仅工作日运行", text(tf, R.id.linetimedesc));
		ListView times = (ListView) tf.getView().findViewById(R.id.timelist);
		assertEquals(10, times.getAdapter().getCount());
		// at 12:30 *5:50, 6:40 and 12:00 have left, 12:40 and 13:30 are still to come
		assertEquals(Arrays.asList("*5:50", "", "6:40", ""), cells(times, 0));
		// Unlike the long-distance grid, every time after 12:30 is blue here, not only the next
		// one: 12:40 in this row and both times of row 6.
		assertEquals(Arrays.asList("12:00", "", "", "12:40"), cells(times, 5));
		assertEquals(Arrays.asList("", "13:30", "", "14:10"), cells(times, 6));
	}

	/** timea, timeablue, timeb, timebblue of one time table row. */
	private List<String> cells(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		List<String> texts = new ArrayList<String>();
		for (int id : new int[] { R.id.timea, R.id.timeablue, R.id.timeb, R.id.timebblue }) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	@Test
	public void timeTableSlidesOpenOnTheLinePageOnly() {
		SlidingMenu menu = app.getTimeTable();
		swipeFromRightEdge(menu);
		assertFalse(app.getTimeTableToogle());
		// On the main page the swipe leaves the time table closed.
		assertEquals(0, page());

		click(R.id.chenqu);
		tap(R.id.buslist, 0);
		swipeFromRightEdge(menu);
		assertTrue(app.getTimeTableToogle());
		assertEquals("太仓车站(发车)", text(fragment(TimeTableFragment.class), R.id.stop_a));
		assertEquals(View.GONE, fragment(TimeTableFragment.class).getView().findViewById(R.id.linetimedesc).getVisibility());
	}

	private void swipeFromRightEdge(View view) {
		// Starts 5 pixels inside the right edge and drags 200 pixels left.
		float x = view.getWidth() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - 200, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x - 200, 300, 0));
		idle();
	}

	@Test
	public void savingALineStoresItOnce() {
		search("2");
		tap(R.id.buslist, 0);
		menu(R.id.action_save);
		assertEquals("收藏线路成功...", ShadowToast.getTextOfLatestToast());
		menu(R.id.action_save);
		assertEquals(Collections.singletonList("2"), app.getDB().getLine());
	}

	@Test
	public void savedLinesShowOpenAndDelete() {
		// a drag over the list while no line is saved
		activity.findViewById(R.id.mainlist).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		search("101");
		tap(R.id.buslist, 0);
		menu(R.id.action_save);
		back();
		click(R.id.changtu);
		tap(R.id.changtumainlist, 0);
		// Finds 上海's row by its text, so the tap does not depend on the list's order.
		tap(R.id.changtulist, rows(R.id.changtulist, R.id.texttitleb).indexOf("上海"));
		menu(R.id.action_save);
		back();
		assertEquals(Arrays.asList("101", "太仓-上海"), rows(R.id.mainlist, R.id.line));
		// Only the city line shows 路 and its end stops, which getLineStop gives for 101 as stop 0
		// to stop 22. For 太仓-上海 getLineStop gives null, as the last test checks.
		assertEquals(Arrays.asList("路", ""), rows(R.id.mainlist, R.id.lu));
		assertEquals(Arrays.asList("太仓车站 - 直塘", ""), rows(R.id.mainlist, R.id.desc));

		tap(R.id.mainlist, 0);
		assertEquals(2, page());
		assertEquals("101路", text(fragment(LineMainFragment.class), R.id.line_name));
		back();
		tap(R.id.mainlist, 1);
		// A saved long-distance line opens on page 6, not on the city line page.
		assertEquals(6, page());
		back();

		ListView list = (ListView) activity.findViewById(R.id.mainlist);
		list.getOnItemLongClickListener().onItemLongClick(list, row(R.id.mainlist, 0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Collections.singletonList("太仓-上海"), app.getDB().getLine());
		assertEquals(Collections.singletonList("太仓-上海"), rows(R.id.mainlist, R.id.line));
	}

	@Test
	public void stopIdsFollowTheirPlaceInStopDB() {
		for (int i = 0; i < DummyDB.StopDB.size(); i++) {
			StopEntity stop = DummyDB.StopDB.get(i);
			// Ids up to 696 equal their index; long-distance id 1000 + i sits at index 697 + i,
			// that is, at id - 303.
			assertEquals(stop.getId() <= 696 ? i : i + 303, stop.getId());
		}
		assertEquals("上海", DummyDB.StopDB.get(1000 - 303).getStopName());
		assertEquals("太仓车站 - 高铁站", DummyDB.getLineStop("1"));
		assertNull(DummyDB.getLineStop("太仓-上海"));
		// isNumeric accepts all-digit text and turns down "1a".
		assertTrue(PlaceholderFragment.isNumeric("101"));
		assertFalse(PlaceholderFragment.isNumeric("1a"));
	}
}

/*
 * Runs the long-distance screens end to end on AppTestBase: the station list on page 4, a
 * station's lines on page 5 with the letter bar, and a line's two timetables on page 6. A
 * long-distance stop is also reached from the stop search. The last two tests call
 * SortListViewAdapter directly, checking how filterData matches names and how sortListview orders
 * them by sort letter.
 */
package com.quavenix.tcbus;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavenix.tcbus.sortlistview.SideBar;
import com.quavenix.tcbus.sortlistview.SortListViewAdapter;
import com.quavenix.tcbus.sortlistview.SortModel;
import com.quavenix.tcbus.view.fragment.ChangtulineFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 12 (long-distance lines), 7 (a long-distance stop) and 15 (filterData).
 */
public class ChangtuTest extends AppTestBase {

	@Test
	public void stationListsSortedLinesAndOpensALine() {
		clockAt(12, 30);
		click(R.id.changtu);
		assertEquals(4, page());
		assertEquals(Arrays.asList("太仓车站发车", "沙溪车站发车", "浏河车站发车", "朝阳路车站发车"),
				rows(R.id.changtumainlist, R.id.texttitle));
		tap(R.id.changtumainlist, 0);
		assertEquals(5, page());
		assertEquals("太仓车站发车", title());
		// PinyinComparator compares only the sort letter, so 上海, 苏州 and 泗洪 all tie on S and here
		// keep the order in which ChangtuDummyDB adds them.
		assertEquals(Arrays.asList("杭州", "溧阳", "南京", "上海", "苏州", "泗洪"), rows(R.id.changtulist, R.id.texttitleb));
		assertEquals("太仓", rows(R.id.changtulist, R.id.texttitlea).get(0));

		ListView list = (ListView) activity.findViewById(R.id.changtulist);
		touchLetter("S");
		assertEquals(3, list.getSelectedItemPosition());
		touchLetter("N");
		assertEquals(2, list.getSelectedItemPosition());
		// No line starts with Z, so SortAdapter finds no position and the selection stays on row 2
		// from the N touch.
		touchLetter("Z");
		assertEquals(2, list.getSelectedItemPosition());

		tap(R.id.changtulist, 3);
		assertEquals(6, page());
		ChangtulineFragment line = fragment(ChangtulineFragment.class);
		assertEquals("太仓-上海", text(line, R.id.line_name));
		// 10 and 7 are the counts of the 太仓-上海 departure and return times in ChangtuDummyDB.
		assertEquals("太仓车站(发车), 每日发班10次", text(line, R.id.desc));
		assertEquals("上海(发车) 每日发班7次", text(line, R.id.desc2));
		// at 12:30 the departures from 14:00 and from 13:00 on are still to come
		assertEquals(Arrays.asList("6:00", "", "12:00", "", "", "14:00", "", "18:00"), grid(line, R.id.gridview, 0, 6, 7, 9));
		// Only the next departure in each direction goes to ItemTextblue. 18:00 and 19:00 are also
		// later but stay in ItemText, and position 9 of the seven return times is an empty cell.
		assertEquals(Arrays.asList("11:00", "", "", "13:00", "", "19:00", "", ""), grid(line, R.id.gridview2, 2, 3, 6, 9));
	}

	@Test
	public void oneDirectionLineShowsOneTable() {
		click(R.id.changtu);
		tap(R.id.changtumainlist, 0);
		tap(R.id.changtulist, 2);
		ChangtulineFragment line = fragment(ChangtulineFragment.class);
		assertEquals("太仓-南京", text(line, R.id.line_name));
		assertEquals("太仓车站(发车), 每日发班3次", text(line, R.id.desc));
		assertEquals(View.INVISIBLE, line.getView().findViewById(R.id.desc2).getVisibility());
		assertEquals(Arrays.asList("7:00", "", "13:40", ""), grid(line, R.id.gridview, 0, 2));
		// A line with no return times still has a return grid, filled with empty cells.
		assertEquals(Arrays.asList("", "", "", ""), grid(line, R.id.gridview2, 0, 2));
	}

	/** ItemText and ItemTextblue of the grid's cells at the given positions. */
	private List<String> grid(ChangtulineFragment line, int gridId, int... positions) {
		GridView grid = (GridView) line.getView().findViewById(gridId);
		List<String> texts = new ArrayList<String>();
		for (int position : positions) {
			View cell = grid.getAdapter().getView(position, null, grid);
			texts.add(((TextView) cell.findViewById(R.id.ItemText)).getText().toString());
			texts.add(((TextView) cell.findViewById(R.id.ItemTextblue)).getText().toString());
		}
		return texts;
	}

	private void touchLetter(String letter) {
		SideBar bar = (SideBar) activity.findViewById(R.id.sidrbar);
		// Aims at the middle of the letter's slot: "S" is index 18 of 27, so y is 18.5 / 27 of the
		// bar's height, which SideBar maps back to 18.
		float y = bar.getHeight() * (Arrays.asList(SideBar.b).indexOf(letter) + 0.5f) / SideBar.b.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The up clears SideBar's last letter, so a later touch on the same letter is reported
		// again.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
		idle();
	}

	@Test
	public void longDistanceStopListsTheLinesThroughIt() {
		search("上海");
		tap(R.id.stoplist, 0);
		assertEquals(5, page());
		assertEquals("途经上海的班车", title());
		assertEquals(Arrays.asList("太仓", "浏河", "沙溪"), rows(R.id.changtulist, R.id.texttitlea));
		tap(R.id.changtulist, 1);
		assertEquals(6, page());
		assertEquals("浏河-上海", text(fragment(ChangtulineFragment.class), R.id.line_name));
	}

	@Test
	public void filterDataMatchesSubstringOrPinyinPrefix() {
		ArrayList<String> names = new ArrayList<String>(Arrays.asList("上海", "苏州", "1号码头", "南京", "杭州"));
		SortListViewAdapter adapter = new SortListViewAdapter();
		// An empty filter keeps every name. 1号码头 has no letter, so it gets "#" and sorts last,
		// while 上海 and 苏州 tie on S.
		assertEquals(Arrays.asList("杭州", "南京", "上海", "苏州", "1号码头"), namesOf(adapter.filterData("", names)));
		assertEquals(Arrays.asList("杭州", "苏州"), namesOf(adapter.filterData("州", names)));
		// "su" is a prefix of suzhou but not of shanghai, so only 苏州 matches.
		assertEquals(Arrays.asList("苏州"), namesOf(adapter.filterData("su", names)));
	}

	@Test
	public void sortLettersTakeSpecialNamesAndPutOthersLast() {
		List<SortModel> sorted = new SortListViewAdapter().sortListview(
				new ArrayList<String>(Arrays.asList("太仓", "太仓", "太仓", "太仓")),
				new ArrayList<String>(Arrays.asList("9号码头", "盱眙", "邳州", "杭州")));
		List<String> letters = new ArrayList<String>();
		for (SortModel m : sorted)
			letters.add(m.getSortLetters() + m.getNameb());
		// 9号码头 starts with a digit and gets "#", which PinyinComparator puts after every letter.
		assertEquals(Arrays.asList("H杭州", "P邳州", "X盱眙", "#9号码头"), letters);
	}

	private List<String> namesOf(List<SortModel> models) {
		List<String> names = new ArrayList<String>();
		for (SortModel m : models)
			names.add(m.getNamea());
		return names;
	}
}

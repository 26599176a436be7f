/*
 * Shows a letter-sorted list of long-distance bus lines, filtered either by departure station or
 * by a stop the lines pass, and lets the user pick one. onCreateView binds a SortAdapter to the
 * list, wires the SideBar to jump to a letter's first row, then calls initital, which reads the
 * selection held in the shared App object and picks the district path or the stop path. Both paths
 * split each line name at hyphens into valuea and valueb, sort the pairs through
 * SortListViewAdapter, and push the result into the adapter. Each then installs a click handler
 * that rebuilds the name, stores it with App.setSelLine and asks MainActivity to switch to view 6.
 */
package com.quavenix.tcbus.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quavenix.tcbus.AboutActivity;
import com.quavenix.tcbus.App;
import com.quavenix.tcbus.MainActivity;
import com.quavenix.tcbus.R;
import com.quavenix.tcbus.db.ChangtuDummyDB;
import com.quavenix.tcbus.db.DistrictEntity;
import com.quavenix.tcbus.db.DummyDB;
import com.quavenix.tcbus.db.LineEntity;
import com.quavenix.tcbus.sortlistview.SideBar;
import com.quavenix.tcbus.sortlistview.SortAdapter;
import com.quavenix.tcbus.sortlistview.SortListViewAdapter;
import com.quavenix.tcbus.sortlistview.SortModel;
import com.quavenix.tcbus.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangtuFragment extends Fragment {

	/**
	 * Argument key under which newInstance stores the section number.
	 */
	private static final String ARG_SECTION_NUMBER = "1";

	ArrayList<HashMap<String, Object>> alistItems;
	ListView changtuList;
	SimpleAdapter listItemAdapter;
	/**
	 * Static, so one App reference is shared by every instance; it is assigned in onCreateView
	 * before initital runs, which is what the null check in initital relies on.
	 */
	static App app;
	
	private SortAdapter adapter;//设置适配器的对象指向listview_sort适配器
	SideBar sideBar;//右侧的边栏
	/**
	 * The adapter is built over this initial empty list; the filter methods later replace the
	 * reference and hand the new list to adapter.updateListView.
	 */
	List<SortModel> mSortList = new ArrayList<SortModel>();//实体模板
	SortListViewAdapter sortlistviewadapter;
	/**
	 * Parallel lists: index i of valuea and valueb hold the text before and after the first hyphen
	 * of the same line name, so they are cleared and filled together.
	 */
	ArrayList<String> valuea = new ArrayList<String>();
	ArrayList<String> valueb = new ArrayList<String>();
	

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		L.i("LineMainFragment onAttach 1");
		super.onAttach(activity);
	}

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static ChangtuFragment newInstance(int sectionNumber) {
		ChangtuFragment fragment = new ChangtuFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);

		return fragment;
	}

	public ChangtuFragment() {
		L.i("DistMainFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The About item opens AboutActivity; every item, including this one, still goes to the
		// superclass, whose result is returned.
		if (item.getItemId() == R.id.about) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_changtu, container,
				false);

		// Must run before initital, since initital reads the selection from this object.
		app = (App) getActivity().getApplication();

		changtuList = (ListView) rootView.findViewById(R.id.changtulist);
		
		adapter = new SortAdapter(getActivity(), mSortList);
		changtuList.setAdapter(adapter);
		
		
		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives the first row whose sort letter matches the touched
				// letter, or -1 when no row starts with it, in which case the scroll position
				// stays unchanged.
				if(position != -1){
					changtuList.setSelection(position);
				}
				
			}
		});

		initital();

		return rootView;
	}

	@Override
	public void onStart() {
		L.i("LineMainFragment onStart 1");
		super.onStart();
	}

	@Override
	public void onResume() {
		L.i("LineMainFragment onResume 1");
		super.onResume();
	}

	public void initital() {

		if (app != null) {

			MainActivity ma = (MainActivity) getActivity();
			ActionBar actionBar = ma.getmActionBar();

			// A selected district takes precedence over a selected stop; for a stop, the action
			// bar title wraps the stop name in a phrase about buses passing through it.
			if (app.getSelDist() != null) {
				initMainListByDist(changtuList, app.getSelDist());
				actionBar.setTitle(app.getSelDist());
			} else if (app.getSelStop() != null) {
				initMainListByStop(changtuList, app.getSelStop());
				actionBar.setTitle("途经"+app.getSelStop()+"的班车");
			} else {
				// With neither a district nor a stop selected, no list is loaded and the title is
				// not changed.
				app.getQueryLine();
			}

		} else {
			L.i("LineMainFragment app == null");
		}
	}
	
	/**
	 * Maps one of four fixed station titles to its ChangtuDummyDB district; any other title leaves
	 * bus null, so the lists are cleared and the view shows no rows.
	 */
	private void initMainListByDist(ListView list, String dist) {
		DistrictEntity bus = null;
		if (dist != null) {
			if (dist.equals("太仓车站发车")) {
				bus = ChangtuDummyDB.changtuBus;
			} else if (dist.equals("沙溪车站发车")) {
				bus = ChangtuDummyDB.shaxichangtuBus;
			} else if (dist.equals("浏河车站发车")) {
				bus = ChangtuDummyDB.liuhechangtuBus;
			} else if (dist.equals("朝阳路车站发车")) {
				bus = ChangtuDummyDB.chaoyangchangtuBus;
			}

			
			// Clearing only happens for a non-null dist; with a null dist the entries from the
			// previous fill are sorted and shown again.
			valuea.clear();
			valueb.clear();
			
			if (bus != null) {
				List<LineEntity> line = bus.getAllLine();
				int len = line.size();
				for (int i = 0; i < len; i++) {
					// Each line name must contain a hyphen, or index 1 throws; for a name like
					// "A-B", valuea gets "A" and valueb gets "B", and any part after a second
					// hyphen is dropped.
					valuea.add(line.get(i).getLineName().split("-")[0]);//将班车名称分割加入到数组valuea
					valueb.add(line.get(i).getLineName().split("-")[1]);//将班车名称分割加入到数组valueb

				}
			}
		}
		//将班车名称以字母排序
		sortlistviewadapter = new SortListViewAdapter();
		// sortListview takes the two parallel lists and returns the models in letter order, which
		// the sidebar positions depend on.
		mSortList = sortlistviewadapter.sortListview(valuea,valueb);
		adapter.updateListView(mSortList);
		
		
		//点击进入对应班次的报站列表
		changtuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row view shows the two halves; joining them with a hyphen turns "A" and "B"
				// back into "A-B" for App.setSelLine.
				TextView value = (TextView) view.findViewById(R.id.texttitlea);//点击字母为a的班车所在的列
				TextView value2 = (TextView) view.findViewById(R.id.texttitleb);//点击字母为b的班车所在的列
				String line = value.getText().toString()+"-"+value2.getText().toString();//选中班车的名字为value和value2加横线构成
				app.setSelLine(line);//设置为已选线路
				((MainActivity) getActivity()).viewSwitch(6);
			}

		});
		
		
		
	}
	
	/**
	 * Collects every line from the four long-distance districts whose forward stop list contains
	 * the id of the named stop.
	 */
	private void initMainListByStop(ListView list, String stop) {
		int stopId = getStopId(stop);
		List<LineEntity> line = new ArrayList<LineEntity>();
		// An unknown stop name gives -1; then nothing is gathered and valuea and valueb keep what
		// the previous fill left.
		if (stopId >= 0) {
			
			DistrictEntity bus1 = ChangtuDummyDB.changtuBus;
			DistrictEntity bus2 = ChangtuDummyDB.chaoyangchangtuBus;
			DistrictEntity bus3 = ChangtuDummyDB.liuhechangtuBus;
			DistrictEntity bus4 = ChangtuDummyDB.shaxichangtuBus;

			
			
			line.addAll(bus1.getAllLine());
			line.addAll(bus2.getAllLine());
			line.addAll(bus3.getAllLine());
			line.addAll(bus4.getAllLine());
			
			int len = line.size();
			
			valuea.clear();
			valueb.clear();
			
			for (int i = 0; i < len; i++) {
				List<Integer> linetip = line.get(i).getForwardLine();
				for (int j = 0; j < linetip.size(); j++) {
					
					if (linetip.get(j).intValue() == stopId) {
						valuea.add(line.get(i).getLineName().split("-")[0]);//将班车名称分割加入到数组valuea
						valueb.add(line.get(i).getLineName().split("-")[1]);//将班车名称分割加入到数组valueb
						// Stops scanning this line at its first match, so a line passing the stop
						// more than once is listed once.
						break;
					}
				}
			}
		}
		
		
		//将班车名称以字母排序
		sortlistviewadapter = new SortListViewAdapter();
		mSortList = sortlistviewadapter.sortListview(valuea,valueb);
		adapter.updateListView(mSortList);

		line.clear();
		
		changtuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// These locals shadow the valuea and valueb fields inside the handler; they are
				// the row's TextViews, not the name lists.
				TextView valuea = (TextView) view.findViewById(R.id.texttitlea);//点击字母为a的班车所在的列
				TextView valueb = (TextView) view.findViewById(R.id.texttitleb);//点击字母为b的班车所在的列
				String line = valuea.getText().toString()+"-"+valueb.getText().toString();//选中班车的名字为valuea和valueb加横线构成
				
				app.setSelLine(line);//设置为已选线路
				((MainActivity) getActivity()).viewSwitch(6);
			}

		});
	}

	/**
	 * Linear search of DummyDB.StopDB by exact name; returns the id of the first match, or -1 when
	 * no stop has that name.
	 */
	private int getStopId(String stop) {
		int id = -1;
		int size = DummyDB.StopDB.size();
		for (int i = 0; i < size; i++) {
			if (stop.equals(DummyDB.StopDB.get(i).getStopName())) {
				id = DummyDB.StopDB.get(i).getId();
				break;
			}
		}
		return id;
	}
	
	/**
	 * 根据线路名搜索线路，显示在主列表上，每个线路具体信息只显示：线路名、起点站名、起点站首末班时间、终点站名、终点站首末班时间
	 * 
	 * @param list
	 */
	private void initMainListByLineName(ListView list, String name) {

		alistItems.clear();
		List<LineEntity> line = new ArrayList<LineEntity>();

		if (name != null) {

			// Searches the three DummyDB districts, matching any line whose name contains the
			// given text as a substring.
			DistrictEntity bus1 = DummyDB.chenquBus;
			DistrictEntity bus2 = DummyDB.chenzhenBus;
			DistrictEntity bus3 = DummyDB.cunzhenBus;

			line.addAll(bus1.getAllLine());
			line.addAll(bus2.getAllLine());
			line.addAll(bus3.getAllLine());

			int len = line.size();

			for (int i = 0; i < len; i++) {
				List<Integer> linetip = line.get(i).getForwardLine();
				LineEntity stopline = line.get(i);
				int stopline_timea = stopline.getTimeA().size();
				int stopline_timeb_len = stopline.getTimeB().size();

				if (line.get(i).getLineName().contains(name)) {
					HashMap<String, Object> obj = new HashMap<String, Object>();
					obj.put("line_name", line.get(i).getLineName());
					// The first and last entries of the forward stop list are used as the two
					// ends; each matched line needs non-empty forward, timeA and timeB lists.
					obj.put("line_name_a",
							DummyDB.StopDB.get(linetip.get(0).intValue())
									.getStopName());
					// Each time cell holds two lines: the first run from index 0, a newline, then
					// the last run from index size-1.
					obj.put("line_time_a", "首班："
							+ stopline.getTimeA().get(0) + "\n" + "末班："
							+ stopline.getTimeA().get(stopline_timea - 1));
					obj.put("line_name_b",
							DummyDB.StopDB.get(
									linetip.get(linetip.size() - 1).intValue())
									.getStopName());
					obj.put("line_time_b", "首班："
							+ stopline.getTimeB().get(0) + "\n" + "末班："
							+ stopline.getTimeB().get(stopline_timeb_len - 1));
					alistItems.add(obj);
				}
			
			}
			
			
			
		}

		line.clear();
		changtuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows from this method carry the full line name in line_name, so no rejoining is
				// needed; the selection leads to view 2 instead of 6.
				TextView value = (TextView) view.findViewById(R.id.line_name);
				 String line = value.getText().toString();
				 app.setSelLine(line);
				 ((MainActivity) getActivity()).viewSwitch(2);
			}

		});
	}
}

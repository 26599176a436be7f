/*
 * Offers four fixed departure-station titles in a SimpleAdapter list; tapping one stores its text
 * as the selected district in the shared App object and asks MainActivity to switch to view 5. The
 * titles are the same strings ChangtuFragment.initMainListByDist maps to its districts, so the two
 * must stay in step. onCreateView creates the list data and the adapter, then calls initital to
 * fill them.
 */
package com.quavenix.tcbus.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.quavenix.tcbus.utils.L;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the long-distance bus stations to choose from.
 */
public class ChangtuMainFragment extends Fragment {

	private static final String ARG_SECTION_NUMBER = "1";

	ArrayList<HashMap<String, Object>> alistItems;
	ListView changtumainList;
	SimpleAdapter listItemAdapter;
	
	/**
	 * Static and shared by every instance; assigned in onCreateView before initital installs the
	 * click handler that uses it.
	 */
	static App app;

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
	public static ChangtuMainFragment newInstance(int sectionNumber) {
		ChangtuMainFragment fragment = new ChangtuMainFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);

		return fragment;
	}

	public ChangtuMainFragment() {
		L.i("DistMainFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for the menu callbacks below to run.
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
		// Opens AboutActivity for the About item; the superclass result is returned for every
		// item.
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
		View rootView = inflater.inflate(R.layout.fragment_changtumain, container,
				false);
		
		app = (App) getActivity().getApplication();
		
		changtumainList = (ListView) rootView.findViewById(R.id.changtumainlist);
		// The backing list must exist before the adapter is built over it, because initital
		// mutates this same list object.
		alistItems = new ArrayList<HashMap<String, Object>>();
		// Each row map's "title" value is shown in the row's texttitle view.
		listItemAdapter = new SimpleAdapter(getActivity(), alistItems,
				// ListItem的XML实现
				R.layout.fragment_changtumain_listitem,
				// 动态数组中对应的键
				new String[] { "title" },
				// 列表项布局中的TextView ID
				new int[] { R.id.texttitle });
		changtumainList.setAdapter(listItemAdapter);
		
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
		// Cleared first so a repeated call replaces the four rows instead of adding four more.
		alistItems.clear();
		
		HashMap<String, Object> item0 = new HashMap<String, Object>();
		item0.put("title", "太仓车站发车");
		alistItems.add(item0);
		
		HashMap<String, Object> item1 = new HashMap<String, Object>();
		item1.put("title", "沙溪车站发车");
		alistItems.add(item1);
		
		HashMap<String, Object> item2 = new HashMap<String, Object>();
		item2.put("title", "浏河车站发车");
		alistItems.add(item2);
		
		HashMap<String, Object> item3 = new HashMap<String, Object>();
		item3.put("title", "朝阳路车站发车");
		alistItems.add(item3);
		
		// The adapter holds the same list object, so after changing it in place the view is told
		// to redraw.
		listItemAdapter.notifyDataSetChanged();
		
		changtumainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the tapped title back from the row view; setSelDist stores the value that
				// ChangtuFragment.initital checks first.
				TextView seltv = (TextView) view.findViewById(R.id.texttitle);
				app.setSelDist(seltv.getText().toString());
				((MainActivity) getActivity()).viewSwitch(5);
			}
			
		});
	}
}

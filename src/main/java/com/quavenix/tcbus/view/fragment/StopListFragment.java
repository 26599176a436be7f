/*
 * Lists the stop names that a search collected in App's query stop list, rebuilding the rows on
 * each onStart. Tapping a name stores it as the selected stop and then scans StopDB for entries
 * with that exact name. If any such entry has an id of 1000 or more, MainActivity switches to view
 * 5; otherwise it switches to view 1. The options menu adds only an about entry, which opens
 * AboutActivity.
 */
package com.quavenix.tcbus.view.fragment;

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
import com.quavenix.tcbus.db.DummyDB;
import com.quavenix.tcbus.db.StopEntity;
import com.quavenix.tcbus.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Tips: This fragment displays the stops matching the search query.
 * 
 * 
 */
public class StopListFragment extends Fragment{

	/**
	 * the list data
	 */
	ArrayList<HashMap<String, Object>> alistItems;
	/**
	 * Reads alistItems by reference; each row uses the single key queryData.
	 */
	SimpleAdapter listItemAdapter;
	
	/**
	 * store stops
	 */
	ListView mainLlist;
		
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	
	App app;
		
	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static StopListFragment newInstance(int sectionNumber) {
		StopListFragment fragment = new StopListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// get application object and persistence data object
		app = (App) getActivity().getApplication();

		
		View rootView = inflater.inflate(R.layout.fragment_stoplist, container, false);
		
		// Main list of stops
		mainLlist = (ListView) rootView.findViewById(R.id.stoplist);
		
		alistItems = new ArrayList<HashMap<String, Object>>();
		// generate a list adapter
		listItemAdapter = new SimpleAdapter(getActivity(), // context
				alistItems, // data...
				R.layout.mainlist_listitem, // list ui
				new String[] { "queryData" }, // from...ColumnName
				new int[] { R.id.queryData }// to...ColumnID
		);
		// insert the data into the listview
		mainLlist.setAdapter(listItemAdapter);
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		initital();
	}

	public void initital() {
		initMainList(mainLlist);
	}
	
	private void initMainList(final ListView list){
		// Main list
		alistItems.clear();
		List<String> stops = app.getQueryStopList();
		// A null query list leaves the screen empty and installs no click listener in this pass.
		if( stops != null) {
			int len = stops.size();
			for (int i = 0; i < len; i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("queryData", stops.get(i));
				alistItems.add(item);
			}
			// For setting on dynamic change
			mainLlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					TextView value = (TextView) view.findViewById(R.id.queryData);
					String stop = value.getText().toString();
					app.setSelStop(stop);
					// Every StopDB entry with the same name is checked, and the first one with an
					// id of at least 1000 decides; entries with ids 42 and 1005 under one name
					// lead to view 5.
					for (StopEntity detail : DummyDB.StopDB) {
						if (detail.getStopName().equals(stop)) {
							if(detail.getId()>=1000){
								L.i("jdoe test detail.getId() >= 1000");
								((MainActivity) StopListFragment.this.getActivity()).viewSwitch(5);
								// Returning here skips the switch to view 1 below.
								return;
							}
						}
					}
					L.i( StopListFragment.this.app.getSelStop());
					((MainActivity) StopListFragment.this.getActivity()).viewSwitch(1);
				}
			});
			
		}
		// Called outside the null check, so the cleared list is redrawn even when there are no
		// results.
		listItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if(item.getItemId() == R.id.about){
			Intent intent=new Intent();
			intent.setClass( getActivity(), AboutActivity.class);  
			startActivity(intent);
		}
		// The about item is still passed to the superclass and its result returned.
		return super.onOptionsItemSelected(item);
	}
}

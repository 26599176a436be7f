/*
 * Shows the stop sequence of the bus line currently selected in the App object, with its two
 * terminal stops, first and last departure times, and description. onCreateView binds the views
 * and an adapter over alistItems. Each onStart rebuilds that list from the static line and stop
 * tables, so the screen follows whatever line was selected before it became visible. The menu
 * toggles the timetable held by App, saves the selected line to the database, or opens the about
 * screen. Tapping a stop stores it as the selected stop and asks MainActivity to switch to view 1.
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
import android.widget.Toast;

import com.quavenix.tcbus.AboutActivity;
import com.quavenix.tcbus.App;
import com.quavenix.tcbus.MainActivity;
import com.quavenix.tcbus.R;
import com.quavenix.tcbus.db.DBHelper;
import com.quavenix.tcbus.db.DistrictEntity;
import com.quavenix.tcbus.db.DummyDB;
import com.quavenix.tcbus.db.LineEntity;
import com.quavenix.tcbus.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LineMainFragment extends Fragment{
	
	TextView tujin,line_name,line_name_a,line_time_a,line_name_b,line_time_b,desc;
	
	/*
	 * store lines
	 */
	ListView lineList;
	
	/**
	 * the list data
	 */
	ArrayList<HashMap<String, Object>> alistItems;
	/**
	 * Bound to alistItems by reference, so changes to that list appear only after
	 * notifyDataSetChanged.
	 */
	SimpleAdapter listItemAdapter;
		
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	
	App app;

	/**
	 * the database
	 */
	DBHelper tcbusDB;
		
	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static LineMainFragment newInstance(int sectionNumber) {
		LineMainFragment fragment = new LineMainFragment();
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
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.stop, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == R.id.timetable){
			app.getTimeTable().toggle();
		}else if(id == R.id.action_save){
			// With no selected line, nothing is saved and no toast is shown.
			if(app.getSelLine() != null){
				app.getDB().saveLine(app.getSelLine());
				Toast.makeText(getActivity(), "收藏线路成功...", Toast.LENGTH_SHORT).show();
			}
			
		}else{
			if(id == R.id.about){
				Intent intent=new Intent();
				intent.setClass( getActivity(), AboutActivity.class);  
				startActivity(intent);
			}
			// The about item is still passed to the superclass and its result returned; the
			// timetable and save items return true as handled.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// get application object and persistence data object
		app = (App) getActivity().getApplication();

		// get the database
		tcbusDB = app.getDB();

		View rootView = inflater.inflate(R.layout.fragment_line, container, false);
		tujin = (TextView) rootView.findViewById(R.id.tujin);
		line_name = (TextView) rootView.findViewById(R.id.line_name);
		line_name_a = (TextView) rootView.findViewById(R.id.line_name_a);
		line_time_a = (TextView) rootView.findViewById(R.id.line_time_a);
		line_name_b = (TextView) rootView.findViewById(R.id.line_name_b);
		line_time_b = (TextView) rootView.findViewById(R.id.line_time_b);
		desc = (TextView) rootView.findViewById(R.id.desc);
		// Main list of stops
		lineList = (ListView) rootView.findViewById(R.id.linelist);
		
		// initMainList mutates this same list instead of replacing it, which keeps the adapter
		// pointing at the displayed data.
		alistItems = new ArrayList<HashMap<String, Object>>();
		// generate a list adapter
		listItemAdapter = new SimpleAdapter(getActivity(), // context
				alistItems, // data...
				R.layout.fragment_line_listitem, // list ui
				new String[] { "stop_name" }, // from...ColumnName
				new int[] { R.id.stop_name }// to...ColumnID
		);
		// insert the data into the listview
		lineList.setAdapter(listItemAdapter);
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		initital();
	}

	public void initital() {
		initMainList(lineList, app.getSelLine());
	}
	
	private void initMainList(final ListView list,final String line){
		// Main list
		alistItems.clear();
		List<Integer> stoplist = null;
		LineEntity stopline = null;
		L.i("LineMainFragment + " + line);
		if(line != null){
			// The three district tables are concatenated in this order, so if two districts share
			// a line name, the earlier district's entry wins.
			DistrictEntity bus1 = DummyDB.chenquBus;
			DistrictEntity bus2 = DummyDB.chenzhenBus;
			DistrictEntity bus3 = DummyDB.cunzhenBus;
			List<LineEntity> busline = new ArrayList<LineEntity>();
			busline.addAll(bus1.getAllLine());
			busline.addAll(bus2.getAllLine());
			busline.addAll(bus3.getAllLine());
			int len = busline.size();
			// Linear search by exact line name; the first match supplies both the forward stop ids
			// and the entity used for times and description.
			for(int i=0;i<len;i++){
				if(line.equals(busline.get(i).getLineName())){
					stoplist = busline.get(i).getForwardLine();
					stopline = busline.get(i);
					break;
				}
			}
			// If no line matches, the list stays empty and the header views keep their previous
			// text.
			if(stoplist != null){
				len = stoplist.size();
				for (int i = 0; i < len; i++) {
					HashMap<String, Object> obj = new HashMap<String, Object>();
					int id = stoplist.get(i);
					// The stop id is used directly as an index into StopDB; forward stops [3, 7,
					// 12] give rows named after StopDB.get(3), get(7) and get(12).
					obj.put("stop_name", DummyDB.StopDB.get(id).getStopName());
					alistItems.add(obj);
				}
				int stopline_timea = stopline.getTimeA().size();
				int stopline_timeb_len = stopline.getTimeB().size();
				tujin.setText("途经  共 "+ stoplist.size() +" 站");
				line_name.setText(app.getSelLine() + "路");
				// Terminals are the first and last forward stops: with [3, 7, 12], end A is
				// StopDB.get(3), end B is StopDB.get(12), and the header counts 3 stops.
				line_name_a.setText(DummyDB.StopDB.get(stoplist.get(0)).getStopName());
				// Each timetable is read as an ordered list: index 0 is shown as the first run and
				// the last index as the final run.
				line_time_a.setText("首班："+ stopline.getTimeA().get(0) +"\n末班：" + stopline.getTimeA().get(stopline_timea - 1) );
				line_name_b.setText(DummyDB.StopDB.get(stoplist.get(stoplist.size()-1)).getStopName());
				line_time_b.setText("首班："+ stopline.getTimeB().get(0) +"\n末班：" + stopline.getTimeB().get(stopline_timeb_len -1) );
				desc.setText(stopline.getDesc());
			}
			busline.clear();
			// Must follow the rebuild, because the adapter rereads alistItems only when notified.
			listItemAdapter.notifyDataSetChanged();
			// For setting on dynamic change
			lineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					TextView value = (TextView) view.findViewById(R.id.stop_name);
					String stop = value.getText().toString();
					app.setSelStop(stop);
					((MainActivity) LineMainFragment.this.getActivity())
							.viewSwitch(1);
				}
			});
		}

	}
	

                        
}

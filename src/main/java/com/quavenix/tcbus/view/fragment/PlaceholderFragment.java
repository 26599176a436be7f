/*
 * Home screen with a search box, four district buttons and a list of the lines saved in the
 * database. Input made only of digits is treated as a line name and stored as the query line. Any
 * other text collects every stop whose name contains it into App's query stop list. Both cases
 * then hand off to MainActivity.viewSwitch. District buttons record the chosen district in App
 * before switching, and tapping a saved line records it as the selected line. Each onStart reloads
 * the saved lines, and a long press offers to delete one from both the database and the list.
 */
package com.quavenix.tcbus.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenix.tcbus.AboutActivity;
import com.quavenix.tcbus.App;
import com.quavenix.tcbus.MainActivity;
import com.quavenix.tcbus.R;
import com.quavenix.tcbus.db.DBHelper;
import com.quavenix.tcbus.db.DummyDB;
import com.quavenix.tcbus.db.StopEntity;
import com.quavenix.tcbus.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceholderFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Searching view group
	 */
	Button chenqu, chenzhen, cunzhen, changtu;
	ImageButton searchBtn;
	EditText searchInput;

	/**
	 * Main List view group
	 */
	ListView mainLlist;
	/**
	 * the list data
	 */
	ArrayList<HashMap<String, Object>> alistItems;
	/**
	 * Bound to alistItems by reference; the saved-line rows use the keys line, lu and desc.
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
	public static PlaceholderFragment newInstance(int sectionNumber) {
		PlaceholderFragment fragment = new PlaceholderFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public PlaceholderFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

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
		// get application object and persistence data object
		app = (App) getActivity().getApplication();

		// get the database
		tcbusDB = app.getDB();

		View rootView = inflater.inflate(R.layout.fragment_main, container,
				false);
		
		// Searching UI
		searchInput = (EditText) rootView.findViewById(R.id.searchinput);
		searchInput.setHint("请输入站点或线路名称");
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the hint changes; returning false leaves the editor action unconsumed, so
				// default handling still runs.
				if(v.getText().toString().equals("")){
					searchInput.setHint("请输入站点或线路名称");
				}else{
					searchInput.setHint("");
				}
				return false;
			}
		});
		searchBtn = (ImageButton) rootView.findViewById(R.id.searchbtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			// handle "SEARCH button" events
			@Override
			public void onClick(View v) {
				closeKeyboard(v);
				String value = searchInput.getText().toString();
				// Cleared before the empty check, so even a rejected empty search discards the
				// previous stop results.
				app.clearQueryStopList();
				if (value.isEmpty()) {
					Toast.makeText(PlaceholderFragment.this.getActivity(),
							"无效的输入哦...", Toast.LENGTH_SHORT).show();
				} else {
					// Digit-only input such as "12" goes to the line branch, while "12a" or a stop
					// name goes to the substring search.
					if (!isNumeric(value)) {						
						// Each StopDB entry whose name contains the input is passed to
						// addQeuryStop in table order; view 3 is shown even when nothing matched.
						for (StopEntity detail : DummyDB.StopDB) {
							if (detail.getStopName().contains(value)) {
								L.i(detail.getStopName());
								app.addQeuryStop(detail.getStopName());
							}
						}
						((MainActivity) PlaceholderFragment.this.getActivity())
								.viewSwitch(3);
					} else {
						// The value is stored as typed, without a lookup in the line tables here.
						app.setQueryLine(value);
						((MainActivity) PlaceholderFragment.this.getActivity())
								.viewSwitch(1);
					}
				}
			}
		});

		// SELECT LINE UI
		chenqu = (Button) rootView.findViewById(R.id.chenqu);
		// All four buttons share this fragment's onClick, which dispatches on the view id.
		chenqu.setOnClickListener(this);
		chenzhen = (Button) rootView.findViewById(R.id.chenzhen);
		chenzhen.setOnClickListener(this);
		cunzhen = (Button) rootView.findViewById(R.id.cunzhen);
		cunzhen.setOnClickListener(this);
		changtu = (Button) rootView.findViewById(R.id.changtu);
		changtu.setOnClickListener(this);

		// Main list of lines
		mainLlist = (ListView) rootView.findViewById(R.id.mainlist);
		alistItems = new ArrayList<HashMap<String, Object>>();
		// generate a list adapter
		listItemAdapter = new SimpleAdapter(getActivity(), // context
				alistItems, // data...
				R.layout.myline_listitem, // list ui
				new String[] { "line", "lu", "desc" }, // from...ColumnName
				new int[] { R.id.line, R.id.lu, R.id.desc }// to...ColumnID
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

	private void initital() {
		initMainList(mainLlist);
	}

	private void initMainList(final ListView list) {
		// Main list
		alistItems.clear();
		// Lines are read from the database on every call, so the list reflects saves made on other
		// screens after the next onStart.
		List<String> lines = tcbusDB.getLine();
		for (int i = 0; i < lines.size(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Both branches store the name; digit-only names also get the lu column, so the row
			// shows a suffix after the number.
			if (!isNumeric(lines.get(i))) {
				item.put("line", lines.get(i));
			} else {
				item.put("line", lines.get(i));
				item.put("lu", "路");
			}
			String desc = DummyDB.getLineStop(lines.get(i));
			// A null description leaves the desc key out of the row map.
			if (desc != null) {
				item.put("desc", desc);
			}
			alistItems.add(item);
		}
		listItemAdapter.notifyDataSetChanged();
		// For setting on dynamic change
		mainLlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The line is read back from the row's TextView, which was filled from the line
				// key.
				TextView value = (TextView) view.findViewById(R.id.line);
				String line = value.getText().toString();
				app.setSelLine(line);
				closeKeyboard(view);
				
				// Digit-only names open view 2, and any other saved name opens view 6.
				if (!isNumeric(line)) {
					((MainActivity) PlaceholderFragment.this.getActivity())
							.viewSwitch(6);
				} else {
					((MainActivity) PlaceholderFragment.this.getActivity())
							.viewSwitch(2);
				}
			}
		});

		// For setting on dynamic change
		mainLlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				TextView value = (TextView) view.findViewById(R.id.line);
				// Captured as final, together with position, for use in the dialog callback.
				final String line = value.getText().toString();
				
				Dialog alertDialog = new AlertDialog.Builder(
						PlaceholderFragment.this.getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle("删除"+line+"线路")
						.setMessage("").setIcon(R.drawable.ic_launcher)
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								// Deletes from the database, then removes the row at the position
								// captured at press time, so the visible list stays in step
								// without a reload.
								app.getDB().deleteLine(line);
								alistItems.remove(position);
								listItemAdapter.notifyDataSetChanged();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).create();
				alertDialog.show();
				
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		
		mainLlist.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// roll
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					Button del = (Button) v.findViewById(R.id.del);
					// a list with no rows has no del button
					if (del != null)
						del.setOnClickListener(new View.OnClickListener() {
						
							@Override
							public void onClick(View v) {
							}
						});
				}
				// Returning false lets the list keep handling the touch for scrolling and item
				// clicks.
				return false;
			}
		});

	}

	public void closeKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The tapped view's window token identifies the window whose soft keyboard is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isNumeric(String str) {
		// Scans from the last character backward, returning true once the index drops below zero
		// and false at the first non-digit. "123" gives true, "12a" fails at index 2, and "" gives
		// true because the first decrement already reaches -1. Character.isDigit also accepts
		// non-ASCII digits.
		int i = str.length();
		do
			if (--i < 0)
				return true;
		while (Character.isDigit(str.charAt(i)));
		return false;
	}

	/**
	 * event handler of four subviews of stop and line
	 */
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any district choice is acted on.
		closeKeyboard(v);
		switch (v.getId()) {
		case R.id.chenqu:
			app.setSelDist("城区公交");
			break;
		case R.id.chenzhen:
			app.setSelDist("城镇公交");
			break;
		case R.id.cunzhen:
			app.setSelDist("村镇公交");
			break;
		// changtu sets no district and returns early, so it switches to view 4 instead of the
		// shared view 1.
		case R.id.changtu:
			((MainActivity) getActivity()).viewSwitch(4);
			return;
		// An unmatched id falls through to the shared switch to view 1, leaving the district
		// unchanged.
		default:
			break;
		}
		((MainActivity) getActivity()).viewSwitch(1);

	}
}

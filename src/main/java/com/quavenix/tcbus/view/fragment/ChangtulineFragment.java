/*
 * Shows the timetable of one long-distance bus line, chosen by the line name stored in App.
 * loadTimeTable searches the four long-distance district tables for that name and keeps the
 * matching LineEntity in le. It then maps the first and last forward stops to StopDB names and
 * writes how many runs depart each day. It also decides whether the line runs one way
 * (istimesingle) and hands off to loadTimeTableListData. That method fills two grids with
 * departure times, putting times later than now under a separate key, and then resizes each grid
 * to fit its rows. The options menu saves the selected line through App's database or opens
 * AboutActivity.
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
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenix.tcbus.AboutActivity;
import com.quavenix.tcbus.App;
import com.quavenix.tcbus.R;
import com.quavenix.tcbus.db.ChangtuDummyDB;
import com.quavenix.tcbus.db.DistrictEntity;
import com.quavenix.tcbus.db.DummyDB;
import com.quavenix.tcbus.db.LineEntity;
import com.quavenix.tcbus.utils.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 长途公交 具体线路页面
 */
public class ChangtulineFragment extends Fragment {
    /**
     * The first grid shows direction A departures and the second direction B; after each fill
     * their heights are fixed so that every row is visible.
     */
    GridView gv,gv2;

    /**
     * Set by loadTimeTable when a line name matches. loadTimeTableListData, gettimeissingle and
     * getcarnum all read it, so they depend on that search having run and found a line.
     */
    LineEntity le;

    private static final String ARG_SECTION_NUMBER = "1";

    /**
     * Static, so every instance shares it. It is assigned in onCreateView, and loadTimeTable reads
     * it, so initital must not run before onCreateView.
     */
    static App app; 
    TextView line_nametv;
    TextView desctv,desctv2;
    /**
     * Each adapter wraps its own srcTable list. The lists are cleared and refilled in place, never
     * replaced, so notifyDataSetChanged makes the adapter show the new data.
     */
    protected SimpleAdapter saTable,saTable2;
    ArrayList<HashMap<String, Object>> srcTable,srcTable2;
    
    String line;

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
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ChangtulineFragment newInstance(int sectionNumber) {
        ChangtulineFragment fragment = new ChangtulineFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ChangtulineFragment() {
    	L.i("DistMainFragment");
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.changtustop, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Save stores App's selected line and returns true without calling super; with no selected
     * line it does nothing but still consumes the click. Any other item, including About after
     * AboutActivity starts, returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean stopstart=true;
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_save) {
        	if(app.getSelLine()!=null)
        	{
        		app.getDB().saveLine(app.getSelLine());
        		Toast.makeText(this.getActivity(), "收藏线路成功...", Toast.LENGTH_SHORT).show();        		
        	}
        }
        else
        {
        	if(id == R.id.about) {
        		Intent intent = new Intent();
        		intent.setClass(this.getActivity(), AboutActivity.class);
        		this.startActivity(intent);
        	}
        	stopstart = super.onOptionsItemSelected(item);
        	
        }
        return stopstart;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_changtuline, container, false);
        // App must be assigned before initital below, because loadTimeTable reads the selected
        // line from it.
        app=(App)getActivity().getApplication();  //init App

        line_nametv=(TextView) rootView.findViewById(R.id.line_name);
        desctv=(TextView) rootView.findViewById(R.id.desc);
        desctv2=(TextView) rootView.findViewById(R.id.desc2);
        
        gv=(GridView) rootView.findViewById(R.id.gridview);
        srcTable=new ArrayList<>();

        // Each cell maps "ItemText" and "ItemTextblue" to two TextViews in griditem. A row map
        // fills only one of the keys, so only one of the two views gets text.
        saTable=new SimpleAdapter(this.getActivity(), srcTable, R.layout.griditem,
                new String[]{"ItemText","ItemTextblue"}, 
                new int[]{R.id.ItemText,R.id.ItemTextblue}
                );

        gv.setAdapter(saTable);  
        
        gv2=(GridView) rootView.findViewById(R.id.gridview2);
        srcTable2=new ArrayList<>();

        saTable2=new SimpleAdapter(this.getActivity(), srcTable2, R.layout.griditem,
                new String[]{"ItemText","ItemTextblue"}, 
                new int[]{R.id.ItemText,R.id.ItemTextblue}
                );

        gv2.setAdapter(saTable2);  
        
        // Runs after both adapters exist, because loading writes into srcTable and srcTable2 and
        // then notifies their adapters.
        initital();  //every start initital
        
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

    /**
     * 公共函数
     */
    public void initital(){
        loadTimeTable();
    }
    
    /**
     * True when the matched line has no B timetable. loadTimeTable sets it before
     * loadTimeTableListData uses it to pick keys, so that call order matters.
     */
    private boolean istimesingle=false;
    /**
     * Captured once per load, so every cell is compared against the same moment.
     */
    private String currentstr;
    public void loadTimeTable()
  {
      // With no selected line, the method stops after the label is set, and the descriptions and
      // grids keep their previous content.
      line  = app.getSelLine();
      line_nametv.setText(line);
      {
    		L.i("tison test line="+line);
      }        
      currentstr = getcurrenttime();
      
     if (line  != null) {
    	 // The four long-distance districts are merged in this order, and the first line whose
    	 // name equals the selection wins. With no match, nothing below runs.
    	 DistrictEntity bus1 = ChangtuDummyDB.changtuBus;
    	 DistrictEntity bus2 = ChangtuDummyDB.chaoyangchangtuBus;
    	 DistrictEntity bus3 = ChangtuDummyDB.liuhechangtuBus;
    	 DistrictEntity bus4 = ChangtuDummyDB.shaxichangtuBus;
         List<LineEntity> busline = new ArrayList<LineEntity>();
         busline.addAll(bus1.getAllLine());  //getAllLine
         busline.addAll(bus2.getAllLine());  //getAllLine
         busline.addAll(bus3.getAllLine());  //getAllLine
         busline.addAll(bus4.getAllLine());  //getAllLine
         int len = busline.size();
         for (int i = 0; i < len; i++)
         {
        	 
        	 if(line.equals(busline.get(i).getLineName()))
        	 {
        		 // find the line 
        		 List<Integer> stoplist = busline.get(i).getForwardLine();  //正向的车站，用于描述第一站和最后一站
        		 le = busline.get(i);  //保存获取的数据
        		 int stopnum=stoplist.size();
       	        
        		 // stop ids above 696 are offset by 303
        		 int forwordstopnum=0;
       	 		// Example: a first stop id of 700 becomes StopDB index 397, while 696 is used as
       	 		// is.
       	 		if(stoplist.get(0)<=696)
       	 		{
       	 			forwordstopnum = stoplist.get(0);  //start stop in the stoplist
       	 		}
       	 		else
       	 		{
       	 			forwordstopnum = stoplist.get(0) - 303;
       	 		}
   	        	
       	 		int backwordnum=0;       	 
       	 		// The same mapping is applied to the last stop of the forward route, which is
       	 		// where direction B departs.
       	 		if(stoplist.get(stopnum - 1)<=696)
       	 		{
       	 			backwordnum = stoplist.get(stopnum - 1);  //end stop in the stoplist
       	 		}
       	 		else
       	 		{
       	 			backwordnum = stoplist.get(stopnum - 1) - 303;
       	 		}
       	        
       	        	istimesingle=gettimeissingle();
       	        	{
       	 	        	L.i("tison test istimesingle="+istimesingle);
       	        	}
       	 	        // For one direction, only the departure stop is described, and desctv2 is made
       	 	        // INVISIBLE, so it still keeps its space in the layout.
       	 	        if(istimesingle)
       		        {
       		        	String stopa=DummyDB.StopDB.get(forwordstopnum).getStopName()+"(发车)";
       	        	
       		        	// With no B timetable getcarnum gives the size of the A timetable.
       		        	desctv.setText(stopa+", 每日发班"+getcarnum()+"次" );
       		        	desctv2.setVisibility(View.INVISIBLE);
       		        }
       	        else
       		        {
       		        	// For two directions, A departs from the first forward stop and B from the
       		        	// last, each described with the size of its own timetable.
       		        	String stopa=DummyDB.StopDB.get(forwordstopnum).getStopName()+"(发车)";
       		        	String stopb=DummyDB.StopDB.get(backwordnum).getStopName()+"(发车)";
       		        	
       		        	desctv.setText(stopa+", 每日发班"+le.getTimeA().size()+"次" );
       		        	desctv2.setVisibility(View.VISIBLE);
       		        	desctv2.setText(stopb+" 每日发班"+le.getTimeB().size()+"次" );
       	        }
         
       	        // Returning right after the fill means a later line with the same name is never
       	        // considered.
       	        loadTimeTableListData();
        		return ;       		
        	}
         }
            
    }
}
    
    /**
     * Builds one row per index up to the longer timetable, so both grids get the same count. For
     * example, 10 A times and 7 B times give 10 maps in each list, and the last 3 maps in
     * srcTable2 are empty. A time later than now goes under "ItemTextblue"; all others, including
     * one equal to now, go under "ItemText". With le null, the lists are emptied but the adapters
     * are not notified.
     */
    private void loadTimeTableListData(
    		) {
        HashMap<String, Object> map = null;
        HashMap<String, Object> map2 = null;
        HashMap<String, Object> mapheader = null;

        srcTable.clear();
        srcTable2.clear();

        if(le!=null)
        {
		    List<String> timea = le.getTimeA();
		    List<String> timeb = le.getTimeB();
	        int lena = timea.size();
	        // A null B timetable counts as zero entries, so the second grid receives only empty
	        // maps.
	        int lenb = timeb!=null? timeb.size(): 0;
	        
	        int len = (lena > lenb) ? lena : lenb;
	        for (int i = 0; i < len; i++) {
	            map = new HashMap<String, Object>();
	            map2 = new HashMap<String, Object>();
	            mapheader = new HashMap<String, Object>();
	            
	            if (i < lena) {
	                // A negative result means the current time sorts before the departure. With
	                // now at 08:15, "8:30" is padded to "08:30" and compares negative, so it is
	                // treated as an upcoming run.
	                if (istimelater(currentstr,timea.get(i)) < 0) {
	                    if (istimesingle)
	                    	{
	                    		mapheader.put("timebluemid", timea.get(i));
	                    		map.put("ItemTextblue", timea.get(i));
	                    	}
	                    else {
	                        mapheader.put("timeablue", timea.get(i));
	                        map.put("ItemTextblue", timea.get(i));
	                    }
	                } else {
	                    if (istimesingle)
	                    	{
		                    mapheader.put("timemid", timea.get(i));
		                    map.put("ItemText", timea.get(i));
	                    	}
	                    else {
		                    mapheader.put("timea", timea.get(i));	                        
		                    map.put("ItemText", timea.get(i));	                        
	                    }
	                }
	            }
		                
	            if (i < lenb){
	                if (istimelater(currentstr,timeb.get(i)) < 0) {
	                    mapheader.put("timebblue", timeb.get(i));
	                    map2.put("ItemTextblue", timeb.get(i));
	                } else {
	                    mapheader.put("timeb", timeb.get(i));
	                    map2.put("ItemText", timeb.get(i));
	                }
	            }
	            // Added even when empty, so that position i lines up across both grids.
	            srcTable.add(map);
	            srcTable2.add(map2);
	        }
	        saTable.notifyDataSetChanged();
	        saTable2.notifyDataSetChanged();
	        // Heights are recomputed after the notify calls so the row count matches the new data.
	        this.setListViewHeightBasedOnChildren(gv);
	        this.setListViewHeightBasedOnChildren(gv2);
        }
    }

    /**
     * Requires le to be set. A null B list means one direction, while an empty but non-null B list
     * still counts as two.
     */
    private boolean gettimeissingle()
    {
    	List<String> timeb = le.getTimeB();

        if(timeb == null)
        	return true;
        else
        	return false;
    }
    /**
     * Returns the larger timetable size, or the A size when B is null, and 0 when no line matched;
     * for example, 12 A times and 9 B times give 12.
     */
    private int getcarnum()
    {
    	if(le!=null)
        {
		    List<String> timea = le.getTimeA();
		    List<String> timeb = le.getTimeB();
		    int len = timeb!=null? (timea.size() > timeb.size() ? timea.size(): timeb.size()): timea.size();
		    return len;
	    }
    	else
    		return 0;
    }
    
    /**
     * Returns 24-hour, zero-padded local time such as 07:05, so it compares correctly as a string
     * with padded timetable entries.
     */
    private String getcurrenttime()
    {
         SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm");
         Date currentTime = new Date();
         String timeString = formatter.format(currentTime);
         return timeString;
    }
    /**
     * Compares two times as strings, which follows clock order only when both are in HH:mm form. A
     * leading "*" marker is stripped and a one-digit hour is padded, so "*7:30" is compared as
     * "07:30". Expects a non-empty time containing a colon, and returns a negative value when
     * nowtime is earlier.
     */
    private int istimelater(String nowtime,String thetime) {
        //*07:30 --> 07:30
        if (thetime.substring(0, 1).equals("*")) {
            thetime = thetime.substring(1);
        }
        String[] hm = thetime.split(":");
        if (hm[0].length() == 2) {
            return nowtime.compareTo(thetime);
        } else {
            thetime = "0" + thetime;
            return nowtime.compareTo(thetime);
        }

    }

    /**
     * Sets the grid height to the summed row heights so the grid shows every row inside its
     * parent. Rows are counted as count/6 rounded up, assuming six items per row; 13 items give 3
     * rows, 12 give 2 and none give 0.
     * Each row's height comes from measuring the item view at position i, reusing one view.
     */
    private void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
    	
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) {
            return;
        }

        int totalRowHeight = 0;
        int width=listView.getWidth(); 
        int widthspecw = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        // 每行6项，按行数累加高度
        for (int i = 0; i < (listAdapter.getCount() + 5) / 6; i++) { // listAdapter.getCount()返回数据项的数目
            listItem = listAdapter.getView(i, listItem, listView);
            if( i == 0)
            { 
            	// Layout params are set only on the first pass; the reused item view keeps them
            	// for the later measurements.
            	listItem.setLayoutParams(new ViewGroup.LayoutParams(widthspecw, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        	listItem.measure(widthspecw,View.MeasureSpec.UNSPECIFIED);
            totalRowHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度  
        }

        // The grid's own layout params are changed and set back, and requestLayout makes the
        // parent lay it out again at the new fixed height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalRowHeight;

        listView.setLayoutParams(params);        
        listView.requestLayout();
    }

}

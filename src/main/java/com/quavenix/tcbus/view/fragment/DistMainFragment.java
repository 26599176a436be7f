/*
 * Lists bus lines for whichever selection App holds: a district, a stop name, or a one-time
 * line-name query, checked in that order. Each initMainList method clears alistItems and gathers
 * lines from the urban, town and village district tables. For each line it builds a row with the
 * line name, the first and last forward stops, and the first and last departures of timetables A
 * and B, then notifies the adapter. Clicking a row stores that line name in App and asks
 * MainActivity to switch to view 2. The About menu item opens AboutActivity.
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
import com.quavenix.tcbus.db.DistrictEntity;
import com.quavenix.tcbus.db.DummyDB;
import com.quavenix.tcbus.db.LineEntity;
import com.quavenix.tcbus.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DistMainFragment extends Fragment {
    ListView busList;

    SimpleAdapter listItemAdapter;

    private static final String ARG_SECTION_NUMBER = "1";

    /**
     * Static, so every instance shares it. It is assigned in onCreateView just before initital
     * runs.
     */
    static App app;
    
    /**
     * The adapter's backing list. Each initMainList method clears and refills it in place, so the
     * adapter sees the change after notifyDataSetChanged.
     */
    ArrayList<HashMap<String, Object>> alistItems;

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
    public static DistMainFragment newInstance(int sectionNumber) {
        DistMainFragment fragment = new DistMainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public DistMainFragment() {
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
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * After About starts AboutActivity, every item, About included, still goes to the superclass,
     * and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
		
        if(id == R.id.about) {
    		Intent intent = new Intent();
    		intent.setClass(this.getActivity(), AboutActivity.class);
    		this.startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_distmain, container, false);
        
        app=(App)getActivity().getApplication();  //init App


        busList = (ListView) rootView.findViewById(R.id.buslist);
        //列表初始化
        alistItems = new ArrayList<>();

        //将数据与ListView关联
        listItemAdapter = new SimpleAdapter(this.getActivity(),
        		alistItems,//数据
                R.layout.fragment_distmain_listitem,
                //每个数据项显示格式
                new String[] {"line_name", "line_name_a", "line_time_a", "line_name_b", "line_time_b"},
                //子项目xml中对应Item的id
                new int[] {R.id.line_name, R.id.line_name_a, R.id.line_time_a, R.id.line_name_b, R.id.line_time_b});
        
        busList.setAdapter(listItemAdapter);

        // Called after busList has its adapter, so the fill methods can notify it and attach
        // listeners.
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
    	// When app is null, this only logs; the list keeps whatever it already holds.
    	if(app!=null)
	    {
    		// Assumes the host is MainActivity; any other host makes this cast throw.
    		MainActivity ma=(MainActivity)this.getActivity();
    		// Set up the action bar.
            final ActionBar actionBar = ma.getmActionBar();
	    	
	        // The district selection takes precedence over the stop, and the stop over the query;
	        // only the first non-null value is used.
	        if (app.getSelDist() != null) {
	            initMainListByDist(busList, app.getSelDist());
	            actionBar.setTitle(app.getSelDist());
	            
	        } else if (app.getSelStop() != null) {
	            initMainListByStop(busList, app.getSelStop());
	            actionBar.setTitle("途经" + app.getSelStop() + "的班车");
	        } else if (app.getQueryLine() != null) {
	            initMainListByLineName(busList, app.getQueryLine());
	            // The query is cleared once it has been used, so a later initital does not repeat
	            // the search unless a new query is set. The title is not changed on this path.
	            app.setQueryLine(null);
	            
	        }

	    }
	    else
	    {
	    	L.i("LineMainFragment app == null");	    	
	    }

    	
    }

    /**
     * Maps the district name to its table. "长途公交" and any unknown name leave bus null, so the list
     * ends up empty, but the adapter is still notified and the listener attached. Each line needs
     * a non-empty forward route and non-empty A and B timetables, otherwise get(0) throws.
     */
    private void initMainListByDist(ListView list, String dist) {
        alistItems.clear();

        DistrictEntity bus = null;
        if (dist != null) {
            if (dist.equals("城镇公交")) {
                bus = DummyDB.chenzhenBus;
            } else if (dist.equals("长途公交")) {
                
            } else if (dist.equals("城区公交")) {
                bus = DummyDB.chenquBus;
            } else if (dist.equals("村镇公交")) {
                bus = DummyDB.cunzhenBus;
            }

            if (bus != null) {
                // find district route list
                List<LineEntity> line = bus.getAllLine();  //getAllLine

                int len = line.size();
                for (int i = 0; i < len; i++) {
                    HashMap<String, Object> obj = new HashMap<String, Object>();
                    List<Integer> linetip = line.get(i).getForwardLine();
                    LineEntity stopline = line.get(i);
                    int stopline_timea = stopline.getTimeA().size();
                    int stopline_timeb_len = stopline.getTimeB().size();
                    obj.put("line_name", line.get(i).getLineName());
                    // Forward stop ids are used directly as StopDB indexes here.
                    obj.put("line_name_a",DummyDB.StopDB.get(linetip.get(0)).getStopName());
                    obj.put("line_time_a",
                            "首班：" + stopline.getTimeA().get(0) + "\n末班：" + stopline.getTimeA().get(stopline_timea - 1));
                    // Direction B is shown from the forward route's last stop, with timetable B
                    // beside it.
                    obj.put("line_name_b",DummyDB.StopDB.get(linetip.get(linetip.size() - 1)).getStopName());
                    obj.put("line_time_b",
                            "首班：" + stopline.getTimeB().get(0) + "\n末班：" + stopline.getTimeB().get(stopline_timeb_len - 1));

                    alistItems.add(obj); //添加每一栏的数据列表

                }
            }
        }
        
        //通知listener数据已经改变，SimpleAdapter刷新数据
        listItemAdapter.notifyDataSetChanged();
        
        //监听取点击事件
        busList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	// parent是ListView(就是ListAdapter中getView方法的第3个参数)
        	// view是正在被点击的这一项的View实例(就是ListAdapter中getView方法的第2个参数)
        	// 均为触发单击事件来源的View
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The name is read from the clicked row's own TextView rather than by position. It
                // is stored in App before viewSwitch(2) runs.
                TextView value = (TextView)view.findViewById(R.id.line_name);  
                String line = value.getText().toString();
            	//对lineView赋值
            	app.setSelLine(line);
				((MainActivity) getActivity()).viewSwitch(2);        	
            }

        });
    
    }
    
    /**
     * Resolves the stop name to a StopDB index; an unknown name gives -1, and the list is left
     * empty. Only each line's forward route is searched, across the urban, town and village
     * districts in that order. Every line needs non-null A and B timetables, because their sizes
     * are read before any matching.
     */
    private void initMainListByStop(ListView list, String stop) {
        alistItems.clear();
        
        DistrictEntity bus1;
        DistrictEntity bus2;
        DistrictEntity bus3;

        int stopID = this.getStopId(stop);
        List<LineEntity> line = new ArrayList<LineEntity>();
        bus1 = DummyDB.chenquBus;
        bus2 = DummyDB.chenzhenBus;
        bus3 = DummyDB.cunzhenBus;
        if(stopID>=0)
        {
            line.addAll(bus1.getAllLine());  //getAllLine
            line.addAll(bus2.getAllLine());  //getAllLine
            line.addAll(bus3.getAllLine());  //getAllLine
            
        	{
        		int len = line.size();
		        for (int i = 0; i < len; i++) {
		        	LineEntity stopline = line.get(i);  //保存获取的数据
		        	// find the line 
		        	List<Integer> linetip = line.get(i).getForwardLine();
		        	
		        	int stopline_timea = stopline.getTimeA().size();
		        	int stopline_timeb_len = stopline.getTimeB().size();
		
		        	// The break adds each line once even if the stop appears several times. For
		        	// example, with stopID 5 and a route of 3, 5, 9, 5, the match at j=1 adds one
		        	// row.
		        	for(int j=0;j<linetip.size();j++)
		        	{
		        		if(linetip.get(j).intValue()==stopID)
		        		{
				            HashMap<String, Object> obj = new HashMap<String, Object>();
				            obj.put("line_name", line.get(i).getLineName());
				            obj.put("line_name_a",DummyDB.StopDB.get(linetip.get(0)).getStopName());
				            obj.put("line_time_a","首班："+stopline.getTimeA().get(0)+"\n末班："+stopline.getTimeA().get(stopline_timea-1));
				            obj.put("line_name_b",DummyDB.StopDB.get(linetip.get(linetip.size()-1)).getStopName());
				            obj.put("line_time_b",
				            		"首班："+stopline.getTimeB().get(0)+"\n末班："+stopline.getTimeB().get(stopline_timeb_len-1));
				
				            alistItems.add(obj);  //添加每一栏的数据列表
        		            break;		        			
		        		}
		        	}
		        }
        	}
        }
        
        // This clears only the local list built by addAll; the district tables keep their lines.
        line.clear();
        //通知listener数据已经改变，SimpleAdapter刷新数据
        listItemAdapter.notifyDataSetChanged();
        
        //监听取点击事件
        busList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	// parent是ListView(就是ListAdapter中getView方法的第3个参数)
        	// view是正在被点击的这一项的View实例(就是ListAdapter中getView方法的第2个参数)
        	// 均为触发单击事件来源的View
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Same behaviour as the district listener: the row's own line name goes into App,
                // then view 2 is shown.
                TextView value = (TextView)view.findViewById(R.id.line_name); 
                String line = value.getText().toString();
            	//对lineView赋值
            	app.setSelLine(line);
				((MainActivity) getActivity()).viewSwitch(2);        	
            }

        });
    
    }

    
    /**
     * Linear scan that returns the index of the first stop whose name equals selStop exactly, so
     * duplicate names resolve to the lowest index, and -1 if none matches. selStop must be
     * non-null because equals is called on it.
     */
    private int getStopId(String selStop) {
        int stopNum = DummyDB.StopDB.size();
        for (int i = 0; i < stopNum; i++) {
            if(selStop.equals(
            		DummyDB.StopDB.get(i).getStopName()))
            {
                return i;  //返回车站ID
            }
        }
        return -1;
    }
    
    /**
     * Case-sensitive substring match across the urban, town and village lines. For example, the
     * query "1" matches every line whose name contains "1", and an empty query matches all lines.
     * A null query leaves the list empty, and the adapter is still notified.
     */
    private void initMainListByLineName(ListView list, String lineName) {
        alistItems.clear();
        
        DistrictEntity bus1;
        DistrictEntity bus2;
        DistrictEntity bus3;
        List<LineEntity> line = new ArrayList<LineEntity>();
        if (lineName != null) {
            bus1 = DummyDB.chenquBus;
            bus2 = DummyDB.chenzhenBus;
            bus3 = DummyDB.cunzhenBus;
            line.addAll(bus1.getAllLine());  //getAllLine
            line.addAll(bus2.getAllLine());  //getAllLine
            line.addAll(bus3.getAllLine());  //getAllLine

		    int len = line.size();
		    for (int i = 0; i < len; i++) {
		    	List<Integer> linetip = line.get(i).getForwardLine();  //正向的车站，用于描述第一站和最后一站
	        	LineEntity stopline = line.get(i);  //保存获取的数据

	        	// These sizes are read for every line, not only matching ones, so each line needs
	        	// non-null A and B timetables.
	        	int stopline_timea = stopline.getTimeA().size();
	        	int stopline_timeb_len = stopline.getTimeB().size();
	        	

	        	if (line.get(i).getLineName().contains(lineName))
	        	{
	                HashMap<String, Object> obj = new HashMap<String, Object>();
	                obj.put("line_name", line.get(i).getLineName());
	                obj.put("line_name_a",DummyDB.StopDB.get(linetip.get(0)).getStopName());
	                obj.put("line_time_a",
	                        "首班：" + stopline.getTimeA().get(0) + "\n末班：" + stopline.getTimeA().get(stopline_timea - 1));
	                obj.put("line_name_b",DummyDB.StopDB.get(linetip.get(linetip.size() - 1)).getStopName());
	                obj.put("line_time_b",
	                        "首班：" + stopline.getTimeB().get(0) + "\n末班：" + stopline.getTimeB().get(stopline_timeb_len - 1));
	
	                alistItems.add(obj);
	        	}      
	        }
        }

        line.clear();
        //通知listener数据已经改变，SimpleAdapter刷新数据
        listItemAdapter.notifyDataSetChanged();
            
        //监听取点击事件
        busList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	// parent是ListView(就是ListAdapter中getView方法的第3个参数)
            // view是正在被点击的这一项的View实例(就是ListAdapter中getView方法的第2个参数)
        	// 均为触发单击事件来源的View
        
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The name comes from the clicked row's TextView and is stored in App before
                // MainActivity switches to view 2.
                TextView value = (TextView)view.findViewById(R.id.line_name); 
                String line = value.getText().toString();

            	//对lineView赋值
            	app.setSelLine(line);
				((MainActivity) getActivity()).viewSwitch(2);        
            }



        });
    
    }
}

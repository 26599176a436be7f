/*
 * Hosts the main screen: a seven-page view pager of fragments, moved by viewSwitch and the back
 * logic, plus a right-hand sliding menu that holds the time-table fragment. Selecting a page runs
 * that page's initital call, toggles the up arrow and enables the time-table menu only on page 2.
 * On creation it starts an update check and posts a statistics request with device ids and the
 * version code. Back presses step pages toward 0, close an open time table, or exit after two
 * presses within three seconds.
 */
package com.quavenix.tcbus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quavenix.tcbus.db.DBHelper;
import com.quavenix.tcbus.network.HttpCallback;
import com.quavenix.tcbus.network.HttpConfig;
import com.quavenix.tcbus.network.HttpPort;
import com.quavenix.tcbus.update.AppUpdate;
import com.quavenix.tcbus.utils.CustomViewPager;
import com.quavenix.tcbus.view.fragment.ChangtuFragment;
import com.quavenix.tcbus.view.fragment.ChangtuMainFragment;
import com.quavenix.tcbus.view.fragment.ChangtulineFragment;
import com.quavenix.tcbus.view.fragment.DistMainFragment;
import com.quavenix.tcbus.view.fragment.LineMainFragment;
import com.quavenix.tcbus.view.fragment.PlaceholderFragment;
import com.quavenix.tcbus.view.fragment.StopListFragment;
import com.quavenix.tcbus.view.fragment.TimeTableFragment;
import com.quavenix.tcbus.view.fragmentadapter.RobinFragmetAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends ActionBarActivity implements HttpCallback{
	RobinFragmetAdapter mSectionsPagerAdapter;
	CustomViewPager mViewPager;
	TimeTableFragment tf;
	private DistMainFragment df;
	private LineMainFragment lf;
	private StopListFragment sf;
	private PlaceholderFragment pf;
	private ChangtuMainFragment ctmf;
	private ChangtuFragment ctlf;
	private ChangtulineFragment ctldf;
	private ArrayList<Fragment> mFragmentList;
	private int activityLayer=0;
	/**
	 * Only viewSwitch and backMe write this, and backMe decides from this field rather than from
	 * the pager's current item.
	 */
	private int viewPagerPos=0;//当前页面在vp中位置
	private long lastbacktime=0;
	private RobinFragmetAdapter rfa;
	DBHelper tcbusDB;
	public SlidingMenu main_menu;

	 App app;
	 
	public ActionBar getmActionBar(){
		return getSupportActionBar();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		app=(App)getApplication();
		tcbusDB=app.getDB();
		
		AppUpdate au=new AppUpdate(this);
		au.checkVersion();//检查软件更新
		
		
		pf=PlaceholderFragment.newInstance(1);
		df=DistMainFragment.newInstance(2);
		lf=LineMainFragment.newInstance(3);
		sf=StopListFragment.newInstance(4);
		ctmf=ChangtuMainFragment.newInstance(5);
		ctlf=ChangtuFragment.newInstance(6);
		ctldf=ChangtulineFragment.newInstance(7);
		
		mFragmentList=new ArrayList<Fragment>();
		mFragmentList.add(pf);
		mFragmentList.add(df);
		mFragmentList.add(lf);
		mFragmentList.add(sf);
		mFragmentList.add(ctmf);
		mFragmentList.add(ctlf);
		mFragmentList.add(ctldf);
		rfa=new RobinFragmetAdapter(getSupportFragmentManager(),mFragmentList);
	
		mViewPager = (CustomViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(rfa);

		mViewPager.setScanScroll(false);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				ActionBar actionBar=getSupportActionBar();
				switch(position){
				case 0:
					actionBar.setTitle("太仓公交");
					break;
				case 1:
					df.initital();
					break;
				case 2:
					lf.initital();
					break;
				case 3:
					sf.initital();
					break;
				case 4:
					ctmf.initital();
					break;
				case 5:
					ctlf.initital();
					break;
				case 6:
					ctldf.initital();
					break;
				}
				// Every page except 0 shows the up arrow, which onOptionsItemSelected routes to
				// backMe.
				if(position>=1)
					actionBar.setDisplayHomeAsUpEnabled(true);
				else
					actionBar.setDisplayHomeAsUpEnabled(false);
				// the time table can only be slid open on the line page
				if(position==2){
					app.getTimeTable().setSlidingEnabled(true);
					tf.loadTimeTable();
				}else{
					app.getTimeTable().setSlidingEnabled(false);
				}
			}
		});
		initSlidingMenu(savedInstanceState);

		// Storing the menu in App lets the page listener above reach it; sliding starts disabled
		// because the pager first shows page 0.
		app.setTimeTable(main_menu);
		app.getTimeTable().setSlidingEnabled(false);
			
		try
		{
			// Each value is URL-encoded as UTF-8 before it goes into the JSON body; any failure
			// here is only printed and does not stop the activity.
			JSONObject obj=new JSONObject();
			obj.put("act", URLEncoder.encode("statistic", "utf-8"));
			obj.put("app", URLEncoder.encode("tcbus", "utf-8"));
			obj.put("android_id", URLEncoder.encode(app.getAndroidId(),"utf-8"));
			obj.put("imei", URLEncoder.encode(app.getImei(),"utf-8"));
			obj.put("version", URLEncoder.encode(String.valueOf(app.getVerCode()),"utf-8"));
			HttpPort hp=new HttpPort(this,this);
			hp.httpPostRequest(HttpConfig.URL_APP_SERVER,obj);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	/**
	 * Builds a right-side menu attached to the window, with the time-table layout as its content
	 * and tf placed into menu_frame; the open and close listeners keep App's time-table flag in
	 * step with the menu, so backMe knows when to close it.
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {
		// configure the SlidingMenu
		main_menu = new SlidingMenu(this);
		main_menu.setMode(SlidingMenu.RIGHT);
		main_menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		main_menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		main_menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		main_menu.setMenu(R.layout.timetable);
		if (tf == null)
			tf = new TimeTableFragment();
		main_menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				app.setTimeTableToogle();
				tf.loadTimeTable();
			}
		});
		main_menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {	
			@Override
			public void onClosed() {
				app.releaseTimeTableToogle();
			}
		});
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, tf).commit();
	}

	/**
	 * 切换到指定页面
	 * 
	 * @param pos
	 */
	public void viewSwitch(int pos) {
		// The position is stored first because backMe navigates from this field.
		viewPagerPos=pos;
		mViewPager.setCurrentItem(viewPagerPos);
	}

	@Override
	public void onBackPressed() {
		// backMe returns true when it handled the press itself, so the default finish runs only on
		// a confirmed second press at page 0.
		if(!backMe())
			super.onBackPressed();
	}

	@Override
	public void httpCallback(JSONObject jsonhttpresult) {
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow always reports the item as handled, even when backMe returns false, so it
		// never exits the activity.
		boolean backed=true;
		switch (item.getItemId()) {
		case android.R.id.home:
			backMe();
			break;
		default:
			backed = super.onOptionsItemSelected(item);
			break;
		}
		return backed;
	}
	
	// returns false only when the back press should leave the app
	private boolean backMe(){
		boolean dontBack=true;
		// The stop list page and the Changtu pages 4 and 6 jump straight to page 0; page 5 does
		// the same when no district is selected.
		if(viewPagerPos==3||viewPagerPos==4||viewPagerPos==6)
		{	
			viewPagerPos=0;
			mViewPager.setCurrentItem(viewPagerPos);
		}
		else if(viewPagerPos==5&&app.getSelDist()==null)
		{	
			viewPagerPos=0;
			mViewPager.setCurrentItem(viewPagerPos);
		}
		else if(app.getTimeTableToogle())
			main_menu.toggle();
		else{
			if(viewPagerPos!=0){	
				
				viewPagerPos--;
				// Example: from page 2 with no district selected, 2 becomes 1 and then 0, skipping
				// the district page; with a district selected it stops at 1.
				if(app.getSelDist()==null&&viewPagerPos==1)
					viewPagerPos--;
				mViewPager.setCurrentItem(viewPagerPos);
			}else{
				long now_time=System.currentTimeMillis();
				// Example: the first press at page 0 always shows the toast, because lastbacktime
				// starts at 0; a second press 2000 ms later returns false and exits, while one
				// after 3000 ms or more shows the toast again.
				if(now_time-lastbacktime>=3000){
					Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
					lastbacktime=now_time;
				}else 
					dontBack=false;
		}
		}
		return dontBack;
	}
}

/*
 * Holds process-wide state that the activities share: one database helper and one device-id helper
 * created in onCreate, the sliding time-table menu with a flag tracking whether it is open, and
 * the user's current selection. The district, line, stop and query-line setters each clear the
 * other three, so at most one of them is non-null at a time. Stop names for a query collect in a
 * list that is created on first use. Version code and name come from the package manager, with
 * fallback values when the lookup fails.
 */
package com.quavenix.tcbus;

import android.app.Application;
import android.content.pm.PackageManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quavenix.tcbus.db.DBHelper;
import com.quavenix.tcbus.utils.DeviceIdFactory;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
	private DeviceIdFactory df;

	private String sel_dist=null;
	private String sel_line=null;
	private String sel_stop=null;
	List<String> queryStopList=null;
	private String queryLine=null;
	DBHelper tcbusDB=null;
	public SlidingMenu timeTable;
	/**
	 * Set by the menu's open listener and cleared by its close listener in MainActivity.
	 */
	boolean timeTableToogle=false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		tcbusDB = new DBHelper(this);
		if (df == null)
			df = new DeviceIdFactory(this);
	}
	
	public String getImei(){
		return df.getDeviceId();
	}
	
	public String getAndroidId(){
		return df.getAndroidId();
	}
	
	public void setTimeTableToogle() {
		timeTableToogle=true;
	}
	
	public void releaseTimeTableToogle() {
		timeTableToogle=false;
	}
	
	public boolean getTimeTableToogle() {
		return timeTableToogle;
	}
	
	public void setTimeTable(SlidingMenu tt){
		timeTable=tt;
	}
	
	public SlidingMenu getTimeTable(){
		return timeTable;
	}
	
	public DBHelper getDB(){
		return tcbusDB;
	}
	
	public void setQueryLine(String value){
		queryLine=value;
		sel_dist=null;
		sel_line=null;
		sel_stop=null;
	}
	
	public void setSelDist(String value){
		sel_dist=value;
		sel_line=null;
		sel_stop=null;
		queryLine=null;
	}
	
	public void setSelLine(String value){	
		sel_dist=null;
		sel_line=value;
		sel_stop=null;
		queryLine=null;
	}
	
	public void setSelStop(String value){
		sel_dist=null;
		sel_line=null;
		sel_stop=value;
		queryLine=null;
	}
	
	public String getSelDist(){
		return sel_dist;
	}
	
	public String getSelLine(){
		return sel_line;
	}
	
	public String getSelStop(){
		return sel_stop;
	}
	
	public String getQueryLine(){
		return queryLine;
	}
	
	public List<String> getQueryStopList(){
		return queryStopList;
	}
	
	/**
	 * Creates the list on first use, so callers can clear it before any stop is added;
	 * getQueryStopList returns null until one of these two methods has run.
	 */
	public void clearQueryStopList(){
		if(queryStopList==null)
			queryStopList=new ArrayList<String>();
		queryStopList.clear();
	}
	
	public void addQeuryStop(String stop){
		if(queryStopList==null)
			queryStopList=new ArrayList<String>();
		queryStopList.add(stop);
	}

	public int getVerCode() {
		// Stays -1 when the package lookup fails, just as getVerName falls back to an empty
		// string.
		int verCode = -1;
		try {
			verCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verCode;
	}

	public String getVerName() {
		String verName = "";
		try {
			verName = getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verName;
	}
}

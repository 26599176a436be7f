/*
 * Holds one district in memory: its name, four schedule time strings, its featured lines and its
 * stop names. The constructor creates both lists empty.
 */
package com.quavenix.tcbus.db;

import java.util.ArrayList;
import java.util.List;

public class DistrictEntity {
	private String name; // 城区名
	private String headEndTiem; // 大车的最晚返程时间
	private String headStartTiem; // 大车的首班车时间
	private String tailEndTime; // 小车的最早返程时间
	private String tailStartTime; // 小车的首班车时间

	private List<LineEntity> line; // 明星线路
	private List<String> busStop; // 驿站列表

	public DistrictEntity(String name) {
		this.name = name;
		busStop = new ArrayList<String>();
		line = new ArrayList<LineEntity>();
	}

	public void addLine(LineEntity entity){
		line.add(entity);
	}
	
	public List<LineEntity> getAllLine(){
		return line;
	}
	
	public String getBusName() {
		return this.name;
	}

	public void AddStop(String stop) {
		this.busStop.add(stop);
	}

	/**
	 * Replaces the stop list with the caller's list itself, so later changes to that list show up
	 * here.
	 */
	public void AddStops(ArrayList<String> stops) {
		this.busStop = stops;
	}

	public List<String> getStops() {
		return this.busStop;
	}
	
	/**
	 * Scans every line and returns the forward stop ids of the last one whose name equals
	 * linename, or null if none match.
	 */
	public List<Integer> getLine(String linename){
		int size = line.size();
		List<Integer> ret = null;
		
		for(int i = 0; i < size; i++){
			String name = line.get(i).getLineName();
			if(name.equals(linename)){
				ret = line.get(i).getForwardLine();
			}
		}
		
		return ret;
	}
}

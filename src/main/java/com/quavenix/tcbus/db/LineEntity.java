/*
 * Describes one bus line: stop ids for the forward and backward directions, its name, description
 * and timetable text, and weekday and weekend departure time lists. The constructors differ only
 * in which fields they set. The 2-, 3- and 4-argument ones create both time lists empty, and the
 * 7-argument one stores whatever lists it is given. Getters return the stored lists themselves, so
 * callers can change them.
 */
package com.quavenix.tcbus.db;

import java.util.ArrayList;
import java.util.List;

public class LineEntity {
	private List<Integer> StopList_forward; // 驿站列表
	private List<Integer> StopList_backward;
	private String lineName; // 线路名
	private String desc; // 线路描述
	private String linetimedesc; // 发车时间描述
	private List<String> TimeA; // 周一到周五发车时间
	private List<String> TimeB; // 周末发车时间

	/**
	 * Leaves every field null; AddTimeA and AddTimeB need an object from one of the list-creating
	 * constructors.
	 */
	public LineEntity() {

	}

	/**
	 * Stores the given time lists as they are, so passing null leaves AddTimeA or AddTimeB with no
	 * list to add to.
	 */
	public LineEntity(List<Integer> StopList_forward,
			List<Integer> StopList_backward, String lineName, List<String> timea, List<String> timeb, String desc, String linetimedesc) {
		this.StopList_forward = StopList_forward;
		this.StopList_backward = StopList_backward;
		this.lineName = lineName;
		
		this.desc = desc;
		this.linetimedesc = linetimedesc;
		
		this.TimeA = timea;
		this.TimeB = timeb;
	}

	public LineEntity(List<Integer> StopList_forward,
			List<Integer> StopList_backward, String lineName, String desc) {
		this.StopList_forward = StopList_forward;
		this.StopList_backward = StopList_backward;
		this.lineName = lineName;
		
		this.desc = desc;
		
		this.TimeA = new ArrayList<String>();
		this.TimeB = new ArrayList<String>();
	}

	public LineEntity(List<Integer> StopList_forward,
			List<Integer> StopList_backward, String lineName) {
		this.StopList_forward = StopList_forward;
		this.StopList_backward = StopList_backward;
		this.lineName = lineName;
		
		this.TimeA = new ArrayList<String>();
		this.TimeB = new ArrayList<String>();
	}

	public LineEntity(List<Integer> StopList_forward,
			List<Integer> StopList_backward) {
		this.StopList_forward = StopList_forward;
		this.StopList_backward = StopList_backward;
		
		this.TimeA = new ArrayList<String>();
		this.TimeB = new ArrayList<String>();
	}

	/**
	 * Appends to the same list getTimeA returns, keeping insertion order.
	 */
	public void AddTimeA(String time) {
		this.TimeA.add(time);
	}

	public void AddTimeB(String time) {
		this.TimeB.add(time);
	}

	public List<String> getTimeA() {
		return this.TimeA;
	}

	public List<String> getTimeB() {
		return this.TimeB;
	}

	public List<Integer> getForwardLine() {
		return this.StopList_forward;
	}

	public List<Integer> getBackLine() {
		return this.StopList_backward;
	}

	public String getLineName() {
		return this.lineName;
	}
	
	public void setDesc(String desc){
		this.desc = desc;
	}
	
	public String getDesc(){
		return this.desc;
	}
	
	public void setLinetimedesc(String linetimedesc){
		this.linetimedesc = linetimedesc;
	}
	
	public String getLinetimedesc(){
		return this.linetimedesc;
	}

}

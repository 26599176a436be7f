/*
 * Pairs a stop name with its numeric id, both fixed at construction.
 */
package com.quavenix.tcbus.db;

public class StopEntity {
	private String name; // 驿站名
	private int id; // 驿站id
	
	public StopEntity(String name, int id){
		this.name = name;
		this.id = id;
	}
	
	public String getStopName(){
		return this.name;
	}
	
	public int getId(){
		return this.id;
	}
}

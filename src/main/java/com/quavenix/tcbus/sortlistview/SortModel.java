/*
 * Holds one list row: two display names and the index letter, either A to Z or "#", that
 * SortListViewAdapter assigns before sorting.
 */
package com.quavenix.tcbus.sortlistview;

/**
 * 实体类
 */
public class SortModel {
	private String namea;   //2层显示的name
	private String nameb;   //1层显示的name
	private String sortLetters;  //显示的数据拼音的首字母

	public String getNamea() {
		return namea;
	}

	public void setNamea(String name) {
		this.namea = name;
	}
	
	public String getNameb() {
		return nameb;
	}

	public void setNameb(String name) {
		this.nameb = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}

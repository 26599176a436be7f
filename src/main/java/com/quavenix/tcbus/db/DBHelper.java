/*
 * Stores the bus app's data in an SQLite file through SQLiteOpenHelper. onCreate lays out five
 * tables, and the remaining methods work only on myline, a list of followed line names. Each
 * method opens the database, runs its statement and closes it, so no handle is kept between calls.
 * saveLine and deleteLine first call isLineExits, which closes its own handle before they open
 * another.
 */
package com.quavenix.tcbus.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * File name and schema version passed to SQLiteOpenHelper; raising the version makes it call
	 * onUpgrade on existing databases.
	 */
	private static String DBNAME = "tcbus";
	private static int DBVERSION = 1;

	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS district (id integer primary key autoincrement, name varchar(20), districtid integer)");

		db.execSQL("CREATE TABLE IF NOT EXISTS stop (id integer primary key autoincrement, name varchar(20), stopid integer)");

		db.execSQL("CREATE TABLE IF NOT EXISTS line (id integer primary key autoincrement, name varchar(20), desc varchar(50), districtid integer, lineid integer)");

		db.execSQL("CREATE TABLE IF NOT EXISTS linemap (id integer primary key autoincrement, lineid integer, stopid integer)");

		// 我关注的线路记录
		db.execSQL("CREATE TABLE IF NOT EXISTS myline (id integer primary key autoincrement, linename varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * True when at least one myline row has exactly this name; SQL text equality here is
	 * case-sensitive.
	 */
	private boolean isLineExits(String line){
		SQLiteDatabase db = this.getReadableDatabase();
		Boolean isFind = false;
		Cursor cur = db.rawQuery("select * from myline where linename = ?",
										new String[]{ line });
		
		if(cur.moveToFirst()){
			isFind = true;
		}
		
		cur.close();
		
		db.close();
		
		return isFind;
	}
	
	/**
	 * Inserts only when the name is absent, because myline has no unique constraint; saving the
	 * same name twice still leaves one row.
	 */
	public void saveLine(String line){
		if(!isLineExits(line)){
			
			SQLiteDatabase db = this.getReadableDatabase();
			
			String sql = "insert into myline(linename) values (?)";
			
			db.execSQL(sql, new Object[]{ line });
			
			db.close();
		}
	}
	
	public void deleteLine(String line){
		if(isLineExits(line)){
			
			SQLiteDatabase db = this.getReadableDatabase();
			
			String sql = "delete from myline where linename = ?";
			
			db.execSQL(sql, new Object[]{ line });
			
			db.close();
		}
	}
	
	/**
	 * Returns every followed name, or an empty list; the query has no ORDER BY, so callers get
	 * rows in SQLite's own order.
	 */
	public List<String> getLine(){
		List<String> lines = new ArrayList<String>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("select * from myline ",
										null);
		
		while(cur.moveToNext()){
			lines.add(cur.getString(cur.getColumnIndex("linename")));
		}
		
		cur.close();
		
		db.close();
		
		return lines;
	}
}

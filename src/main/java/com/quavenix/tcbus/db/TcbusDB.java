/*
 * Owns a DBHelper built from the given context, reachable within this package.
 */
package com.quavenix.tcbus.db;

import android.content.Context;

public class TcbusDB {
	DBHelper db; // 数据库

	public TcbusDB(Context context) {
		db = new DBHelper(context);
	}
}

package com.quavenix.tcbus.utils;

import android.util.Log;

/**
 * Short form of android.util.Log.i, with the app's own tag where none is given.
 */
public class L {
	private static final String TAG = "tcbus";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

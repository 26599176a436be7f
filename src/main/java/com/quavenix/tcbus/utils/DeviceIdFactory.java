package com.quavenix.tcbus.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The ids that tell this device apart: the system's ANDROID_ID, and the phone's device id where
 * the system gives one.
 */
public class DeviceIdFactory {
	private Context context;

	public DeviceIdFactory(Context context) {
		this.context = context;
	}

	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Falls back to the ANDROID_ID where the phone has no device id or does not let the app read
	 * it.
	 */
	public String getDeviceId() {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			L.i("no device id: " + e.getMessage());
		}
		return id != null ? id : getAndroidId();
	}
}

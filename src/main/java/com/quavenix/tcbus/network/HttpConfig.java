package com.quavenix.tcbus.network;

/**
 * Server addresses. The system properties tcbus.update.base and tcbus.statistic.url point them
 * elsewhere, as the runs and tests do at the stand-in server of stubs/server.
 */
public class HttpConfig {
	public static final String BASE_URL = System.getProperty("tcbus.update.base", "http://tcbus-update.example:8001");
	/**
	 * Update files sit under this folder, e.g. UPDATE_SERVER + UPDATE_VERJSON for the version
	 * file.
	 */
	public static final String UPDATE_SERVER = BASE_URL + "/tcbus/app/android/";
	public static final String UPDATE_APKNAME = "tcbus.apk";
	public static final String UPDATE_SAVENAME = "tcbus_update.apk";
	public static final String UPDATE_VERJSON = "ver.json";

	/**
	 * Full URL on a different host from BASE_URL, so it is not built from it.
	 */
	public static final String URL_APP_SERVER = System.getProperty("tcbus.statistic.url",
			"http://203.0.113.16/server/statisticserver/index.php");
}

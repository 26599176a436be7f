/*
 * Receives the JSON object that HttpPort produces once a POST finishes.
 */
package com.quavenix.tcbus.network;

import org.json.JSONObject;

public interface HttpCallback {
	public void httpCallback(JSONObject obj);
}

/*
 * Sends a JSON body by HTTP POST on a new background thread and passes the parsed JSON reply back
 * through a Handler. As a result, the HttpCallback given to the constructor runs on the thread
 * that created the HttpPort. A non-200 status, a network error or an unparsable reply reaches the
 * callback as an object with status "1", not as an exception. Each request builds and shuts down
 * its own HttpClient.
 */
package com.quavenix.tcbus.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quavenix.tcbus.utils.L;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPort {
	private final String TAG = "com.quavenix.ws001.network.HttpPort";

	private String url; // url
	private JSONObject obj; // 要传送的json
	private HttpCallback httpCallback; // http处理回调
	private JSONObject objhttpresult; // http服务器返回结果

	// http处理完成的Handle
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs on the Looper of the thread that constructed HttpPort; that thread must have a
			// Looper, such as the main thread. msg.obj is the JSONObject set by the worker.
			httpCallback.httpCallback((JSONObject) msg.obj); // 执行外部回调函数
			super.handleMessage(msg);
		};

	};

	public HttpPort(Context context, HttpCallback httpCallback) {
		this.httpCallback = httpCallback;
	}

	// ****************************************************
	// 描述：发送http请求接口
	// 参数：url 发送数据URL 必须带http://xxxxx/xxx.php页面
	// 参数: obj json格式数据
	// ****************************************************
	public void httpPostRequest(final String url, final JSONObject obj) {
		this.url = url;
		this.obj = obj;

		// 启动处理线程
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 调用http处理函数
				JSONObject result = httppost(url, obj);

				// 完成消息推送
				Message message = new Message();
				// Never null: httppost starts from an empty object and only ever replaces it.
				message.obj = result;
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	// ****************************************************
	// 描述：提交POST数据
	// 参数：
	// url 发送数据URL 必须带http://xxxxx/xxx.php页面
	// obj json格式数据
	// ****************************************************
	private JSONObject httppost(String url, JSONObject obj) {
		JSONObject result = new JSONObject();

		// 创建http对象
		HttpParams httpParameters = new BasicHttpParams();
		// 设置请求连接超时
		ConnManagerParams.setTimeout(httpParameters, 5000);
		// 设置连接超时时间
		HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
		// 设置socket 传输超时时间
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);

		// Limits are 5000 ms to obtain a connection from the manager, 2000 ms to connect and 5000
		// ms between socket reads; exceeding any of them lands in the catch below.
		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		try {
			L.i(TAG, "HttpPort: url=" + url + ", obj=" + obj);

			// 设置http POST数据
			HttpPost httppost = new HttpPost(url);

			if (obj != null)
				httppost.setEntity(new StringEntity(obj.toString()));

			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String rev = EntityUtils.toString(response.getEntity());

				if (rev != null) {
					L.i(TAG, "HttpPort, code == 200; result = " + rev);
					result = new JSONObject(rev);
				}
			} else {
				L.i(TAG, "HttpPort, code != 200");
				// org.json accepts single-quoted JSON, so this gives {"status":"1"} as the failure
				// marker.
				result = new JSONObject("{'status':'1'}");
			}
		} catch (Exception e) {
			e.printStackTrace();

			try {
				result = new JSONObject("{'status':'1'}");
			} catch (JSONException ee) {
				ee.printStackTrace();
			}

			// The finally block still runs after this return and shuts down the client's
			// connections.
			return result;
		} finally {
			// 释放链接
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

}

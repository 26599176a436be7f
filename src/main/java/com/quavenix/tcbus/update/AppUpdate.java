/*
 * Fetches the version file from the update server through HttpPort, which answers in httpCallback.
 * Where the reply's verCode is above the installed version code, a dialog offers the update.
 * Accepting it downloads the package on a background thread into the app's external files
 * directory, then starts the system installer from the main thread. The constructor's context
 * serves every step: the App lookup, the dialog, the file directory and the install intent.
 */
package com.quavenix.tcbus.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quavenix.tcbus.App;
import com.quavenix.tcbus.network.HttpCallback;
import com.quavenix.tcbus.network.HttpConfig;
import com.quavenix.tcbus.network.HttpPort;
import com.quavenix.tcbus.utils.L;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Asks the update server for ver.json ({"verCode":N,"verName":"x.y"}) and offers a newer version:
 * accepted, tcbus.apk is downloaded as tcbus_update.apk and handed to the installer.
 */
public class AppUpdate implements HttpCallback {
	private Context context;

	public AppUpdate(Context context) {
		this.context = context;
	}

	public void checkVersion() {
		new HttpPort(context, this).httpPostRequest(HttpConfig.UPDATE_SERVER + HttpConfig.UPDATE_VERJSON, null);
	}

	/**
	 * A failed request answers {"status":"1"}, which has no verCode, so nothing shows.
	 */
	@Override
	public void httpCallback(JSONObject obj) {
		App app = (App) context.getApplicationContext();
		int newVerCode = obj.optInt("verCode", -1);
		if (newVerCode > app.getVerCode()) {
			showUpdateDialog(app.getVerName(), obj.optString("verName"));
		}
	}

	private void showUpdateDialog(String verName, String newVerName) {
		new AlertDialog.Builder(context).setTitle("软件更新")
				.setMessage("当前版本: " + verName + "\n发现新版本: " + newVerName + "\n是否更新?")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						downloadApk();
					}
				})
				.setNegativeButton("暂不更新", null).create().show();
	}

	private void downloadApk() {
		final File apk = new File(context.getExternalFilesDir(null), HttpConfig.UPDATE_SAVENAME);
		final Handler handler = new Handler(Looper.getMainLooper());
		// Network reads may not run on the main thread, so the copy runs on its own thread and the
		// handler brings the install back to the main looper.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(HttpConfig.UPDATE_SERVER + HttpConfig.UPDATE_APKNAME).openStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					// The file is closed before the install is posted, so the installer sees the
					// whole package.
					out.close();
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							installApk(apk);
						}
					});
				} catch (Exception e) {
					// Any failure, in the network or in the file, ends with this log line: no
					// install follows and the user is not told.
					L.i("update download failed: " + e);
				}
			}
		}).start();
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Without this flag, startActivity fails from a context that is not an Activity, such as
		// the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

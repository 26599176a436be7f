package com.quavenix.tcbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URI;

import stubserver.StubServer;

/**
 * The launcher of the README's start command, not a test: it starts the stand-in server of
 * stubs/server, gives the system an ANDROID_ID as a phone's has, lets Robolectric (the host
 * here) build MainActivity from the manifest's App, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(URI.create(System.getProperty("tcbus.update.base")).getPort(),
				new File(System.getProperty("stub.www")));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "5e8a1f0c2b7d4a93");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		System.out.println("== " + activity.getSupportActionBar().getTitle());
		System.out.println("search box: " + ((EditText) activity.findViewById(R.id.searchinput)).getHint());
		for (int id : new int[] { R.id.chenqu, R.id.chenzhen, R.id.cunzhen, R.id.changtu }) {
			System.out.println("button: " + ((Button) activity.findViewById(id)).getText());
		}
		ListView saved = (ListView) activity.findViewById(R.id.mainlist);
		System.out.println("saved lines: " + saved.getAdapter().getCount());
		for (int i = 0; i < saved.getAdapter().getCount(); i++) {
			System.out.println("  " + saved.getAdapter().getItem(i));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		server.stop();
	}
}

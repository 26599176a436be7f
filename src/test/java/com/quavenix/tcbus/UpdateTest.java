/*
 * Runs MainActivity against a StubServer on the port taken from the tcbus.update.base property.
 * The server serves a temporary folder that holds a fake APK and a ver.json written per test, and
 * the tests use it to check the statistics post and the update prompt. Each test writes ver.json
 * with the chosen verCode before building the activity. It then polls through waitFor, which idles
 * the main looper between sleeps, because the requests finish asynchronously. The server is
 * stopped after every test.
 */
package com.quavenix.tcbus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Jobs 2 and 3: the statistics post and the update check at start, against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private File www;
	private StubServer server;
	private MainActivity activity;

	@Before
	public void serve() throws Exception {
		www = Files.createTempDirectory("www").toFile();
		Files.write(new File(www, "tcbus.apk").toPath(), "apk bytes".getBytes(StandardCharsets.UTF_8));
		server = new StubServer(URI.create(System.getProperty("tcbus.update.base")).getPort(), www);
		// The statistics record must carry this value as both android_id and imei.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3");
	}

	@After
	public void stop() {
		server.stop();
	}

	private void startWithVersion(int verCode) throws Exception {
		// Only verCode varies, while the dialog must quote verName "9.9". With verCode 2 against
		// the app's version "1" a dialog appears; with verCode 1 none does.
		Files.write(new File(www, "ver.json").toPath(),
				("{\"verCode\":" + verCode + ",\"verName\":\"9.9\"}").getBytes(StandardCharsets.UTF_8));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds or 5 s have passed. */
	private boolean waitFor(Callable<Boolean> condition) throws Exception {
		// 100 rounds of 50 ms sleep give about 5 s, plus the time spent idling.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			Thread.sleep(50);
		}
		// False means it timed out. Callers either assert on the result or call waitFor(() ->
		// false) just to run the full 5 s.
		return false;
	}

	@Test
	public void statisticsPostCarriesTheAppsIds() throws Exception {
		startWithVersion(1);
		assertTrue(waitFor(() -> !server.records.isEmpty()));
		JSONObject record = new JSONObject(server.records.get(0));
		assertEquals("statistic", record.getString("act"));
		assertEquals("tcbus", record.getString("app"));
		assertEquals("a1b2c3", record.getString("android_id"));
		assertEquals("a1b2c3", record.getString("imei"));
		assertEquals("1", record.getString("version"));
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		startWithVersion(2);
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// The message must name both the current "1.0" and the offered "9.9". It is passed as the
		// failure text so that a failure shows it.
		assertTrue(message, message.contains("1.0") && message.contains("9.9"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array is used because the lambda may only capture effectively final
		// locals, and getNextStartedActivity consumes the intent, so it must be kept for the
		// checks below.
		Intent[] install = new Intent[1];
		assertTrue(waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File saved = new File(install[0].getData().getPath());
		assertEquals("tcbus_update.apk", saved.getName());
		// The saved file must match the served APK byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(www, "tcbus.apk").toPath()), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void noDialogWithoutNewerVersionOrServer() throws Exception {
		startWithVersion(1);
		assertTrue(waitFor(() -> !server.records.isEmpty()));
		// This runs the looper for the full 5 s so that a late dialog would still have time to
		// show.
		waitFor(() -> false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the server stopped, even a newer verCode must bring no dialog. The first half left
		// no dialog behind, so the null check below covers the second activity alone.
		server.stop();
		startWithVersion(2);
		waitFor(() -> false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

/*
 * Tests self-update against an UpdateServer on a local port that serves a file under a version and
 * a test flag, and sends crash reports to a CrashLogReceiver. The app checks and downloads on its
 * own threads, so await alternates real sleeps with host runs until a condition holds. Setup
 * writes the preferences of a user who logged in before, with ota_url on this machine. The "Apk
 * Version Check" thread never stops, so tearDown closes the server and waits until that thread is
 * asleep again before the next test.
 */
package com.brilanix.ptalk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.brilanix.appg.atv.setting.AtvInfo;
import com.brilanix.appg.util.CrashReporter;
import com.brilanix.firmware.FirmwareUpdater;
import com.brilanix.firmware.updateInfo;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.stubs.CrashLogReceiver;
import com.brilanix.stubs.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Self-update (firmware/) against the update-server stand-in, and the crash report against the receiver. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Serving APP_VERSION means no newer build is offered; the tests serve 200 to offer one.
	 */
	static final int PORT = 41283, APP_VERSION = 100; // versionName "1.0"

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Host host;
	UpdateServer server;
	File apk;

	@Before
	public void setUp() throws Exception {
		PtalkApi.reset();
		apk = tmp.newFile("ptalk-2.0.apk");
		// The download test compares the saved file against these exact bytes.
		Files.write(apk.toPath(), "PK apk body".getBytes());
		// a user who logged in before; the update server is this machine
		host = new Host();
		host.app.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE).edit().putInt("initGuideState", 1)
				.putString("UserId", "4001").putString("Password", "secret").putString("URL", "127.0.0.1")
				.putString("mySSID", "4001").putBoolean("isLogout", false).putBoolean("usePtalk", true)
				.putString("ota_url", "127.0.0.1").commit();
	}

	@After
	public void tearDown() throws Exception {
		// A test that closed the server itself sets it to null.
		if (server != null)
			server.close();
		awaitCheckAsleep();
	}

	/** The daily check loop has no stop: waits until it is back in its 15-minute sleep. */
	static void awaitCheckAsleep() throws Exception {
		// Each thread named "Apk Version Check" gets up to 250 waits of 20 ms (5 s) to reach
		// TIMED_WAITING; other threads fail the name test at once. Nothing fails on timeout.
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (int i = 0; i < 250 && t.getName().equals("Apk Version Check") && t.getState() != Thread.State.TIMED_WAITING; i++)
				Thread.sleep(20);
	}

	void serve(File file, int version, boolean test) throws Exception {
		server = new UpdateServer(PORT, file, version, test).start();
	}

	void await(BooleanSupplier done) throws Exception {
		// At most 500 rounds of 20 ms real sleep plus 20 ms of host time, about 10 s, before
		// "timed out"; the condition is checked before each round.
		for (int i = 0; !done.getAsBoolean(); i++) { // the looper's clock is not the threads' clock: count real waits
			assertTrue("timed out", i < 500);
			Thread.sleep(20);
			host.run(20);
		}
	}

	/** AtvInfo's update button. */
	void pressUpdate() throws Exception {
		Activity info = host.start(new Intent(host.app, AtvInfo.class));
		// Clearing toasts first makes await wait for a toast from this press, not an earlier one.
		ShadowToast.reset();
		info.findViewById(R.id.btnUpdate).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void dailyCheckOffersTheUpdateWhilePtalkIsInUse() throws Exception {
		// Test flag true: the prompt shows the TEST download text; 200 is above APP_VERSION.
		serve(apk, 200, true);
		host.launch(); // AtvIntro -> AtvMain, which starts the check
		await(() -> host.front() instanceof updateInfo);
		assertTrue(Host.texts(host.front()).contains("TEST APK Donwload"));
		host.front().findViewById(R.id.btnAlertCancel).performClick();
		host.run(100);
		// AtvMain checks again each time it is built: the loop, woken, checks at once
		awaitCheckAsleep();
		server.split = true; // the answer comes in two segments
		new FirmwareUpdater().checkVersion(host.app, 4001);
		await(() -> host.front() instanceof updateInfo);
	}

	@Test
	public void downloadWritesTheApkAndOpensTheInstaller() throws Exception {
		serve(apk, 200, false);
		// SSID is passed as a long; without the TEST extra the prompt shows the normal new-version
		// text.
		Activity prompt = host.start(new Intent(host.app, updateInfo.class).putExtra("SSID", 4001L)); // no TEST extra
		assertTrue(Host.texts(prompt).contains(host.app.getString(R.string.textmsg_firmware_exsit_new_version)));
		prompt.findViewById(R.id.btnAlertOk).performClick();
		// host.outside collects intents that leave the app; the installer VIEW intent is the
		// first.
		await(() -> !host.outside.isEmpty());
		Intent install = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File saved = new File(install.getData().getPath());
		assertEquals(new File(host.app.getExternalFilesDir(null), "ptalk"), saved);
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void checkAnswersLatest() throws Exception {
		serve(apk, APP_VERSION, false);
		pressUpdate();
		assertEquals(host.app.getString(R.string.textmsg_firmware_lastvaersion), ShadowToast.getTextOfLatestToast());
		assertTrue(host.outside.isEmpty());
	}

	@Test
	public void missingFileAndNoServerShowTheirMessages() throws Exception {
		// The server runs but its file does not exist, giving the file-not-found message; with the
		// server closed the next press gives the connection-fail message.
		serve(new File(tmp.getRoot(), "gone.apk"), 200, false);
		pressUpdate();
		assertEquals(host.app.getString(R.string.textmsg_firmware_file_not_found), ShadowToast.getTextOfLatestToast());
		server.close();
		server = null;
		Thread.sleep(100); // the download thread closes its socket
		pressUpdate();
		assertEquals(host.app.getString(R.string.textmsg_firmware_connection_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void crashReportReachesTheReceiver() throws Exception {
		// Closed in finally so the receiver's port is released even when an assertion fails.
		CrashLogReceiver receiver = new CrashLogReceiver(6113, null).start();
		try {
			// what CrashReporter.uncaughtException hands on before it ends the process
			Constructor<?> c = Class.forName("com.brilanix.appg.util.CrashReportTask").getDeclaredConstructor(CrashReporter.class);
			// The task is built by reflection with its CrashReporter constructor; setAccessible
			// lets the test call that constructor from outside its class.
			c.setAccessible(true);
			((AsyncTask) c.newInstance(new CrashReporter(host.app))).execute((Object[]) new String[] { "Ptalk:1.0\njava.lang.IllegalStateException: boom" });
			await(() -> !receiver.reports.isEmpty());
			assertTrue(receiver.reports.get(0).contains("IllegalStateException: boom"));
		} finally {
			receiver.close();
		}
	}
}

/*
 * Drives the app's start-up paths end to end under Robolectric through a shared Host, which
 * launches activities, runs queued work for a given span of time, and records started activities
 * and outside intents. Before each test the engine stub is reset and a new Host is made. The test
 * then clicks real views through the guide, login, main screen, four-tab home, settings and log
 * viewer. openLogin feeds login, so most tests begin logged in with the main screen in front, and
 * waitFor covers state that the main screen's background thread sets. Assertions read the
 * preferences file, the contact store, toasts and the service's foreground notification.
 */
package com.brilanix.ptalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brilanix.appg.atv.AtvAgree;
import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvCall;
import com.brilanix.appg.atv.AtvFour;
import com.brilanix.appg.atv.AtvHiddenLogin;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.atv.LogActivity;
import com.brilanix.appg.atv.setting.AtvNotice_smart;
import com.brilanix.appg.atv.setting.AtvSetting;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.PttService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The start-up jobs: provisioning, login, main screen, four-tab home, logout, second start, log viewer. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
	/**
	 * The harness for the current test, made new in fresh; the second-start test replaces it
	 * mid-test to stand for a new process.
	 */
	Host host;

	@Before
	public void fresh() {
		// PtalkApi keeps its state in statics that outlive a test, so it is cleared before each
		// one; without this a previous test's login would carry over.
		PtalkApi.reset();
		host = new Host();
	}

	/** Launches the app and pages through the guide to the login screen. */
	private AtvHiddenLogin openLogin() {
		Activity guide = host.launch();
		((ViewPager) guide.findViewById(R.id.guidePager)).setCurrentItem(2);
		guide.findViewById(R.id.btnGuideStart).performClick();
		// Lets the posted screen change run so that the login screen is in front when host.front()
		// is read.
		host.run(1000);
		return (AtvHiddenLogin) host.front();
	}

	/** Logs in through the login screen; returns the main screen once it shows the own SSID. */
	private AtvMain login(String id, String password) {
		AtvHiddenLogin login = openLogin();
		// Fills the id, the password and the server address on the login screen.
		Host.fillLogin(login, id, password, "127.0.0.1");
		// The agreement box is ticked before start is pressed; loginScreenRules checks that start
		// is enabled only once agreement is given and the fields are valid.
		login.findViewById(R.id.btnAgree).performClick();
		login.findViewById(R.id.btnStart).performClick();
		host.run(1000);
		// The cast fails at once if the login did not lead to the main screen.
		final AtvMain main = (AtvMain) host.front();
		// the main screen's polling thread refreshes it once the service is registered
		waitFor(() -> text(main, R.id.etMySSID).length() > 0);
		return main;
	}

	/**
	 * Polls a condition set by background work. Each pass sleeps 20 ms of real time and then
	 * advances the host by 50 ms, for up to 100 passes, which is about 2 s real and 5 s simulated.
	 * Because the condition is checked before each pass, a condition that already holds returns at
	 * once. The final assertion evaluates it again and fails with no message.
	 */
	private void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			try {
				// An interrupt only cuts one sleep short; polling goes on.
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			host.run(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	private SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; this is the same file the app writes its settings to.
		return host.app.getSharedPreferences("PTalk_preferences", 0);
	}

	/**
	 * Returns the intent of the newest started screen of this class. It first searches
	 * host.activities from the end, then the intents sent outside whose component names the class.
	 * It returns null when neither holds one, so a caller that chains getStringExtra would throw.
	 */
	private Intent lastStarted(Class<?> cls) {
		for (int i = host.activities.size() - 1; i >= 0; i--)
			if (cls.isInstance(host.activities.get(i)))
				return host.activities.get(i).getIntent();
		for (int i = host.outside.size() - 1; i >= 0; i--)
			if (host.outside.get(i).getComponent() != null
					&& host.outside.get(i).getComponent().getClassName().equals(cls.getName()))
				return host.outside.get(i);
		return null;
	}

	/**
	 * Puts pref.xml and address.xml in the public Downloads folder before launch. One launch
	 * imports both files, deletes them, replaces the preferences as a whole and fills the contact
	 * store. A second launch with a malformed address file must leave the store as it was.
	 */
	@Test
	public void provisioningFilesReplaceSettingsAndAddresses() throws Exception {
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		File pref = new File(downloads, "pref.xml"), address = new File(downloads, "address.xml");
		try (FileWriter w = new FileWriter(pref)) {
			w.write("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
					+ "<string name=\"URL\">127.0.0.1</string>\n<string name=\"UserId\">1234</string>\n"
					+ "<int name=\"speakerVolume\" value=\"15\" />\n<boolean name=\"useToggle\" value=\"true\" />\n"
					+ "<int name=\"screenOrientation\" value=\"1\" />\n</map>\n");
		}
		try (FileWriter w = new FileWriter(address)) {
			w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<address>\n"
					+ "<contact><item><ssid>1002</ssid><display_name>Kim</display_name><display_name2>K</display_name2>"
					+ "<email>kim@example.com</email></item></contact>\n"
					+ "<group><item><group_no>7</group_no><display_name>Team</display_name></item></group>\n"
					+ "<udg><item><udgs>##1002##1003</udgs><display_name>Pair</display_name></item></udg>\n"
					+ "</address>\n");
		}
		prefs().edit().putString("quickPTTSSID", "#9").commit();

		// The import happens during launch itself, so the checks can follow with no host.run.
		host.launch();

		SharedPreferences p = prefs();
		assertEquals("127.0.0.1", p.getString("URL", ""));
		assertEquals("1234", p.getString("UserId", ""));
		// The file gives 15, yet the stored value is asserted to be 100.
		assertEquals(100, p.getInt("speakerVolume", 0));
		assertTrue(p.getBoolean("useToggle", false));
		assertEquals("1", p.getString("screenOrientation", "1")); // the app reads a string: an int is not taken
		assertEquals("", p.getString("quickPTTSSID", "")); // replaced, not merged
		// re_auth is not in pref.xml; the import sets it.
		assertEquals("yes", p.getString("re_auth", ""));
		assertFalse(pref.exists());
		assertFalse(address.exists());

		ContactDatabase db = ContactDatabase.getInstance(host.app);
		assertEquals("Kim", db.findPersonBySsid("1002").name);
		assertEquals("kim@example.com", db.findPersonBySsid("1002").email);
		assertEquals("Team", db.findMemoBySsid("#7").name);
		ArrayList<Memo> groups = db.getGroups();
		// Two rows: the imported group and the user-defined group, with the latter at index 1.
		assertEquals(2, groups.size());
		assertEquals("Pair", groups.get(1).name);
		assertEquals("##1002##1003", groups.get(1).udgs);
		// The first launch shows two toasts, and the last one is the address-import message.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(host.app.getString(R.string.textmsg_xml_address), ShadowToast.getTextOfLatestToast());

		// a file with an empty group number is not taken: the address book stays, no success is shown
		try (FileWriter w = new FileWriter(address)) {
			w.write("<address><group><item><group_no></group_no><display_name>X</display_name></item></group></address>");
		}
		// The second launch with the bad file must leave the toast count at 2, so no success toast
		// was added.
		host.launch();
		assertEquals("Kim", db.findPersonBySsid("1002").name);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	/**
	 * Checks what a successful login stores and that the login screen is gone.
	 */
	@Test
	public void loginStoresAccountAndShowsMainScreen() {
		AtvMain main = login("1001", "secret");

		// Every login screen still held by the host must be finishing.
		for (Activity a : host.activities)
			assertTrue(!(a instanceof AtvHiddenLogin) || a.isFinishing());
		SharedPreferences p = prefs();
		byte[] key = new byte[32];
		// Builds the expected stored password: the plain password is put through PtalkEncrypt into
		// a 32-byte buffer and then hex-encoded, and the preference must hold that text, not the
		// plain password.
		PtalkApi.PtalkEncrypt("secret".getBytes(), key);
		assertEquals(TextUtil.toHex(key), p.getString("Password", ""));
		assertEquals("1001", p.getString("UserId", ""));
		assertEquals("127.0.0.1", p.getString("URL", ""));
		assertFalse(p.getBoolean("isLogout", true));
		assertEquals("1001", p.getString("mySSID", ""));
		assertSame(main, host.front());
		assertEquals("1001", text(main, R.id.etMySSID));
	}

	/**
	 * Checks when the start button is enabled, and that the agreement text and guide links open
	 * their screens.
	 */
	@Test
	public void loginScreenRules() {
		AtvHiddenLogin login = openLogin();
		login.findViewById(R.id.btnAgree).performClick();
		assertTrue(login.findViewById(R.id.btnStart).isEnabled());
		Host.fillLogin(login, "1001", "", "127.0.0.1");
		assertFalse(login.findViewById(R.id.btnStart).isEnabled());
		Host.fillLogin(login, "1001", "pw", " ");
		assertFalse(login.findViewById(R.id.btnStart).isEnabled());

		login.findViewById(R.id.txtAgree).performClick();
		host.run(500);
		assertTrue(host.front() instanceof AtvAgree);
		host.front().findViewById(R.id.btnTopLeft).performClick();
		host.run(500);
		// The top-left button of the agreement screen returns to the same login instance, not a
		// new one.
		assertSame(login, host.front());

		login.findViewById(R.id.btnGuide).performClick();
		host.run(500);
		assertTrue(host.front() instanceof AtvNotice_smart);
	}

	/**
	 * Checks two refusals: a forced release while logged in, and a wrong password.
	 */
	@Test
	public void refusedLoginShowsMessageAndStays() {
		login("1001", "secret");
		// a second account logs in on the same phone
		AtvMain main = (AtvMain) host.front();
		// The engine stub reports a forced release; after it the login screen is in front while
		// the main screen is still not finishing.
		PtalkApi.simulateForcedRelease(10);
		host.run(1000);
		AtvHiddenLogin login = (AtvHiddenLogin) host.front();
		assertFalse(main.isFinishing());
		assertEquals(host.app.getString(R.string.msg_other_reg), ShadowToast.getTextOfLatestToast());

		// wrong password for a known account
		Host.fillLogin(login, "1001", "wrong", "127.0.0.1");
		login.findViewById(R.id.btnAgree).performClick();
		login.findViewById(R.id.btnStart).performClick();
		host.run(1000);
		assertTrue(host.front() instanceof AtvHiddenLogin);
		// A failed authentication leaves the login screen in front, shows the failure toast and
		// stores isLogout true with usePtalk false.
		assertEquals(host.app.getString(R.string.textmsg_authenfail), ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("isLogout", false));
		assertFalse(prefs().getBoolean("usePtalk", true));
	}

	/**
	 * Checks what the main screen shows after login and which screens and calls its buttons and
	 * keys start.
	 */
	@Test
	public void mainScreenShowsStateAndOpensScreens() throws Exception {
		// the last session's group slots come back after the login (the first run's user id is kept)
		prefs().edit().putInt("Group1", 5).putInt("Group2", 8).putInt("Group3", 3).putString("quickPTT", "1")
				.putString("quickPTTSSID", "#5").commit();
		AtvMain main = login("40", "secret");
		assertEquals("40", text(main, R.id.etMySSID));
		assertEquals("#5", text(main, R.id.etMGRS2));
		// Stored as Group2=8 and Group3=3, yet shown as "#3,#8".
		assertEquals("#3,#8", text(main, R.id.etMGRS));
		// quickPTT "1" is an index into entries_quickPTT, and the label shown is entry 1 of that
		// array.
		assertEquals(host.app.getResources().getStringArray(R.array.entries_quickPTT)[1], text(main, R.id.etOTPTT1));
		assertEquals("#5", text(main, R.id.etOTPTT2));

		main.findViewById(R.id.btnDial).performClick();
		host.run(500);
		assertEquals("dial", lastStarted(AtvCall.class).getStringExtra("Mode"));
		// A digit key pressed and released on the main screen opens the call screen with that
		// digit in the "key" extra.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_7));
		host.run(500);
		assertEquals("7", lastStarted(AtvCall.class).getStringExtra("key"));
		main.findViewById(R.id.btnGoSet).performClick();
		host.run(500);
		assertTrue(host.front() instanceof AtvSetting);
		main.findViewById(R.id.btnBottomSetting).performClick();
		host.run(500);
		assertTrue(host.front() instanceof AtvFour);

		// a member talks in the group: the dial button resumes the call
		assertTrue(PtalkApi.simulateGroupTalk(5, 2002));
		host.run(500);
		assertTrue(main.findViewById(R.id.btnDial).isSelected());
		main.findViewById(R.id.btnDial).performClick();
		host.run(500);
		assertEquals("resumeCall", lastStarted(AtvCall.class).getStringExtra("Mode"));
		PtalkApi.simulateTalkEnd();
		// Advances 15 s of simulated time after the talk ends, and only then checks that the dial
		// button is cleared.
		host.run(15000);
		assertFalse(main.findViewById(R.id.btnDial).isSelected());

		// the hidden PTT button calls the quick-PTT group
		main.findViewById(R.id.btnPTTHidden).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		host.run(500);
		Intent call = lastStarted(AtvCall.class);
		assertEquals("outCall", call.getStringExtra("Mode"));
		assertEquals("#5", call.getStringExtra("PeerStr"));
		// CallType 2 is the value group calls carry here; the group-tab row tap in GroupJobsTest
		// asserts the same.
		assertEquals(2, call.getIntExtra("CallType", 0));
		main.findViewById(R.id.btnPTTHidden).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		host.run(500);

		// BACK twice leaves; a brief BACK, released, does not count as held for the second (no jump home)
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		// Waits 3 s of real time, not host time, between the two BACK presses.
		Thread.sleep(3000);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second BACK down must start no activity; only its release finishes the screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/**
	 * Checks the four-tab home: the dial button's call state, the four tab screens, the way back
	 * to the main screen, and a forced release.
	 */
	@Test
	public void fourTabHome() {
		AtvMain main = login("1001", "secret");
		main.findViewById(R.id.btnBottomSetting).performClick();
		host.run(500);
		AtvFour four = (AtvFour) host.front();

		// a private call comes in: the dial button shows it, also while the user's PTT meets the taken floor
		assertTrue(PtalkApi.simulatePrivateCall(2002));
		host.run(500);
		assertTrue(four.findViewById(R.id.btnDial).isSelected());
		Activity call = host.front();
		assertTrue(call instanceof AtvCall);
		// Pressing PTT on the call screen opened by the private call must keep the dial button
		// selected on both the main and four-tab screens.
		call.findViewById(R.id.btnPtt).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		host.run(500);
		assertTrue(main.findViewById(R.id.btnDial).isSelected());
		assertTrue(four.findViewById(R.id.btnDial).isSelected());
		call.findViewById(R.id.btnPtt).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		PtalkApi.simulateTalkEnd();
		host.run(15000);
		assertFalse(four.findViewById(R.id.btnDial).isSelected());

		// The buttons and screen names pair up by index; each click must put the screen with that
		// class name in front.
		int[] buttons = { R.id.btnFourContact, R.id.btnFourFavorite, R.id.btnFourGroup, R.id.btnFourHistory };
		String[] screens = { "FrgMainContact", "FrgMainFavorite", "FrgMainGroup", "FrgMainHistory" };
		for (int i = 0; i < buttons.length; i++) {
			four.findViewById(buttons[i]).performClick();
			host.run(500);
			assertEquals(screens[i], host.front().getClass().getSimpleName());
		}
		// The dial button on the four-tab screen opens the call screen in "dial" mode.
		four.findViewById(R.id.btnDial).performClick();
		host.run(500);
		assertEquals("dial", host.front().getIntent().getStringExtra("Mode"));

		four.findViewById(R.id.btnBottomSetting).performClick();
		host.run(500);
		assertTrue(host.front() instanceof AtvMain);

		// logged in elsewhere: the login screen comes back
		PtalkApi.simulateForcedRelease(10);
		host.run(1000);
		assertTrue(host.front() instanceof AtvHiddenLogin);
	}

	/**
	 * Logs out twice: once through the account settings path, and once through the admin menu,
	 * which also ends the app.
	 */
	@Test
	public void logoutFromAccountAndAdminSettings() {
		AtvMain main = login("1001", "secret");
		main.findViewById(R.id.btnGoSet).performClick();
		host.run(500);
		// btnETC opens the second settings page; its add-account button leads to the account
		// choice, where the third option and its confirmation log out.
		host.front().findViewById(R.id.btnETC).performClick();
		host.run(500);
		Activity setting2 = host.front();
		setting2.findViewById(R.id.BtnAddAccount).performClick();
		host.run(500);
		host.front().findViewById(R.id.btnSelAccount3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertOk).performClick();
		host.run(1000);
		assertTrue(host.front() instanceof AtvHiddenLogin);
		assertTrue(prefs().getBoolean("isLogout", false));
		// The service's foreground notification text changes to the off state after logout.
		assertEquals(host.app.getString(R.string.svc_state_off), shadowOf(host.service).getLastForegroundNotification()
				.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// log in again, then out from the admin menu (admin password 25807): the app ends
		AtvHiddenLogin login = (AtvHiddenLogin) host.front();
		// Logs in again without refilling the fields; the agree and start clicks are enough.
		login.findViewById(R.id.btnAgree).performClick();
		login.findViewById(R.id.btnStart).performClick();
		host.run(1000);
		assertFalse(prefs().getBoolean("isLogout", true));
		assertEquals(prefs().getString("Password", ""), prefs().getString("Password1", "")); // not the mask text
		main.findViewById(R.id.btnGoSet).performClick();
		host.run(500);
		host.front().findViewById(R.id.btnETC).performClick();
		host.run(500);
		host.front().findViewById(R.id.btnAdmin).performClick();
		android.app.Dialog adminDialog = ShadowDialog.getLatestDialog();
		((EditText) adminDialog.findViewById(R.id.edt)).setText("25807");
		adminDialog.findViewById(R.id.btnAlertOk).performClick();
		host.run(500);
		Activity admin = host.front();
		assertEquals("AtvSettingAdmin", admin.getClass().getSimpleName());
		// The admin screen's login button with its confirmation logs out and finishes that screen.
		admin.findViewById(R.id.btnLogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertOk).performClick();
		host.run(1000);
		assertTrue(prefs().getBoolean("isLogout", false));
		assertTrue(admin.isFinishing());
		// the next start shows the login screen
		host.launch();
		assertTrue(host.front() instanceof AtvHiddenLogin);
	}

	/**
	 * Checks that after a restart the stored account logs in by itself.
	 */
	@Test
	public void secondStartGoesStraightToMainScreen() {
		login("1001", "secret");
		Notification n = shadowOf(host.service).getLastForegroundNotification();
		assertEquals(host.app.getString(R.string.svc_state_registered, "1001"),
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// the phone restarts: a new service logs in with the stored account by itself
		for (Activity a : host.activities)
			a.finish();
		host.run(500);
		host.service.onDestroy();
		PttService.registrationState = 0; // a new process
		host = new Host();
		Activity front = host.launch();
		// With an account stored, launch goes to the main screen and skips the guide and login.
		assertTrue(front instanceof AtvMain);
		final AtvMain main = (AtvMain) front;
		waitFor(() -> text(main, R.id.etMySSID).length() > 0);
		assertEquals("1001", text(main, R.id.etMySSID));
	}

	/**
	 * Checks that the log viewer lists each DebugLog entry as one row.
	 */
	@Test
	public void logViewerListsTheAppLog() {
		DebugLog.log("start");
		DebugLog.info("handler null");
		// opened from outside as its users open it: am start -n com.brilanix.ptalk/com.brilanix.appg.atv.LogActivity
		Activity viewer = host.startByName(LogActivity.class.getName());
		List<String> lines = Host.texts(viewer);
		// Both entries are listed, in the order they were logged.
		assertEquals(2, ((ListActivity) viewer).getListAdapter().getCount());
		// Each row starts with a stamp of two digits, a colon, two digits, a dot and three digits,
		// then a space and the message.
		assertTrue(lines.get(0), lines.get(0).matches("\\d\\d:\\d\\d\\.\\d{3} start"));
		assertTrue(lines.get(1), lines.get(1).matches("\\d\\d:\\d\\d\\.\\d{3} handler null"));
	}
}

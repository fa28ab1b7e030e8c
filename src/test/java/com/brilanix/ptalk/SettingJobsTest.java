/*
 * Runs the settings screens as a user would, through SettingSteps: each test logs in as 1001,
 * walks to a screen with click, answers list dialogs with pick and picker screens with tick, then
 * checks the SharedPreferences keys written and the texts shown. click runs the host after each
 * tap and hands a finishing screen's result back, so host.front() is always the screen now in
 * front. The static PttService.deviceType is set by one test and restored by @After; Ringtones
 * answers the media queries for the alarm screen, and its static none flag chooses between zero
 * and one notification sound.
 */
package com.brilanix.ptalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import com.brilanix.ptalkapi.PtalkApi;
import org.junit.After;
import org.robolectric.Robolectric;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.atv.setting.*;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.ptalksvc.PttService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings jobs, run from the main screen's settings button the way a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends SettingSteps {
	@Test
	public void quickPttGroupThenOff() {
		Activity setting = settings();
		assertTrue(setting instanceof AtvSetting);
		click(setting, R.id.btnSettingQuickPtt);
		pick(1); // Group
		Activity groups = host.front();
		assertTrue(groups instanceof AtvSettingSelectGroup);
		tick(groups, 0);
		click(groups, R.id.btnOk);
		// The picker finishes on OK; click returns its result, so the settings screen is in front
		// again.
		assertSame(setting, host.front());
		assertEquals("1", prefs.getString("quickPTT", ""));
		String ssid = prefs.getString("quickPTTSSID", "");
		assertTrue(ssid, ssid.startsWith("#"));
		// The first argument is the failure message: it lists the screen's texts when the expected
		// label is absent.
		assertTrue(Host.texts(setting).toString(), Host.texts(setting).contains("Group : " + ssid));

		click(setting, R.id.btnSettingQuickPtt);
		pick(3); // Off
		assertEquals("3", prefs.getString("quickPTT", ""));
		assertTrue(Host.texts(setting).contains("Off"));
	}

	@Test
	public void displayAndFunctionOptionsWritePrefsAndScreensFollow() {
		Activity display = open(R.id.btnDisplay);
		assertTrue(display instanceof AtvSettingDisplay);
		click(display, R.id.txtBasicScreen);
		pick(1); // contacts screen
		assertEquals(1, prefs.getInt("showBasicScreen", 0));
		click(display, R.id.btnScreenOrientation);
		pick(2); // landscape
		// List row 2 (landscape) is stored as "0"; the host must run before the requested
		// orientation is read back.
		assertEquals("0", prefs.getString("screenOrientation", ""));
		host.run(300);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, display.getRequestedOrientation());
		// Finishing the display screen brings the screen that opened it back to the front, where
		// btnFunction is reached.
		display.finish();
		host.run(300);

		// Function: MIC mode (A906) goes to the service's audio path
		PttService.deviceType = 1; // the A906 (AtvIntro sets it at start)
		Activity function = click(host.front(), R.id.btnFunction);
		assertTrue(function instanceof AtvSettingFunction);
		click(function, R.id.btnTOPmic);
		pick(1); // bottom mic
		assertEquals("1", prefs.getString("MIC mode", ""));
		// The picked mic mode reaches the AudioManager's "mic_mode" parameter as well as the
		// preference, read back through Robolectric's shadow.
		assertEquals("1", shadowOf((AudioManager) function.getSystemService(Context.AUDIO_SERVICE)).getParameter("mic_mode"));
	}

	@After
	public void device() {
		// deviceType is static, so a value left by one test would change the function screen in
		// the next.
		PttService.deviceType = 0;
	}

	@Test
	public void sosProgramsPickContactAndGroup() {
		ShadowBuild.setModel("A906");
		Activity main = loggedIn();
		// Inserting one contact gives the contact picker a row 0 to tick.
		ContactDatabase.getInstance(main).insertContact("1002", "Kim", "", "", "", "", "", "0");
		// the A906 has no settings button on the main screen: its menu key opens the settings
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		host.run(300);
		// click returns the front screen after each tap, so the two taps chain: the ETC screen,
		// then the function screen.
		Activity function = click(click(host.front(), R.id.btnETC), R.id.btnFunction);
		Activity program = click(function, R.id.btnSettingProgram);
		assertTrue(program instanceof AtvSettingFunctionProgram);
		click(program, R.id.btn3Sec);
		pick(1); // call a contact
		Activity contacts = host.front();
		assertTrue(contacts instanceof AtvSettingProgramContact);
		tick(contacts, 0);
		click(contacts, R.id.btnOk);
		assertSame(program, host.front());
		// Setting code "1" means call a contact and stores its number as the destination; code "2"
		// below means call a group and stores a "#" SSID.
		assertEquals("1", prefs.getString("Program 3sec setting", ""));
		assertEquals("1002", prefs.getString("Program 3sec destination", ""));

		click(program, R.id.btn10Sec);
		pick(2); // call a group
		Activity groups = host.front();
		assertTrue(groups instanceof AtvSettingProgramGroup);
		tick(groups, 0);
		click(groups, R.id.btnOk);
		assertEquals("2", prefs.getString("Program 10sec setting", ""));
		assertTrue(prefs.getString("Program 10sec destination", "").startsWith("#"));
	}

	@Test
	public void recordStorageAndSize() {
		Activity function = open(R.id.btnFunction);
		// Capabilities change while the function screen is open; setCapabilities posts event 122
		// since the account is registered. The screen is then left and its result returned so the
		// settings menu is built again with the new bits.
		PtalkApi.setCapabilities(PtalkApi.CAP_UDG | 0x8000 | 0x2000); // the server grants recording and encryption
		function.finish();
		host.returnResult(function);
		assertEquals(View.VISIBLE, host.front().findViewById(R.id.btnEncLinear).getVisibility()); // the menu is read again
		Activity record = click(click(host.front(), R.id.btnFunction), R.id.btnSettingRecord);
		assertTrue(record instanceof AtvSettingRecord);
		click(record, R.id.btnUseRecord);
		// The default true makes an absent key fail the check, so the click must have written
		// false.
		assertFalse(prefs.getBoolean("useRecord", true));
		// no removable card: the records stay in the device's own storage
		click(record, R.id.btnRecordFolder);
		// The folder shown is built from the external storage directory plus "/ptalk/REC/".
		assertTrue(Host.texts(record).contains(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ptalk/REC/"));
		click(record, R.id.btnRecordSize);
		((EditText) dialog().findViewById(R.id.edt)).setText("50");
		dialog().findViewById(R.id.btnAlertOk).performClick();
		host.run(300);
		// The size is stored as the string typed and displayed with an "MB" suffix, here "50MB".
		assertEquals("50", prefs.getString("recordSize", ""));
		assertTrue(Host.texts(record).contains("50MB"));
	}

	@Test
	public void customPttKeyIsLearnedAndStartsPtt() {
		Activity button = open(R.id.btnButton);
		assertTrue(button instanceof AtvSettingButton);
		// After btnUseCustom, the next key pressed on the screen is stored as customKey; isPttKey
		// then accepts that key only, as the F2 check shows.
		click(button, R.id.btnUseCustom);
		button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
		assertEquals(KeyEvent.KEYCODE_F1, prefs.getInt("customKey", 0));
		assertTrue(Host.texts(button).toString(), Host.texts(button).toString().contains("" + KeyEvent.KEYCODE_F1));
		assertTrue(AtvBase.isPttKey(KeyEvent.KEYCODE_F1));
		assertFalse(AtvBase.isPttKey(KeyEvent.KEYCODE_F2));
	}

	@Test
	public void alarmSoundMuteAndRepeat() {
		// the device's notification sounds: none, then one
		Ringtones.none = true;
		Robolectric.setupContentProvider(Ringtones.class, "media");
		Activity setting = settings();
		Activity alarm = click(setting, R.id.btnSound);
		assertTrue(alarm instanceof AtvSettingAlarm);
		click(alarm, R.id.btnSelectSound);
		// With no sounds the list holds only the Mute row; after none is cleared the second open
		// lists Mute plus one sound.
		assertEquals(1, ((ListView) dialog().findViewById(R.id.listAlert)).getCount()); // Mute alone
		Ringtones.none = false;
		click(alarm, R.id.btnSelectSound);
		ListView sounds = (ListView) dialog().findViewById(R.id.listAlert);
		assertEquals(2, sounds.getCount());
		assertEquals("Mute", ((TextView) sounds.getAdapter().getView(0, null, sounds).findViewById(R.id.txt)).getText().toString());
		pick(0); // mute
		dialog().findViewById(R.id.btnAlertOk).performClick();
		host.run(300);
		// Mute is stored as the empty string; the default "x" tells that apart from an absent key.
		assertEquals("", prefs.getString("notifySound", "x"));
		click(alarm, R.id.btnRepeat);
		pick(2);
		// Repeat list row 2 stores "5".
		assertEquals("5", prefs.getString("notifyRepeat", ""));
	}

	/**
	 * Rebuilds the stored admin password form: PtalkEncrypt writes 0x00, 0x1c and 30 bytes of
	 * SHA-256 into 32 bytes, and toHex turns them into text.
	 */
	static String hash(String pin) {
		byte[] out = new byte[32];
		PtalkApi.PtalkEncrypt(pin.getBytes(), out);
		return com.brilanix.appg.util.TextUtil.toHex(out);
	}

	/**
	 * Types into a field of the latest dialog; ok then presses that dialog's OK and runs the host.
	 */
	void type(int id, String text) {
		((EditText) dialog().findViewById(id)).setText(text);
	}

	void ok() {
		dialog().findViewById(R.id.btnAlertOk).performClick();
		host.run(300);
	}

	@Test
	public void adminPasswordWrongChangeResetThenAdmin() {
		// open returns the display screen, so it is finished to reach AtvSetting2 behind it.
		Activity s2 = open(R.id.btnDisplay);
		s2.finish();
		host.run(300);
		s2 = host.front();
		assertTrue(s2 instanceof AtvSetting2);
		click(s2, R.id.btnAdmin);
		// Kept because the change and reset dialogs become the latest dialog later; its Change,
		// Initial and OK buttons are reached through this reference.
		Dialog check = dialog();
		type(R.id.edt, "1111");
		ok();
		String wrong = s2.getString(R.string.textmsg_wrong_pw2);
		// A wrong password shows the toast and leaves the user on AtvSetting2.
		assertEquals(wrong, ShadowToast.getTextOfLatestToast());
		assertSame(s2, host.front());

		check.findViewById(R.id.btnAlertChange).performClick();
		host.run(300);
		type(R.id.edtPwdOrigin, "25807");
		type(R.id.edtPwdNew1, "4321");
		type(R.id.edtPwdNew2, "4321");
		ok();
		assertEquals(hash("4321"), prefs.getString("adminMenuPassword", ""));

		check.findViewById(R.id.btnAlertInitial).performClick();
		host.run(300);
		type(R.id.edtPwdOrigin, "4321"); // the current password
		ok();
		// Resetting with the current password stores the hash of "25807" again.
		assertEquals(hash("25807"), prefs.getString("adminMenuPassword", ""));

		((EditText) check.findViewById(R.id.edt)).setText("25807");
		check.findViewById(R.id.btnAlertOk).performClick();
		host.run(300);
		assertTrue(host.front() instanceof AtvSettingAdmin);
	}

	@Test
	public void adminBoosterThenResetOfAllData() {
		Activity s2 = click(settings(), R.id.btnETC);
		click(s2, R.id.btnAdmin);
		type(R.id.edt, "25807");
		ok();
		Activity admin = host.front();
		assertTrue(admin instanceof AtvSettingAdmin);
		Activity booster = click(admin, R.id.txtBooster);
		assertTrue(booster instanceof AtvSettingAdminBooster);
		// Reading with default true and comparing with !was checks a flip whichever value the flag
		// held.
		boolean was = prefs.getBoolean("boosterEn", true);
		click(booster, R.id.btnBooster);
		assertEquals(!was, prefs.getBoolean("boosterEn", was));
		booster.finish();
		host.run(300);

		ContactDatabase db = ContactDatabase.getInstance(admin);
		db.insertContact("1002", "Kim", "", "", "", "", "", "0");
		click(admin, R.id.btnReset);
		ok(); // confirm
		// Reset clears the contacts, drops boosterEn, sets initGuideState to 1 and finishes the
		// admin screen, while UserId reads "1001".
		assertEquals(0, db.selectContacts("en").size());
		assertEquals("1001", prefs.getString("UserId", ""));
		assertFalse(prefs.contains("boosterEn"));
		assertEquals(1, prefs.getInt("initGuideState", 0));
		assertTrue(admin.isFinishing());
	}

	@Test
	public void infoAndHelp() {
		Activity s2 = click(settings(), R.id.btnETC);
		Activity info = click(s2, R.id.btnPTInfo);
		assertTrue(info instanceof AtvInfo);
		String texts = Host.texts(info).toString();
		assertTrue(texts, texts.contains("1001"));
		// The UDG service label appears because the default capabilities include CAP_UDG.
		assertTrue(texts, texts.contains(info.getString(R.string.svc_udg)));
		info.finish();
		host.run(300);

		Activity help = click(host.front(), R.id.btnFAQ);
		assertTrue(help instanceof AtvNotice_smart);
		ListView list = (ListView) help.findViewById(R.id.list);
		int first = list.getCount();
		help.findViewById(R.id.tab3).performClick();
		host.run(300);
		assertTrue(list.getCount() > 0);
		// Tab 3 fills the list with a different number of rows from the first tab.
		assertNotEquals(first, list.getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.baseRow).performClick();
		host.run(300);
		android.webkit.WebView page = (android.webkit.WebView) list.getAdapter().getView(0, null, list).findViewById(R.id.webView);
		// Tapping row 0 makes its WebView load a page, checked by the start of the last loaded
		// URL.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://docs.vendor.example/smart"));
	}

	/** The device's media store: one notification sound, or none. */
	public static class Ringtones extends ContentProvider {
		static boolean none;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (none || !uri.toString().contains("internal"))
				return c;
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++)
				row[i] = projection[i].equals("_id") ? "1" : projection[i].contains("content://") ? projection[i].replace("\"", "") : "Chime";
			c.addRow(row);
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}

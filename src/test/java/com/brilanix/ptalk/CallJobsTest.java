/*
 * Drives the call screens end to end under Robolectric. Each test starts logged in on AtvMain and
 * works the UI through clicks, raw touch and key events, and broadcasts. It advances the scheduler
 * with host.run and steers the far side through PtalkApi's simulate, postEvent and setter calls.
 * Outcomes are read from views, toasts, dialogs, notifications, alarms, audio volumes, preferences
 * and the history and contact databases. Screens opened by a step are read through host.front only
 * after the clock has been run.
 */
package com.brilanix.ptalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAssignedNumbers;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvAlert;
import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvCall;
import com.brilanix.appg.atv.AtvCallAlert;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.atv.AtvSos;
import com.brilanix.appg.atv.AtvVolumn;
import com.brilanix.appg.atv.contact.AtvContactAdd;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.IRemoteService;
import com.brilanix.ptalksvc.PttService;
import com.brilanix.ptalksvc.RemoteServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.List;

/** Call jobs: dial pad, calls, PTT, quick PTT, listening, call alert, SOS, volume, headset PTT. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
	Host host;
	Activity main;

	/**
	 * Walks the guide, the login form and the agreement, running the clock between screens. If
	 * login fails, the final assertion fails every test at its start.
	 */
	@Before
	public void login() {
		host = new Host();
		Activity a = host.launch();
		a.findViewById(R.id.btnGuideStart).performClick();
		host.run(1000);
		a = host.front();
		Host.fillLogin(a, "1001", "secret", "127.0.0.1");
		a.findViewById(R.id.btnAgree).performClick();
		a.findViewById(R.id.btnStart).performClick();
		host.run(3000);
		main = host.front();
		assertTrue(main instanceof AtvMain);
	}

	/**
	 * Builds a bare event at (0, 0) and sends it through dispatchTouchEvent, so the view's touch
	 * listeners run, unlike with performClick. The event is recycled afterwards.
	 */
	static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 0, 0, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Down then up with no clock run between, for controls that react to touch rather than to
	 * clicks.
	 */
	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
	}

	/**
	 * Returns an empty string when no toast has been shown, so a comparison with a message fails
	 * instead of throwing.
	 */
	String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
	}

	String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the dial pad from the main screen and types a number on it. */
	AtvCall dial(String number) {
		main.findViewById(R.id.btnDial).performClick();
		host.run(100);
		AtvCall call = (AtvCall) host.front();
		int[] ids = { R.id.btnKey0, R.id.btnKey1, R.id.btnKey2, R.id.btnKey3, R.id.btnKey4, R.id.btnKey5, R.id.btnKey6,
				R.id.btnKey7, R.id.btnKey8, R.id.btnKey9 };
		// The number may hold only digits, '#' and '*'. Each digit indexes ids by c - '0'.
		for (char c : number.toCharArray())
			tap(call.findViewById(c == '#' ? R.id.btnKeySharp : c == '*' ? R.id.btnKeyStar : ids[c - '0']));
		return call;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dialPad() {
		AtvCall call = dial("1002");
		assertEquals("1002", text(call, R.id.txtInputNumber));
		// One tone per typed key: four digits give four tones.
		assertEquals(4, ShadowToneGenerator.getPlayedTones().size());
		call.findViewById(R.id.btnKeyPlus).performLongClick();
		assertEquals("1002+", text(call, R.id.txtInputNumber));
		call.findViewById(R.id.btnBackspace).performClick();
		assertEquals("1002", text(call, R.id.txtInputNumber));
		TextView input = (TextView) call.findViewById(R.id.txtInputNumber);
		float big = input.getTextSize();
		// Thirty more eights make the number long enough for the field to shrink its text.
		for (int i = 0; i < 30; i++)
			tap(call.findViewById(R.id.btnKey8));
		assertTrue(input.getTextSize() < big);
		call.findViewById(R.id.btnBackspace).performLongClick();
		assertEquals("", text(call, R.id.txtInputNumber));
		// With the number cleared, the dial screen stays open past 9 s and has closed by 11 s.
		host.run(9000);
		assertFalse(call.isFinishing());
		host.run(2000);
		assertTrue(call.isFinishing());
	}

	@Test
	public void keypadSearch() {
		// Both contacts share the prefix 100, so typing it shows the search row, and the more
		// button lists both.
		ContactDatabase.getInstance(main).insertContact("1002", "Alice", "", "", "", "", "", "0");
		ContactDatabase.getInstance(main).insertContact("1003", "Bob", "", "", "", "", "", "0");
		AtvCall call = dial("100");
		host.run(500);
		View row = call.findViewById(R.id.searchRow);
		assertEquals(View.VISIBLE, row.getVisibility());
		call.findViewById(R.id.btnSearchMore).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		assertTrue(list.isShowing());
		ListView rows = (ListView) list.findViewById(R.id.listAlert);
		shadowOf(rows).populateItems();
		// The row whose number label contains the second contact's name is clicked, which closes
		// the list and fills in 1003.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (text(rows.getChildAt(i), R.id.txtSearchContanctNumber).contains("Bob"))
				rows.getChildAt(i).findViewById(R.id.baseRow).performClick();
		assertFalse(list.isShowing());
		assertEquals("1003", text(call, R.id.txtInputNumber));
		// the top match is one tap away
		call.findViewById(R.id.btnBackspace).performLongClick();
		tap(call.findViewById(R.id.btnKey1));
		host.run(500);
		call.findViewById(R.id.txtSearchResult).performClick();
		assertEquals("1002", text(call, R.id.txtInputNumber));
	}

	@Test
	public void privateCall() {
		AtvCall call = dial("1002");
		View ptt = call.findViewById(R.id.btnPtt);
		// Pressing PTT down, not clicking it, starts the call; the button stays selected until
		// ACTION_UP.
		touch(ptt, MotionEvent.ACTION_DOWN);
		host.run(500);
		assertTrue(ptt.isSelected());
		assertEquals(View.VISIBLE, call.findViewById(R.id.inCallLayout).getVisibility());
		assertEquals(PtalkApi.CALL_CONNECTED, PtalkApi.PtalkApiCmd(67, null, 0));
		// Placing the call writes a history record whose ssid is the dialled number.
		HistoryRecord last = HistoryDatabase.getInstance(call).getLastRecord();
		assertEquals("1002", last.ssid);
		touch(ptt, MotionEvent.ACTION_UP);
		host.run(500);
		assertFalse(ptt.isSelected());
	}

	@Test
	public void udgCall() {
		// ##555 lists only ##1001, the login number, while ##556 also lists ##1002.
		ContactDatabase.getInstance(main).saveUserGroup("##555", "##1001", "Me only", "", "", "");
		ContactDatabase.getInstance(main).saveUserGroup("##556", "##1001##1002", "Team", "", "", "");
		// a lone "#" is no group, though the UDGs are saved with no group number
		AtvCall call = dial("#");
		View ptt = call.findViewById(R.id.btnPtt);
		touch(ptt, MotionEvent.ACTION_DOWN);
		assertEquals(call.getString(R.string.msg_invalid_number), toast());
		touch(ptt, MotionEvent.ACTION_UP);
		ShadowToast.reset();
		// Choosing ##555 from the search still gives the invalid-number toast, and the call state
		// stays idle.
		for (char c : "#555".toCharArray())
			tap(call.findViewById(c == '#' ? R.id.btnKeySharp : R.id.btnKey5));
		host.run(500);
		call.findViewById(R.id.txtSearchResult).performClick();
		touch(ptt, MotionEvent.ACTION_DOWN);
		host.run(300);
		assertEquals(call.getString(R.string.msg_invalid_number), toast());
		assertEquals(PtalkApi.CALL_IDLE, PtalkApi.PtalkApiCmd(67, null, 0));
		touch(ptt, MotionEvent.ACTION_UP);
		call.findViewById(R.id.btnBackspace).performLongClick();
		// ##556, which has two members, is accepted: PTT turns selected and the history record has
		// callType 4.
		for (char c : "##556".toCharArray())
			tap(call.findViewById(c == '#' ? R.id.btnKeySharp : c == '5' ? R.id.btnKey5 : R.id.btnKey6));
		host.run(500);
		call.findViewById(R.id.txtSearchResult).performClick();
		touch(ptt, MotionEvent.ACTION_DOWN);
		host.run(300);
		assertTrue(ptt.isSelected());
		assertEquals(4, HistoryDatabase.getInstance(call).getLastRecord().callType);
	}

	@Test
	public void emergencyCallFromTitleMenu() {
		// Dialling #7 and tapping PTT stores 7 as the Group1 preference.
		AtvCall call = dial("#7");
		View ptt = call.findViewById(R.id.btnPtt);
		tap(ptt);
		host.run(500);
		assertEquals(7, AtvBase.sPrefs.getInt("Group1", 0));
		// another member talks in the group call: the title-bar menu offers the emergency call
		assertTrue(PtalkApi.simulateGroupTalk(7, 1005));
		host.run(500);
		View menu = call.findViewById(R.id.btnTopRight4);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.performClick();
		// Alert1 and then OK start the emergency call: PTT turns selected and the peer name turns
		// red.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlert1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertOk).performClick();
		host.run(500);
		assertTrue(ptt.isSelected());
		assertEquals(Color.RED, ((TextView) call.findViewById(R.id.txtCallPeer)).getCurrentTextColor());
		// the floor is mine until I release the PTT button
		assertFalse(PtalkApi.simulateGroupTalk(7, 1005));
		tap(ptt);
		host.run(500);
		assertFalse(ptt.isSelected());
	}

	@Test
	public void pttOnFailuresShowTheirMessages() {
		// Peer 1002 is set to state 0, so the first PTT press fails with the not-ready message.
		PtalkApi.setPeerState(1002, 0);
		AtvCall call = dial("1002");
		touch(call.findViewById(R.id.btnPtt), MotionEvent.ACTION_DOWN);
		host.run(300);
		assertEquals(call.getString(R.string.msg_peer_not_ready), toast());
		// codes[i] pairs with msgs[i], and each event 107 with that code must toast its message;
		// for example, code 15 gives msg_busy_peer.
		int[] codes = { 1, 2, 19, 23, 11, 15, 18, 25, 26, 57 };
		int[] msgs = { R.string.msg_invalid_ssid, R.string.msg_system_busy, R.string.msg_system_busy, R.string.msg_system_busy,
				R.string.msg_peer_not_ready, R.string.msg_busy_peer, R.string.msg_no_member, R.string.textmsg_peer_not_enc_pri,
				R.string.textmsg_peer_not_enc_en, R.string.msg_in_voice_call };
		for (int i = 0; i < codes.length; i++) {
			PtalkApi.postEvent(107, codes[i], 1);
			host.run(100);
			assertEquals(call.getString(msgs[i]), toast());
		}
		// no privilege: the message names the missing right
		PtalkApi.setCapabilities(PtalkApi.CAP_CROSS_BUNCH | PtalkApi.CAP_NO_PRIVATE_OUTGOING);
		PtalkApi.setPeerState(1002, 1);
		// Releasing and pressing PTT again retries under the new capabilities.
		touch(call.findViewById(R.id.btnPtt), MotionEvent.ACTION_UP);
		touch(call.findViewById(R.id.btnPtt), MotionEvent.ACTION_DOWN);
		host.run(300);
		assertEquals(call.getString(R.string.msg_no_priv_og_privilege), toast());
		PtalkApi.setCapabilities(0);
		// Code 10 with no capabilities names the cross-bunch privilege.
		PtalkApi.postEvent(107, 10, 1);
		host.run(100);
		assertEquals(call.getString(R.string.msg_no_cross_bunch_privilege), toast());
		// With CAP_NO_OUTGOING set, code 10 gives the no-outgoing message for all four modes
		// alike.
		PtalkApi.setCapabilities(PtalkApi.CAP_EMERGENCY | PtalkApi.CAP_CROSS_BUNCH | PtalkApi.CAP_NO_OUTGOING);
		for (int mode = 1; mode <= 4; mode++) {
			PtalkApi.postEvent(107, 10, mode);
			host.run(100);
			assertEquals(call.getString(R.string.msg_no_og_privilege), toast());
		}
		PtalkApi.setCapabilities(PtalkApi.CAP_CROSS_BUNCH);
		// With only CAP_CROSS_BUNCH, the mode picks the message: modes 1 and 2 the general one, 3
		// the emergency one and 4 the UDG one.
		int[] noRight = { R.string.msg_not_privilege, R.string.msg_not_privilege, R.string.msg_no_emer_privilege, R.string.msg_no_udg_privilege };
		for (int mode = 1; mode <= 4; mode++) {
			PtalkApi.postEvent(107, 10, mode);
			host.run(100);
			assertEquals(call.getString(noRight[mode - 1]), toast());
		}
	}

	@Test
	public void quickPttFromMainButtonAndKey() {
		// quickPTT "2" with a target makes the hidden main button start a call to 1002 directly
		// from the main screen.
		AtvBase.sPrefs.edit().putString("quickPTT", "2").putString("quickPTTSSID", "1002").commit();
		touch(main.findViewById(R.id.btnPTTHidden), MotionEvent.ACTION_DOWN);
		host.run(500);
		AtvCall call = (AtvCall) host.front();
		assertTrue(call.findViewById(R.id.btnPtt).isSelected());
		assertEquals(PtalkApi.CALL_CONNECTED, PtalkApi.PtalkApiCmd(67, null, 0));
		assertEquals("1002", HistoryDatabase.getInstance(call).getLastRecord().ssid);
		touch(call.findViewById(R.id.btnPtt), MotionEvent.ACTION_UP);
		call.findViewById(R.id.btnCallCancel).performClick();
		// 11 s after cancelling, the call screen has finished.
		host.run(11000);
		assertTrue(call.isFinishing());
		// the hardware PTT key: last call (quickPTT 0)
		AtvBase.sPrefs.edit().putString("quickPTT", "0").commit();
		// With quickPTT "0", the headset-hook key opens the call screen on the last peer, 1002.
		main.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0));
		host.run(500);
		call = (AtvCall) host.front();
		assertEquals("1002", text(call, R.id.txtCallPeer));
	}

	@Test
	public void listeningToAGroupMember() {
		// Running hangTimeMs plus 10.5 s lets the group call end and the call screen close by
		// itself.
		AtvCall call = dial("#7");
		tap(call.findViewById(R.id.btnPtt));
		host.run(PtalkApi.hangTimeMs + 10500);
		assertTrue(call.isFinishing());
		host.destroyFinished();
		// a member talks in the scan group #40, not in the primary #7
		AtvBase.changePrefGroup(2, "#40", 1);
		((AtvBase) main).syncGroupsToServer();
		host.run(500);
		// After the sync, a talk in #40 is accepted and opens a call screen that shows talker 1005
		// and peer #40.
		assertTrue(PtalkApi.simulateGroupTalk(40, 1005));
		host.run(500);
		call = (AtvCall) host.front();
		assertEquals("1005", text(call, R.id.txtCallTalker));
		assertEquals("#40", text(call, R.id.txtCallPeer));
		PtalkApi.simulateTalkEnd();
		host.run(1000);
		// answered within the hang time: the floor in #40 is mine
		touch(call.findViewById(R.id.btnPtt), MotionEvent.ACTION_DOWN);
		host.run(300);
		assertTrue(call.findViewById(R.id.btnPtt).isSelected());
		assertEquals("#40", HistoryDatabase.getInstance(call).getLastRecord().ssid);
		touch(call.findViewById(R.id.btnPtt), MotionEvent.ACTION_UP);
		host.run(PtalkApi.hangTimeMs + 500);
		// After the hang time the call is idle again, and the screen closes within another 10.5 s.
		assertEquals(PtalkApi.CALL_IDLE, PtalkApi.PtalkApiCmd(67, null, 0));
		host.run(10500);
		assertTrue(call.isFinishing());
		host.destroyFinished();
		// a UDG call: shown with the UDG's saved name and written with its UDG id
		ContactDatabase.getInstance(main).saveUserGroup("##3110410254", "##6666", "Field team", "", "", "");
		// 3110410254 is larger than an int can hold, so it is passed as a long. The screen shows
		// the saved name, and history keeps the ##-prefixed id and member list.
		assertTrue(PtalkApi.simulateTalk(4, 3110410254L, 6666));
		host.run(500);
		assertEquals("Field team", text(host.front(), R.id.txtCallPeer));
		HistoryRecord udg = HistoryDatabase.getInstance(main).getLastRecord();
		assertEquals("##3110410254", udg.ssid);
		assertEquals("##6666", udg.udgs);
	}

	NotificationManager notifications() {
		return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Binds PttService directly and unwraps the result with asInterface, which only accepts a
	 * local interface, so calls run on the service object in this process.
	 */
	IRemoteService service() {
		return RemoteServiceStub.asInterface(host.service.onBind(new Intent(main, PttService.class)));
	}

	/**
	 * Down and event times are zero. A repeat count above zero marks a held key, as holdSos sends.
	 */
	static KeyEvent key(int action, int code, int repeat) {
		return new KeyEvent(0, 0, action, code, repeat);
	}

	@Test
	public void callAlertSentFromCallMenu() {
		AtvCall call = dial("1002");
		View menu = call.findViewById(R.id.btnTopRight4);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlert1).performClick();
		host.run(500);
		// The success message is read from the toast's custom view, not from its text.
		assertEquals(call.getString(R.string.textmsg_alertsuccess), text(ShadowToast.getLatestToast().getView(), R.id.txtMessage));
		List all = HistoryDatabase.getInstance(call).loadAllHistory();
		HistoryRecord last = (HistoryRecord) all.get(0);
		assertEquals(1, all.size());
		assertEquals("1002", last.ssid);
		// The sent alert is the only history record, with type 4.
		assertEquals(4, last.type);
		// to an unknown number: the menu also offers to create the contact
		menu.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlert2).performClick();
		host.run(100);
		Activity add = host.front();
		assertTrue(add instanceof AtvContactAdd);
		// Alert2 opens AtvContactAdd with the number passed as EXTRAS_SSID.
		assertEquals("1002", add.getIntent().getStringExtra("EXTRAS_SSID"));
	}

	@Test
	public void shortCodeSentAfterConfirm() {
		AtvCall call = dial("*12");
		call.findViewById(R.id.btnTopRight4).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlert1).performClick();
		// Confirming the menu for *12 sends short code 12 without any PTT press.
		assertEquals(12, PtalkApi.receivedShortCode());
	}

	@Test
	public void callAlertReceived() {
		// With notifyRepeat "1", an alert shows notification 1324 and schedules one alarm; closing
		// the alert removes both.
		AtvBase.sPrefs.edit().putString("notifyRepeat", "1").commit();
		PtalkApi.simulateCallAlert(1002);
		host.run(500);
		Notification n = shadowOf(notifications()).getNotification(1324);
		assertNotNull(n);
		assertEquals("1002", shadowOf(n).getContentText().toString());
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		Activity alert = host.front();
		assertTrue(alert instanceof AtvCallAlert);
		assertTrue(Host.texts(alert).contains("1002"));
		alert.findViewById(R.id.btnCallAlertClose).performClick();
		host.run(500);
		assertNull(shadowOf(notifications()).getNotification(1324));
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		assertTrue(alert.isFinishing());
	}

	@Test
	public void absenceBlockAndNotEncryptedNotices() throws Exception {
		// a call missed while absent (113 reason 50), a call blocked (51), a not-encrypted refusal (55)
		PtalkApi.postEvent(113, 1 | (50 << 8), 1002);
		host.run(500);
		Notification absence = shadowOf(notifications()).getNotification(1321);
		assertEquals("1002", shadowOf(absence).getContentText().toString());
		// After this binder packet, a private call from 1004 is refused and reported as
		// notification 1322.
		service().sendPacket(89, new byte[] { -1 });
		assertFalse(PtalkApi.simulatePrivateCall(1004));
		host.run(500);
		Notification block = shadowOf(notifications()).getNotification(1322);
		assertEquals("1004", shadowOf(block).getContentText().toString());
		PtalkApi.postEvent(113, 1 | (55 << 8), 1003);
		host.run(500);
		Activity alert = host.front();
		assertTrue(alert instanceof AtvAlert);
		Dialog message = ShadowDialog.getLatestDialog();
		assertEquals(alert.getString(R.string.textmsg_not_enc_pri), text(message.getWindow().getDecorView(), R.id.txtAlertMessage));
		message.findViewById(R.id.btnAlertOk).performClick();
		assertTrue(alert.isFinishing());
		// tapping a notice opens the main screen, which clears it
		absence.contentIntent.send();
		host.run(500);
		assertNull(shadowOf(notifications()).getNotification(1321));
		// Opening the main screen also resets absencePending to 0, and blockPending likewise
		// below.
		assertEquals(0, AtvBase.sPrefs.getInt("absencePending", -1));
		block.contentIntent.send();
		host.run(500);
		assertNull(shadowOf(notifications()).getNotification(1322));
		assertEquals(0, AtvBase.sPrefs.getInt("blockPending", -1));
	}

	@Test
	public void sosThreeSecondProgramCallsTheContact() throws Exception {
		// Key 267 opens AtvSos from the main screen, and the second down event on AtvSos starts
		// the hold.
		AtvBase.sPrefs.edit().putString("Program 3sec setting", "1").putString("Program 3sec destination", "1002").commit();
		main.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, 267, 0));
		host.run(100);
		AtvSos sos = (AtvSos) host.front();
		sos.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, 267, 0));
		// incoming calls are blocked while the key is held
		assertFalse(PtalkApi.simulatePrivateCall(1003));
		// The hold is timed with a real 2.2 s sleep. A repeat-20 down and an up then end it, and
		// the 3-second program calls 1002.
		Thread.sleep(2200);
		sos.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, 267, 20));
		sos.dispatchKeyEvent(key(KeyEvent.ACTION_UP, 267, 0));
		host.run(500);
		AtvCall call = (AtvCall) host.front();
		assertEquals("1002", text(call, R.id.txtCallPeer));
	}

	@Test
	public void sosTenSecondProgramSilentPttAndSiren() throws Exception {
		// The first hold starts a muted call, and the second ends it and clears the mute.
		AtvBase.sPrefs.edit().putString("Program 10sec setting", "1").putString("Program 10sec destination", "1002").commit();
		main.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, 267, 0));
		host.run(100);
		AtvSos sos = (AtvSos) host.front();
		holdSos(sos);
		assertEquals(PtalkApi.CALL_CONNECTED, PtalkApi.PtalkApiCmd(67, null, 0));
		assertTrue(service().getMuteStatus());
		holdSos(sos);
		assertTrue(sos.isFinishing());
		host.destroyFinished();
		assertFalse(service().getMuteStatus());
		// the siren: loud, looping, stopped by the second hold
		AtvBase.sPrefs.edit().putString("Program 10sec setting", "3").commit();
		MediaPlayer[] siren = new MediaPlayer[1];
		// The create listener captures the siren's player, so its END state can be checked after
		// release.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> siren[0] = player);
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// Music volume starts at 3, so both the raise to maximum and the restore to 3 after the
		// second hold can be seen.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		main.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, 267, 0));
		host.run(100);
		sos = (AtvSos) host.front();
		holdSos(sos);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		holdSos(sos);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(sos.isFinishing());
		host.destroyFinished();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(siren[0]).getState()); // released
	}

	/**
	 * One long press of key 267: a down, a 5.2 s real sleep, a short scheduler run, a repeat-50
	 * down and an up.
	 */
	void holdSos(AtvSos sos) throws Exception {
		sos.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, 267, 0));
		Thread.sleep(5200);
		host.run(10);
		sos.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, 267, 50));
		sos.dispatchKeyEvent(key(KeyEvent.ACTION_UP, 267, 0));
		host.run(500);
	}

	@Test
	public void volumeKeys() throws Exception {
		main.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0));
		host.run(100);
		AtvVolumn bar = (AtvVolumn) host.front();
		SeekBar seek = (SeekBar) bar.findViewById(R.id.seekSpeaker);
		int before = seek.getProgress();
		bar.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0));
		// In the volume bar, one more volume-up moves the speaker seekbar by exactly one step.
		assertEquals(before + 1, seek.getProgress());
		// An audioOutputType of 1 selects the speaker icon and the speakerVolume key; any other
		// value selects the earphone ones.
		int icon = PttService.audioOutputType == 1 ? R.drawable.s_btn_speaker : R.drawable.s_btn_connect_speaker_off;
		assertEquals(icon, shadowOf(((ImageView) bar.findViewById(R.id.imgSpeaker)).getDrawable()).getCreatedFromResId());
		// The bar closes itself about 3 s after the last key.
		host.run(3100);
		assertTrue(bar.isFinishing());
		host.destroyFinished();
		// The preference holds a rounded percent of max: progress 7 of max 15 gives (700 + 7) / 15
		// = 47.
		int percent = (seek.getProgress() * 100 + seek.getMax() / 2) / seek.getMax();
		assertEquals(percent, AtvBase.sPrefs.getInt(PttService.audioOutputType == 1 ? "speakerVolume" : "earphoneVolume", -1));
		// in a dialog the key changes the stream's volume itself
		AtvCall call = dial("1002");
		call.findViewById(R.id.btnTopRight4).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(PttService.streamType, 5, 0);
		int volume = audio.getStreamVolume(PttService.streamType);
		// onKeyDown is called on the open dialog directly, and the stream volume must rise by
		// exactly one.
		menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0));
		assertEquals(volume + 1, audio.getStreamVolume(PttService.streamType));
		menu.dismiss();
		// in mute mode the key turns the mute off instead
		service().setMute(true);
		host.run(100);
		main.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
		host.run(100);
		assertFalse(service().getMuteStatus());
		assertFalse(host.front() instanceof AtvVolumn);
		// a channel key opens the call screen
		main.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP, 0));
		host.run(100);
		assertTrue(host.front() instanceof AtvCall);
		assertEquals(View.VISIBLE, host.front().findViewById(R.id.dialLayout).getVisibility());
	}

	@Test
	public void headsetAndRemotePttButtons() {
		// A call with 1002 is set up first, so the buttons below act on it.
		AtvCall call = dial("1002");
		tap(call.findViewById(R.id.btnPtt));
		host.run(500);
		// the wired headset / remote button (media button): pressed, the floor is mine; released, the peer can talk
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0)));
		host.run(500);
		// While the media button is held, a talk from 1002 is refused. After release, pttKeyHeld
		// is false and the talk is accepted.
		assertFalse(PtalkApi.simulatePrivateCall(1002));
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0)));
		host.run(500);
		assertFalse(PttService.pttKeyHeld);
		assertTrue(PtalkApi.simulatePrivateCall(1002));
		PtalkApi.simulateTalkEnd();
		host.run(500);
		// the Bluetooth headset's PTT button ("+PTT=P"), with the company category the Bluetooth stack adds
		Intent ptt = new Intent(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
				.addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY + "." + BluetoothAssignedNumbers.PLANTRONICS)
				.putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD, "+PTT")
				.putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS, new Object[] { "P" });
		// Android delivers it only where the filter takes the category too (the host matches the action alone)
		assertTrue(shadowOf(host.app).getRegisteredReceivers().stream().anyMatch(w -> w.intentFilter.match(null, ptt, false, "") >= 0));
		main.sendBroadcast(ptt);
		host.run(500);
		// The vendor +PTT press holds the floor the same way, so a talk from 1002 is refused.
		assertFalse(PtalkApi.simulatePrivateCall(1002));
	}
}

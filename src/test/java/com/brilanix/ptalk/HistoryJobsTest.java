/*
 * Robolectric tests that drive the call-history screens end to end, from a home screen reached by
 * logging in during setUp. Each test either writes records straight into HistoryDatabase or
 * simulates calls through PtalkApi, then opens the history tab and acts through clicks, key events
 * and dialogs. Host runs the main looper and follows the activities that get started, so each
 * click is followed by host.run before the front screen or the latest dialog is read.
 */
package com.brilanix.ptalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvCall;
import com.brilanix.appg.atv.AtvVolumn;
import com.brilanix.appg.atv.group.AtvGroupUDGAdd;
import com.brilanix.appg.atv.history.AtvHistoryDetail;
import com.brilanix.appg.atv.history.AtvHistoryDetailDelete;
import com.brilanix.appg.atv.history.AtvHistoryForUser;
import com.brilanix.appg.atv.history.AtvHistoryListEdit;
import com.brilanix.appg.atv.history.FrgMainHistory;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.ptalkapi.PtalkApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The call history jobs, from the home screen's history tab. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
	/**
	 * Rebuilt for each test, so database singletons and the engine start empty every time.
	 */
	Host host;
	HistoryDatabase db;
	/**
	 * The home screen, which holds the history tab's button used by openHistoryTab.
	 */
	Activity four;

	/** A fresh install with the contact Bob (1002), logged in as 1001, on the home screen. */
	@Before
	public void setUp() {
		host = new Host();
		// Written before the first launch, so the app starts with this preference already set.
		host.app.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE).edit().putInt("initGuideState", 1).commit();
		// Peer 1002 now has a contact name, so history rows for 1002 are expected to show "Bob".
		ContactDatabase.getInstance(host.app).insertContact("1002", "Bob", "", "", "", "", "", "0");
		db = HistoryDatabase.getInstance(host.app);
		Activity login = host.launch();
		Host.fillLogin(login, "1001", "pw", "127.0.0.1");
		login.findViewById(R.id.btnAgree).performClick();
		login.findViewById(R.id.btnStart).performClick();
		// Gives the login step three seconds of looper time, plus whatever settle adds, to reach
		// the main screen.
		host.run(3000);
		host.front().findViewById(R.id.btnBottomSetting).performClick(); // main screen: Navi -> home
		host.run(500);
		four = host.front();
	}

	/** The history tab, once its loader thread has filled the list. */
	FrgMainHistory openHistoryTab(int rows) {
		// Each test runs this once, on the home screen saved in setUp.
		four.findViewById(R.id.btnFourHistory).performClick();
		host.run(300);
		FrgMainHistory history = (FrgMainHistory) host.front();
		waitRows(history, rows);
		return history;
	}

	/**
	 * Polls until the list holds the expected number of rows, then lays it out so rows can be read
	 * with getChildAt.
	 */
	ListView waitRows(Activity a, int rows) {
		ListView l = (ListView) a.findViewById(R.id.list);
		// Gives up after at most 100 rounds. The assertEquals below then fails with the count that
		// was actually reached.
		for (int i = 0; i < 100 && l.getCount() != rows; i++) {
			host.run(20);
			try {
				// Real time for the loader thread, which the looper alone does not advance.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertEquals(rows, l.getCount());
		// A ListView has no child views until it is laid out. At 2000 px tall, every row the tests
		// expect gets a child view, and child i is row i.
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 2000);
		return l;
	}

	/**
	 * Valid only on a list that waitRows has laid out.
	 */
	static String name(ListView l, int i) {
		return ((TextView) l.getChildAt(i).findViewById(R.id.txtName)).getText().toString();
	}

	/**
	 * The dialog shown most recently anywhere, so it must be read right after the click that
	 * opened it.
	 */
	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Back on a screen after the one above it closed: Android hands the result and resumes it. */
	void backTo(Activity finished, Activity caller) {
		host.returnResult(finished);
		// The extra resume makes the caller run its resume step with the result already delivered.
		new Instrumentation().callActivityOnResume(caller);
		host.run(300);
	}

	/** Picks the entry of the history filter ("view by call"). */
	void filter(FrgMainHistory history, int entry) {
		// Entry indexes in the filter list, as the tests use them: 2 received, 3 missed, 4 call
		// alert.
		history.findViewById(R.id.btnTopRight4).performClick(); // panel menu -> view by call
		host.run(300);
		dialog().findViewById(R.id.btnAlert1).performClick();
		host.run(300);
		((ListView) dialog().findViewById(R.id.listAlert)).getChildAt(entry).performClick();
		host.run(300);
	}

	@Test
	public void historyListShowsCallsWithContactNamesAndFiltersByKind() {
		PtalkApi.simulatePrivateCall(1002); // Bob calls: a received record
		host.run(500);
		PtalkApi.simulateTalkEnd();
		// Waits out the hang time plus a margin, so the call has ended and its record is written
		// before the tab loads.
		host.run(PtalkApi.hangTimeMs + 500);
		db.insertRecord("#5", 2, 1, "1001"); // a sent group call
		FrgMainHistory history = openHistoryTab(2);
		ListView l = waitRows(history, 2);
		// The group record was written after Bob's call and is expected first.
		assertEquals("#5", name(l, 0));
		assertEquals("Bob", name(l, 1));

		filter(history, 2); // received
		l = waitRows(history, 1);
		assertEquals("Bob", name(l, 0));
	}

	@Test
	public void statusIconCallsBackAndLongPressDeletesTheMergedRecords() {
		db.insertRecord("1002", 1, 1, "1001");
		db.insertRecord("1002", 1, 2, "1002");
		// Both records share peer 1002 and differ only in their third argument. They are expected
		// to merge into a single row whose counter shows "(2)".
		FrgMainHistory history = openHistoryTab(1); // one row for both, "(2)"
		ListView l = waitRows(history, 1);
		assertEquals("(2)", ((TextView) l.getChildAt(0).findViewById(R.id.txtCount)).getText().toString());

		l.getChildAt(0).findViewById(R.id.imgStatus).performClick();
		host.run(300);
		Activity call = host.front();
		assertTrue(call instanceof AtvCall);
		assertEquals("1002", call.getIntent().getStringExtra("PeerStr"));
		assertEquals(1, call.getIntent().getIntExtra("CallType", 0));
		// Closed so the history tab is front again for the long press.
		call.finish();

		l.getChildAt(0).findViewById(R.id.imgStatus).performLongClick();
		host.run(300);
		dialog().findViewById(R.id.btnAlert2).performClick(); // delete
		waitRows(history, 0);
		// Deleting the merged row removes both of its records, not just one.
		assertTrue(db.loadAllHistory().isEmpty());
	}

	@Test
	public void listEditDeletesTheTickedRecords() {
		db.insertRecord("1002", 1, 1, "1001");
		db.insertRecord("#5", 2, 1, "1001");
		FrgMainHistory history = openHistoryTab(2);
		// The key event goes straight to the screen's handler. No window dispatch is involved.
		history.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		host.run(300);
		dialog().findViewById(R.id.btnAlert3).performClick(); // delete individually
		host.run(300);
		AtvHistoryListEdit edit = (AtvHistoryListEdit) host.front();
		ListView l = waitRows(edit, 2);
		// Ticking one row puts the count of ticked rows on the OK button, as "Delete(1)" shows.
		l.getChildAt(0).findViewById(R.id.btnChk).performClick(); // the newest: #5
		assertEquals("Delete(1)", ((TextView) edit.findViewById(R.id.btnOk)).getText().toString());
		edit.findViewById(R.id.btnOk).performClick();
		host.run(300);
		assertTrue(edit.isFinishing());
		// Returns the edit screen's result to the tab, which then reloads with only Bob's record
		// left.
		backTo(edit, history);
		assertEquals("Bob", name(waitRows(history, 1), 0));
	}

	@Test
	public void recordedCallIsPlayedFromThePerUserHistoryWithVolumeKeys() throws Exception {
		PtalkApi.setCapabilities(PtalkApi.CAP_UDG | 0x8000); // the server grants recording
		// With this limit and the old 1,000,000-byte file, the two recordings exceed it, and the
		// old file is expected to be deleted.
		host.app.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE).edit().putString("recordSize", "1").commit();
		File folder = new File(Environment.getExternalStorageDirectory(), "ptalk/REC");
		folder.mkdirs();
		File old = new File(folder, "20000101_000000_1.wav"); // an old recording: with the new one, over 1 MB
		try (RandomAccessFile f = new RandomAccessFile(old, "rw")) {
			f.setLength(1000000);
		}
		PtalkApi.simulatePrivateCall(1002); // Bob talks for 3 s, the call ends after the hang time
		host.run(500);
		assertEquals(View.VISIBLE, host.front().findViewById(R.id.imgRecord).getVisibility());
		// Moves the clock one second ahead without running the looper. The recording must still
		// cover the whole call.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the service's thread is held up: the next recording tick comes late
		host.run(2500);
		PtalkApi.simulateTalkEnd();
		host.run(PtalkApi.hangTimeMs + 500);
		HistoryRecord call = (HistoryRecord) db.loadAllHistory().get(0);
		long length = call.endTime - call.startTime;
		// The call's end time falls after the hang time, so the length includes it.
		assertTrue(length >= PtalkApi.hangTimeMs + 3000);
		File rec = new File(call.recName);
		assertEquals(folder, rec.getParentFile());
		// 8000 samples per second at 2 bytes each is 16 bytes per ms, after a 44-byte header. A
		// 5000 ms call gives 44 + 80000 = 80044 bytes, and the tolerance of 3200 bytes allows 200
		// ms either way.
		assertEquals(44 + 16 * length, rec.length(), 3200); // 8 kHz 16-bit from the call's start to its end
		assertFalse(old.exists());
		FrgMainHistory history = openHistoryTab(1);
		waitRows(history, 1).getChildAt(0).findViewById(R.id.btnMore).performClick();
		host.run(300);
		AtvHistoryForUser user = (AtvHistoryForUser) host.front();
		assertTrue(Host.texts(user).contains("Bob"));

		ListView l = waitRows(user, 1);
		// Whole seconds of the length, for example 5300 ms shows "00:00:05". The format only fits
		// calls under a minute.
		assertEquals(String.format("00:00:%02d", length / 1000), ((TextView) l.getChildAt(0).findViewById(R.id.txtPeriod)).getText().toString());
		l.getChildAt(0).findViewById(R.id.imgAudioPlay).performClick();
		// Host makes every sound last one second, so this playback ends on its own once the looper
		// runs past that.
		Dialog playback = dialog();
		assertTrue(playback.isShowing());
		assertTrue(AtvHistoryForUser.playing);
		playback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// 1500 ms is more than the one-second sound, so playback is over by the time of the checks
		// below.
		host.run(1500); // the volume screen opens, the one-second recording ends
		assertTrue(host.activities.stream().anyMatch(a -> a instanceof AtvVolumn));
		assertFalse(playback.isShowing());
		assertFalse(AtvHistoryForUser.playing);
		// Playing and leaving the playback keeps the recording file.
		assertTrue(rec.exists());
	}

	@Test
	public void rejectedCallIsMissedAndReceivedCallAlertIsListed() {
		FrgMainHistory history = openHistoryTab(0);
		history.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		host.run(300);
		dialog().findViewById(R.id.btnAlert2).performClick(); // reject calls
		host.run(300);
		ListView rows = (ListView) dialog().findViewById(R.id.listAlert);
		// The dialog's list has no child rows until it is populated, so getChildAt(3) would return
		// nothing without this.
		shadowOf(rows).populateItems();
		rows.getChildAt(3).findViewById(R.id.baseRow).performClick(); // private calls
		dialog().findViewById(R.id.btnAlertOk).performClick();
		host.run(300);

		assertTrue(PtalkApi.simulatePrivateCall(1002));
		host.run(500);
		// The call was accepted by the engine but rejected by the app, so no call screen opened
		// and the engine is back to CALL_IDLE.
		assertFalse(host.activities.stream().anyMatch(a -> a instanceof AtvCall));
		assertEquals(PtalkApi.CALL_IDLE, PtalkApi.PtalkApiCmd(67, null, 0));
		PtalkApi.simulateCallAlert(1002);
		host.run(500);

		// The tab stayed in front the whole time. Resuming it again makes it run its resume step
		// before the filter is applied.
		new Instrumentation().callActivityOnResume(history);
		filter(history, 3); // missed
		assertEquals("Bob", name(waitRows(history, 1), 0));
		filter(history, 4); // call alert
		assertEquals("Bob", name(waitRows(history, 1), 0));
	}

	@Test
	public void historyRowOpensTheDetailWhoseMenuDeletesItsRecords() {
		db.insertRecord("1002", 1, 1, "1001");
		db.insertRecord("1002", 1, 2, "1002");
		db.insertRecord("#5", 2, 1, "1001");
		// Bob's two records merge into one row, so three records give two rows, with Bob at index
		// 1.
		FrgMainHistory history = openHistoryTab(2);
		waitRows(history, 2).getChildAt(1).findViewById(R.id.baseRow).performClick();
		host.run(300);
		AtvHistoryDetail detail = (AtvHistoryDetail) host.front();
		// The detail screen lists each of Bob's records separately.
		assertEquals(2, waitRows(detail, 2).getCount());
		assertTrue(Host.texts(detail).contains("Bob"));

		detail.findViewById(R.id.btnMore).performClick(); // all calls with Bob, named
		host.run(300);
		Activity user = host.front();
		assertTrue(user instanceof AtvHistoryForUser);
		assertTrue(Host.texts(user).contains("Bob"));
		// Closed so the detail screen is front again for its menu.
		user.finish();

		detail.findViewById(R.id.btnTopRight1).performClick(); // menu -> delete
		host.run(300);
		dialog().findViewById(R.id.btnAlert2).performClick();
		host.run(300);
		AtvHistoryDetailDelete delete = (AtvHistoryDetailDelete) host.front();
		// Every record of the detail is ticked, so Bob's row vanishes and only "#5" is left.
		delete.findViewById(R.id.btnChkAll).performClick();
		delete.findViewById(R.id.btnOk).performClick();
		host.run(300);
		assertTrue(delete.isFinishing());
		new Instrumentation().callActivityOnResume(history);
		assertEquals("#5", name(waitRows(history, 1), 0));
	}

	@Test
	public void udgRecordIsAddedAsAGroupFromTheHistoryMenu() {
		// The key is "##" plus the checksum of the member list. The record's peer string adds each
		// member after "##".
		String key = "##" + AtvBase.groupListChecksum(new ArrayList<Long>(Arrays.asList(1002L, 1003L)));
		db.insertRecord(key + "##1002##1003", 4, 1, "1001"); // a UDG call as the service records it
		FrgMainHistory history = openHistoryTab(1);
		ListView l = waitRows(history, 1);
		// The row shows the first member's contact name, not the key.
		assertEquals("Bob", name(l, 0)); // the first member's name
		l.getChildAt(0).findViewById(R.id.imgStatus).performLongClick();
		host.run(300);
		dialog().findViewById(R.id.btnAlert1).performClick(); // add group
		host.run(300);
		AtvGroupUDGAdd add = (AtvGroupUDGAdd) host.front();
		((EditText) add.findViewById(R.id.edtName)).setText("Pair");
		add.findViewById(R.id.btnTopRight1).performClick();
		host.run(300);
		assertTrue(add.isFinishing());
		// The group is stored as a contact memo under the same key, with the name that was typed
		// and the member string.
		assertEquals("Pair", ContactDatabase.getInstance(host.app).findMemoBySsid(key).name);
		assertEquals("##1002##1003", ContactDatabase.getInstance(host.app).findMemoBySsid(key).udgs);
	}
}

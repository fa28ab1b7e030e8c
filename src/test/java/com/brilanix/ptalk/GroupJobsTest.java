/*
 * Walks the group tab of the home screen through the Host harness. Each test logs in as 1001 with
 * chosen engine capabilities, then drives rows, dialogs and the group add, detail and modify
 * screens. Helpers lay out the ListView by hand and page through it to find a row by name, return
 * results to calling screens and resume them, and read the engine's four group slots through a raw
 * command. Assertions check preferences, engine slots, row views, call intents and the contact
 * store.
 */
package com.brilanix.ptalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvCall;
import com.brilanix.appg.atv.contact.AtvContactUDGAdd;
import com.brilanix.appg.atv.group.AtvGroupAdd;
import com.brilanix.appg.atv.group.AtvGroupDetail;
import com.brilanix.appg.atv.group.AtvGroupModify;
import com.brilanix.appg.atv.group.FrgMainGroup;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Memo;
import com.brilanix.ptalkapi.PtalkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/** The group jobs, from the home screen's group tab. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
	Host host;
	SharedPreferences prefs;

	/** Logs in as 1001 with the given engine capabilities and opens the group tab from the home screen. */
	FrgMainGroup openGroupTab(int capabilities) {
		// Each call makes a new Host, so any earlier harness state is left behind.
		host = new Host();
		PtalkApi.setCapabilities(capabilities);
		prefs = host.app.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
		// Set before launch so that the launched screen is the login screen the next lines fill
		// in.
		prefs.edit().putInt("initGuideState", 1).commit();
		Activity login = host.launch();
		Host.fillLogin(login, "1001", "pw", "127.0.0.1");
		login.findViewById(R.id.btnAgree).performClick();
		login.findViewById(R.id.btnStart).performClick();
		// Gives the login and the move to the main screen 3 s of host time.
		host.run(3000);
		host.front().findViewById(R.id.btnBottomSetting).performClick(); // main screen: Navi -> home
		host.run(500);
		host.front().findViewById(R.id.btnFourGroup).performClick();
		host.run(500);
		return (FrgMainGroup) host.front();
	}

	FrgMainGroup openGroupTab() {
		return openGroupTab(PtalkApi.CAP_UDG | PtalkApi.CAP_EMERGENCY);
	}

	static ListView list(Activity a) {
		ListView l = (ListView) a.findViewById(R.id.list);
		// Measures and lays the list out at 480 by 4000 pixels, so that it builds child rows that
		// getChildAt can return.
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 4000);
		return l;
	}

	/** The row (baseRow) that shows this name, scrolled into view. */
	static View row(Activity a, String name) {
		ListView l = list(a);
		// Pages through the list, stepping one less than the number of visible rows so that pages
		// overlap by one row. Math.max keeps the step at least 1 when no row is built. The method
		// returns the row's baseRow, the click target; callers use getParent to reach the row's
		// other views, and null means no row shows the name.
		for (int first = 0; first < l.getCount(); first += Math.max(1, l.getChildCount() - 1)) {
			l.setSelection(first);
			l = list(a);
			for (int i = 0; i < l.getChildCount(); i++)
				if (name.equals(((TextView) l.getChildAt(i).findViewById(R.id.txtName)).getText().toString()))
					return l.getChildAt(i).findViewById(R.id.baseRow);
		}
		return null;
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Back on a screen after the one above it closed: Android hands the result and resumes it. */
	void backTo(Activity finished, Activity caller) {
		host.returnResult(finished);
		new Instrumentation().callActivityOnResume(caller);
		// Lets the work posted on resume, such as a list refresh, run before the caller is
		// inspected.
		host.run(300);
	}

	static short[] engineSlots() {
		// Command 81 fills 8 bytes, read as four shorts at offsets 0, 2, 4 and 6 in ByteBuffer's
		// default big-endian order.
		ByteBuffer buf = ByteBuffer.allocate(8);
		PtalkApi.PtalkApiCmd(81, buf.array(), 8);
		return new short[] { buf.getShort(0), buf.getShort(2), buf.getShort(4), buf.getShort(6) };
	}

	/** Panel menu -> Add UDG, name, members through the member picker, save. */
	AtvGroupAdd addUdg(FrgMainGroup groups, String name, String... members) {
		// btnTopRight4 opens the panel menu, and its second entry opens the group add screen.
		groups.findViewById(R.id.btnTopRight4).performClick();
		host.run(300);
		dialog().findViewById(R.id.btnAlert2).performClick();
		host.run(300);
		AtvGroupAdd add = (AtvGroupAdd) host.front();
		((EditText) add.findViewById(R.id.edtName)).setText(name);
		add.findViewById(R.id.baseBtnUDGSelect).performClick();
		host.run(300);
		AtvContactUDGAdd pick = (AtvContactUDGAdd) host.front();
		// Each member number is typed and added one at a time in the picker.
		for (String m : members) {
			((EditText) pick.findViewById(R.id.edtNumAdd)).setText(m);
			pick.findViewById(R.id.btnNumAdd).performClick();
		}
		pick.findViewById(R.id.btnOk).performClick();
		host.run(300);
		// The picker's result is handed to the add screen before saving, so that the members are
		// part of the saved UDG.
		host.returnResult(pick);
		add.findViewById(R.id.btnTopRight1).performClick();
		host.run(300);
		backTo(add, groups);
		return add;
	}

	@Test
	public void groupListShowsAssignedGroupsAndSelectsThePrimaryGroupIntoTheEngine() {
		FrgMainGroup groups = openGroupTab();
		assertEquals(255, list(groups).getCount()); // groups 1..255 are assigned to the account
		assertNotNull(row(groups, "#3"));

		groups.findViewById(R.id.btnTopRight4).performClick(); // panel menu -> select groups
		host.run(300);
		dialog().findViewById(R.id.btnAlert1).performClick();
		host.run(300);
		ListView choices = (ListView) dialog().findViewById(R.id.listAlert);
		choices.getChildAt(3).performClick(); // header "not affiliated", #1, #2, #3
		dialog().findViewById(R.id.btnAlertOk).performClick();
		host.run(500);

		assertEquals(3, prefs.getInt("Group1", 0));
		// Engine slot 0 holds the group stored as Group1.
		assertEquals(3, engineSlots()[0]);
		View row = row(groups, "#3");
		assertEquals(View.VISIBLE, ((View) row.getParent()).findViewById(R.id.imgSelect_s).getVisibility());
	}

	@Test
	public void longPressJoinsAndLeavesAScanGroupAndRefusesAFourth() {
		FrgMainGroup groups = openGroupTab(PtalkApi.CAP_UDG | PtalkApi.CAP_RENTAL);
		assertEquals(99, prefs.getInt("Group2", 0)); // the command group #99 joins by itself on a rental account
		row(groups, "#5").performLongClick();
		host.run(500);
		assertEquals(5, prefs.getInt("Group3", 0));
		// The joined group appears in exactly one engine slot.
		assertEquals(1, findSlot(5));
		assertEquals(View.VISIBLE, ((View) row(groups, "#5").getParent()).findViewById(R.id.imgSelect_r).getVisibility());

		row(groups, "#6").performLongClick();
		host.run(300);
		row(groups, "#7").performLongClick(); // three scan groups are the most
		host.run(300);
		// With #99, #5 and #6 joined, #7 is put in no slot and a dialog is shown.
		assertEquals(0, findSlot(7));
		assertTrue(dialog().isShowing());

		row(groups, "#5").performLongClick(); // a joined one is left again
		host.run(500);
		assertEquals(0, findSlot(5));
		// Once #5 is left, #6 moves up into Group3.
		assertEquals(6, prefs.getInt("Group3", 0));
		row(groups, "#99").performLongClick(); // the command group is not left
		host.run(300);
		assertEquals(1, findSlot(99));
	}

	/**
	 * Counts the engine slots that hold this group; 0 means it is absent and 1 means it appears
	 * once.
	 */
	private static int findSlot(int group) {
		int n = 0;
		for (short s : engineSlots())
			if (s == group)
				n++;
		return n;
	}

	@Test
	public void rowTapCallsTheGroupDetailButtonRenamesItAndSortGivesNameSections() {
		FrgMainGroup groups = openGroupTab();
		row(groups, "#2").performClick();
		host.run(500);
		Activity call = host.front();
		assertTrue(call instanceof AtvCall);
		assertEquals("#2", call.getIntent().getStringExtra("PeerStr"));
		// A tap on a group row starts a group call, CallType 2.
		assertEquals(2, call.getIntent().getIntExtra("CallType", 0));
		call.finish();

		row(groups, "#7").findViewById(R.id.btnDetail).performClick(); // the row's detail button edits the group
		host.run(300);
		Activity modify = host.front();
		assertTrue(modify instanceof AtvGroupModify);
		((EditText) modify.findViewById(R.id.edtName)).setText("Alpha");
		modify.findViewById(R.id.btnTopRight1).performClick();
		host.run(300);
		backTo(modify, groups);
		View alpha = (View) row(groups, "Alpha").getParent();
		// In the default order the renamed row shows no section header.
		assertEquals(View.GONE, alpha.findViewById(R.id.txtSection).getVisibility());

		// Calls onKeyUp directly with the Menu key to open the group menu.
		groups.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		host.run(300);
		dialog().findViewById(R.id.btnAlert5).performClick(); // sort
		host.run(300);
		((ListView) dialog().findViewById(R.id.listAlert)).getChildAt(1).performClick(); // by name
		host.run(300);
		alpha = (View) row(groups, "Alpha").getParent();
		// After the sort by name, the row shows the header "A" taken from its name.
		assertEquals(View.VISIBLE, alpha.findViewById(R.id.txtSection).getVisibility());
		assertEquals("A", ((TextView) alpha.findViewById(R.id.txtSection)).getText().toString());
	}

	@Test
	public void groupAddRefusesAnEmptyNameAndSavesTheUdg() {
		FrgMainGroup groups = openGroupTab();
		groups.findViewById(R.id.btnTopRight4).performClick();
		host.run(300);
		dialog().findViewById(R.id.btnAlert2).performClick();
		host.run(300);
		Activity add = host.front();
		add.findViewById(R.id.btnTopRight1).performClick();
		assertEquals(host.app.getString(R.string.textmsg_entername), ShadowToast.getTextOfLatestToast());
		// The add screen stays open after the refusal and is finished by hand before the real add.
		assertFalse(add.isFinishing());
		add.finish();

		addUdg(groups, "Team", "1002", "1003");
		View row = row(groups, "Team");
		assertNotNull(row);
		// The row's number line for the two-member UDG reads "1002 [3]".
		assertEquals("1002 [3]", ((TextView) row.findViewById(R.id.txtPhone)).getText().toString());
		// Index 255 comes right after the 255 numbered groups, so it is the new UDG.
		Memo udg = ContactDatabase.getInstance(host.app).loadGroups(0, "en").get(255);
		assertEquals("##1002##1003", udg.udgs);
	}

	@Test
	public void groupDetailShowsMemberPresenceAndCallsAnAvailableMember() {
		FrgMainGroup groups = openGroupTab();
		addUdg(groups, "Team", "1002", "1003");
		// Marks member 1003 offline in the engine stub before the detail screen opens.
		PtalkApi.setPeerState(1003, 0); // offline
		row(groups, "Team").performLongClick();
		host.run(300);
		dialog().findViewById(R.id.btnAlert2).performClick(); // view group
		host.run(300);
		AtvGroupDetail detail = (AtvGroupDetail) host.front();
		assertTrue(Host.texts(detail).contains("Team"));

		detail.findViewById(R.id.btnUDG).performClick(); // members, presence through 9 / 118 / 86
		host.run(500);
		ListView members = (ListView) dialog().findViewById(R.id.listAlert);
		assertEquals(3, members.getChildCount());
		// Child 1 holds 1002, whose PTT button is enabled; child 2 holds the offline 1003, whose
		// button is disabled.
		View available = members.getChildAt(1).findViewById(R.id.btnPTT);
		assertTrue(available.isEnabled());
		assertFalse(members.getChildAt(2).findViewById(R.id.btnPTT).isEnabled());
		available.performClick();
		host.run(500);
		Activity call = host.front();
		assertTrue(call instanceof AtvCall);
		assertEquals("1002", call.getIntent().getStringExtra("PeerStr"));
		// Calling a member starts a private call, CallType 1.
		assertEquals(1, call.getIntent().getIntExtra("CallType", 0));
	}

	@Test
	public void groupModifyRenamesAndTheDetailMenuDeletes() throws Exception {
		FrgMainGroup groups = openGroupTab();
		addUdg(groups, "Team", "1002", "1003");
		row(groups, "Team").performLongClick();
		host.run(300);
		dialog().findViewById(R.id.btnAlert2).performClick();
		host.run(300);
		AtvGroupDetail detail = (AtvGroupDetail) host.front();
		detail.findViewById(R.id.btnTopRight2).performClick(); // modify
		host.run(300);
		AtvGroupModify modify = (AtvGroupModify) host.front();
		File photo = new File(host.app.getCacheDir(), "photo.jpg"); // a photo is picked; the phone turns on the crop screen
		Files.write(photo.toPath(), new byte[] { 1 });
		modify.findViewById(R.id.imgPhoto).performClick();
		host.run(300);
		// Returns the one-byte file's Uri as the result of the last outside intent, which the
		// photo click sent.
		shadowOf(modify).receiveResult(host.outside.get(host.outside.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		host.run(300);
		Bundle state = new Bundle();
		// Saves the modify screen's state, then cancels the crop screen in front of it.
		new Instrumentation().callActivityOnSaveInstanceState(modify, state);
		host.front().findViewById(R.id.btn_cancle).performClick();
		// Rebuilds the modify screen from the saved state and puts the new instance in the old
		// one's place in host.activities, so that returnResult later finds it.
		host.activities.set(host.activities.indexOf(modify), modify = Robolectric.buildActivity(AtvGroupModify.class, modify.getIntent()).setup(state).get());
		((EditText) modify.findViewById(R.id.edtName)).setText("Crew");
		modify.findViewById(R.id.btnTopRight1).performClick();
		host.run(300);
		host.returnResult(modify);
		assertTrue(Host.texts(detail).contains("Crew"));
		assertTrue(Host.texts(detail).contains("1002 [3]"));

		detail.findViewById(R.id.btnPTT).performClick(); // PTT from the detail calls the UDG
		host.run(300);
		Activity call = host.front();
		// PTT from the detail screen starts a UDG call, CallType 4.
		assertEquals(4, call.getIntent().getIntExtra("CallType", 0));
		call.finish();

		View decor = detail.getWindow().getDecorView(); // the Menu key opens the group menu
		// Sends the Menu key through the window's decor view, as a real key press would arrive.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		host.run(300);
		dialog().findViewById(R.id.btnAlert4).performClick(); // delete
		host.run(300);
		dialog().findViewById(R.id.btnAlertOk).performClick(); // confirm
		host.run(300);
		assertTrue(detail.isFinishing());
		backTo(detail, groups);
		assertNull(row(groups, "Crew"));
		// After the delete only the 255 numbered groups remain.
		assertEquals(255, ContactDatabase.getInstance(host.app).loadGroups(0, "en").size());
	}
}

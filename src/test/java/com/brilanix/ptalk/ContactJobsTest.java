/*
 * Exercises the contact, favorite and group tabs of the home screen, plus the image crop screen,
 * under Robolectric with native graphics. setUp resets the API, stores initGuideState 1 in the
 * preferences, launches the host and opens the four-tab screen. Each test seeds the shared
 * ContactDatabase, clicks through screens with helpers that settle the host and return the front
 * activity, and checks both what the lists show and what the database holds. Screens that finish
 * with a result are handed back through back, and started screens are found by class in the host's
 * activity list.
 */
package com.brilanix.ptalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvCall;
import com.brilanix.appg.atv.AtvFour;
import com.brilanix.appg.atv.contact.AtvContactAdd;
import com.brilanix.appg.atv.contact.AtvContactDetail;
import com.brilanix.appg.atv.contact.AtvContactListEdit;
import com.brilanix.appg.atv.contact.AtvContactUDGAdd;
import com.brilanix.appg.atv.contact.FrgMainContact;
import com.brilanix.appg.atv.favorite.AtvFavoriteListEdit;
import com.brilanix.appg.atv.favorite.FrgMainFavorite;
import com.brilanix.appg.atv.group.AtvGroupAdd;
import com.brilanix.appg.atv.group.AtvGroupUDGAdd;
import com.brilanix.appg.atv.group.FrgMainGroup;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.ptalkapi.PtalkApi;
import com.calledor.crop.AtvCropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Contacts, favorites, user-defined groups and image crop, run from the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactJobsTest {
	Host host;
	AtvFour four;
	/**
	 * Singleton bound to the application context; tests seed it before opening a tab so the list
	 * loads those rows.
	 */
	ContactDatabase db;

	@Before
	public void setUp() {
		PtalkApi.reset();
		host = new Host();
		// commit writes synchronously, so the value is stored before launch runs.
		host.app.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE).edit().putInt("initGuideState", 1).commit();
		host.launch();
		four = (AtvFour) host.start(new Intent(host.app, AtvFour.class));
		db = ContactDatabase.getInstance(host.app);
	}

	/**
	 * Inserts a contact with every optional field empty and last argument 0, unlike the 1 given to
	 * a starred contact in the backup test.
	 */
	void seed(String name, String number) {
		db.insertContact(number, name, "", "", "", "", "", "0");
	}

	/**
	 * Returns whatever activity is in front after settling, which may be a newly started screen or
	 * the same one.
	 */
	Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		host.settle();
		return host.front();
	}

	/** The rows the list shows. */
	static List<View> rows(ListView list) {
		// Idles the main looper first so pending adapter changes are laid out; only attached child
		// views are collected, so rows scrolled out of view are left out.
		shadowOf(Looper.getMainLooper()).idle();
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++)
			out.add(list.getChildAt(i));
		return out;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list))
			out.add(text(row, R.id.txtName));
		return out;
	}

	/**
	 * setText runs the field's text watchers, so a search field filters before the settle
	 * finishes.
	 */
	void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
		host.settle();
	}

	/**
	 * Sends only a key-up, straight to onKeyUp, with no matching key-down.
	 */
	void menuKey(Activity a) {
		a.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		host.settle();
	}

	/** Clicks a button of the dialog in front. */
	Activity dialogClick(int id) {
		// Takes the most recently created dialog, so it has to be the one the previous step
		// opened.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		host.settle();
		return host.front();
	}

	/** Closes a screen that set its result and hands the result back. */
	void back(Activity finished) {
		// The screen must already have called finish before its result goes back to the screen
		// that started it.
		assertTrue(finished.isFinishing());
		host.returnResult(finished);
	}

	Activity lastStarted(Class<?> cls) {
		// Walks from the newest activity backwards comparing the exact class, so the latest
		// instance wins, a subclass does not match, and null means none was started.
		for (int i = host.activities.size() - 1; i >= 0; i--)
			if (host.activities.get(i).getClass() == cls)
				return host.activities.get(i);
		return null;
	}

	@Test
	public void contactListSearchCallAndMenus() {
		seed("박영희", "1002");
		seed("Alice", "1003");
		seed("김철수", "1001");
		FrgMainContact contact = (FrgMainContact) click(four, R.id.btnFourContact);
		ListView list = (ListView) contact.findViewById(R.id.list);

		// Korean names come before Latin ones, and among them ㄱ sorts before ㅂ.
		assertEquals(java.util.Arrays.asList("김철수", "박영희", "Alice"), names(list));
		List<View> rows = rows(list);
		// The first row's header holds its initial consonant and the total count; later headers
		// hold only their initial.
		assertTrue(text(rows.get(0), R.id.txtSection).startsWith("ㄱ") && text(rows.get(0), R.id.txtSection).contains("[Total Entry:3]"));
		assertEquals("ㅂ", text(rows.get(1), R.id.txtSection));
		assertEquals("A", text(rows.get(2), R.id.txtSection));

		// Initial-consonant search: ㅂㅇ matches the name whose syllables start with those
		// consonants, and typing a number finds the contact with that number.
		type(contact, R.id.edtSearch, "ㅂㅇ");
		assertEquals(java.util.Arrays.asList("박영희"), names(list));
		type(contact, R.id.edtSearch, "1003");
		assertEquals(java.util.Arrays.asList("Alice"), names(list));
		// Clearing the search restores the full sorted list, so the row indexes below point to the
		// same order again.
		type(contact, R.id.edtSearch, "");

		// tap calls the contact
		rows(list).get(0).findViewById(R.id.baseRow).performClick();
		host.settle();
		Activity call = lastStarted(AtvCall.class);
		assertNotNull(call);
		// The first sorted row belongs to number 1001, which the call screen receives as PeerStr
		// together with outCall as its Mode.
		assertEquals("1001", call.getIntent().getStringExtra("PeerStr"));
		assertEquals("outCall", call.getIntent().getStringExtra("Mode"));

		// long-press menu: add to favorites
		rows(list).get(1).findViewById(R.id.baseRow).performLongClick();
		dialogClick(R.id.btnAlert1);
		// getContacts(1) holds the contact just added by the menu, which was the second row.
		assertEquals("박영희", db.getContacts(1).get(0).name);

		// contact menu: delete selection opens the edit list
		menuKey(contact);
		dialogClick(R.id.btnAlert2);
		assertNotNull(lastStarted(AtvContactListEdit.class));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanIndexBarJumpsToTheSectionOrTheOneBefore() {
		seed("박영희", "1002");
		seed("Alice", "1003");
		seed("김철수", "1001");
		FrgMainContact contact = (FrgMainContact) click(four, R.id.btnFourContact);
		ListView list = (ListView) contact.findViewById(R.id.list);
		// Fast scroll must be on for the index bar, and the adapter doubles as the SectionIndexer.
		assertTrue(list.isFastScrollEnabled());
		SectionIndexer index = (SectionIndexer) list.getAdapter(); // # ㄱ ㄴ ㄷ ㄹ ㅁ ㅂ ㅅ ... ㅎ A F K ...
		// With sections numbered # 0, ㄱ 1 … ㅂ 6, ㅅ 7 … ㅎ 14, A 15, F 16: ㄱ maps to row 0 and ㅂ to
		// row 1, while ㅅ has no contact and falls back to row 1 of the section before; A maps to
		// row 2 and empty F falls back to 2.
		assertEquals(0, index.getPositionForSection(1));
		assertEquals(1, index.getPositionForSection(6));
		assertEquals(1, index.getPositionForSection(7));
		assertEquals(2, index.getPositionForSection(15));
		assertEquals(2, index.getPositionForSection(16));
	}

	@Test
	public void addAndEditContact() {
		FrgMainContact contact = (FrgMainContact) click(four, R.id.btnFourContact);
		Activity add = click(contact, R.id.btnAdd);
		assertTrue(add instanceof AtvContactAdd);

		// Save checks run in order: empty name, then empty number, then a number containing #;
		// each failure shows its toast and keeps the screen open.
		click(add, R.id.btnTopRight1);
		assertEquals(add.getString(R.string.textmsg_entername), ShadowToast.getTextOfLatestToast());
		type(add, R.id.edtName, "홍길동");
		click(add, R.id.btnTopRight1);
		assertEquals(add.getString(R.string.textmsg_enterpttnumber), ShadowToast.getTextOfLatestToast());
		type(add, R.id.edtPhone, "20#01");
		click(add, R.id.btnTopRight1);
		assertEquals(add.getString(R.string.textmsg_enterpptvalidnember), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		type(add, R.id.edtPhone, "2001");
		click(add, R.id.btnTopRight1);
		// After a valid save finishes the screen, its result is handed back and the tab's list
		// shows the new name.
		back(add);
		ListView list = (ListView) contact.findViewById(R.id.list);
		assertEquals(java.util.Arrays.asList("홍길동"), names(list));

		// edit through the row's detail button
		rows(list).get(0).findViewById(R.id.btnDetail).performClick();
		host.settle();
		Activity edit = host.front();
		assertEquals("홍길동", ((EditText) edit.findViewById(R.id.edtName)).getText().toString());
		assertEquals("2001", ((EditText) edit.findViewById(R.id.edtPhone)).getText().toString());
		type(edit, R.id.edtName, "홍길순");
		click(edit, R.id.btnTopRight1);
		back(edit);
		assertEquals(java.util.Arrays.asList("홍길순"), names(list));
		assertEquals(1, db.selectContacts("en").size());
	}

	@Test
	public void contactDetailCallStarEditDelete() {
		seed("김철수", "1001");
		// The detail screen finds the contact by the number passed in EXTRAS_SSID.
		Intent intent = new Intent(host.app, AtvContactDetail.class).putExtra("EXTRAS_SSID", "1001");
		Activity detail = host.start(intent);
		assertTrue(Host.texts(detail).contains("김철수"));
		assertTrue(Host.texts(detail).contains("1001"));

		click(detail, R.id.btnTopRight2); // star
		assertEquals(1, db.getContacts(1).size());

		click(detail, R.id.btnPTT);
		assertEquals("1001", lastStarted(AtvCall.class).getIntent().getStringExtra("PeerStr"));

		click(detail, R.id.btnTopRight3); // edit
		Activity edit = lastStarted(AtvContactAdd.class);
		assertEquals("김철수", ((EditText) edit.findViewById(R.id.edtName)).getText().toString());
		edit.finish();
		host.settle();

		// Deleting takes the top-right menu, its third item, then a confirmation; the screen
		// finishes once the row is gone.
		click(detail, R.id.btnTopRight1); // menu: delete, confirm
		dialogClick(R.id.btnAlert3);
		dialogClick(R.id.btnAlertOk);
		assertEquals(0, db.selectContacts("en").size());
		assertTrue(detail.isFinishing());
	}

	/**
	 * The contact tab's menu, second item, opens the edit list that the caller receives.
	 */
	AtvContactListEdit openListEdit() {
		FrgMainContact contact = (FrgMainContact) click(four, R.id.btnFourContact);
		menuKey(contact);
		return (AtvContactListEdit) dialogClick(R.id.btnAlert2);
	}

	@Test
	public void editListSelectAllAndDelete() {
		seed("김철수", "1001");
		seed("박영희", "1002");
		seed("Alice", "1003");
		AtvContactListEdit edit = openListEdit();
		ListView list = (ListView) edit.findViewById(R.id.list);
		// Checking one row and then pressing select-all still ends with all three selected, as the
		// count in the OK label shows.
		rows(list).get(0).findViewById(R.id.btnChk).performClick();
		click(edit, R.id.btnChkAll);
		assertTrue(((TextView) edit.findViewById(R.id.btnOk)).getText().toString().endsWith("(3)"));

		click(edit, R.id.btnOk);
		dialogClick(R.id.btnAlertOk);
		// Deleting runs off the main thread, so the host runs in steps of 50 for at most 50 rounds
		// until the screen finishes.
		for (int i = 0; i < 50 && !edit.isFinishing(); i++)
			host.run(50);
		assertTrue(edit.isFinishing());
		assertEquals(0, db.selectContacts("en").size());
	}

	@Test
	public void editListDeleteCancelStopsDeleting() {
		seed("김철수", "1001");
		seed("박영희", "1002");
		seed("Alice", "1003");
		AtvContactListEdit edit = openListEdit();
		click(edit, R.id.btnChkAll);
		click(edit, R.id.btnOk);
		ProgressDialog progress;
		synchronized (db) { // the worker waits at its first delete while the user presses cancel
			dialogClick(R.id.btnAlertOk);
			// Right after confirming, the newest dialog is the progress dialog, and its negative
			// button is cancel.
			progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < 50 && !edit.isFinishing(); i++)
			host.run(50);
		assertTrue(edit.isFinishing());
		// Only deletes that went through before cancel took effect are gone, so at least two of
		// the three rows must remain.
		assertTrue(db.selectContacts("en").size() >= 2);
	}

	@Test
	public void favoritesAddCallRelease() {
		seed("김철수", "1001");
		seed("박영희", "1002");
		FrgMainFavorite fav = (FrgMainFavorite) click(four, R.id.btnFourFavorite);
		ListView list = (ListView) fav.findViewById(R.id.list);
		// The seeded rows are not favorites, so the tab starts empty.
		assertEquals(0, rows(list).size());

		menuKey(fav);
		Activity edit = dialogClick(R.id.btnAlert1);
		assertTrue(edit instanceof AtvFavoriteListEdit);
		ListView choices = (ListView) edit.findViewById(R.id.list);
		assertEquals(java.util.Arrays.asList("김철수", "박영희"), names(choices));
		// Only the second choice is checked, so only that contact becomes a favorite.
		rows(choices).get(1).findViewById(R.id.btnChk).performClick();
		click(edit, R.id.btnOk);
		back(edit);
		assertEquals(java.util.Arrays.asList("박영희"), names(list));

		rows(list).get(0).findViewById(R.id.baseRow).performClick();
		host.settle();
		assertEquals("1002", lastStarted(AtvCall.class).getIntent().getStringExtra("PeerStr"));

		// The long-press menu's first item removes the favorite, emptying both the list and the
		// stored favorites.
		rows(list).get(0).findViewById(R.id.baseRow).performLongClick();
		dialogClick(R.id.btnAlert1);
		assertEquals(0, rows(list).size());
		assertEquals(0, db.getContacts(1).size());
	}

	@Test
	public void userDefinedGroupFromPickedMembersAndNumber() {
		seed("김철수", "1001");
		seed("박영희", "1002");
		FrgMainGroup groups = (FrgMainGroup) click(four, R.id.btnFourGroup);
		menuKey(groups);
		AtvGroupAdd add = (AtvGroupAdd) dialogClick(R.id.btnAlert2);
		type(add, R.id.edtName, "팀");

		AtvContactUDGAdd pick = (AtvContactUDGAdd) click(add, R.id.baseBtnUDGSelect);
		ListView list = (ListView) pick.findViewById(R.id.list);
		for (View row : rows(list))
			if (text(row, R.id.txtName).equals("김철수"))
				row.findViewById(R.id.btnChk).performClick();
		type(pick, R.id.edtNumAdd, "3005");
		click(pick, R.id.btnNumAdd);
		click(pick, R.id.btnOk);
		back(pick);
		assertTrue(((TextView) add.findViewById(R.id.txtPhone)).getText().toString().contains("[3]"));

		click(add, R.id.btnTopRight1);
		back(add);
		Memo udg = null;
		for (Memo m : db.getGroups())
			if ("팀".equals(m.name))
				udg = m;
		assertNotNull(udg);
		// Members are stored as one string with each number prefixed by ##, the picked contact
		// first and the typed number after it.
		assertEquals("##1001##3005", udg.udgs);
		assertTrue(Host.texts(groups).contains("팀"));
	}

	/** A picture the user picks: left half red, right half blue. */
	Uri picture() throws Exception {
		// 400 by 200, with the second fill clipped to x 200 to 400, so x below 200 is red and the
		// rest blue.
		Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.RED);
		c.clipRect(200, 0, 400, 200);
		c.drawColor(Color.BLUE);
		File f = new File(host.app.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	/**
	 * A down, ten evenly spaced moves one millisecond apart, then an up, so the view sees one
	 * continuous drag between the two points.
	 */
	void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** The image view opens the gallery; the picked image is cropped in AtvCropImage and the result comes back. */
	String pickAndCrop(Activity screen, Uri picked) throws Exception {
		click(screen, R.id.imgPhoto);
		// The gallery request is the last intent recorded leaving the app; its result, carrying
		// the picked URI, is delivered back through the screen's shadow.
		Intent gallery = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		host.settle();
		AtvCropImage crop = (AtvCropImage) host.front();
		View view = crop.findViewById(R.id.CropView);
		float s = Math.min(view.getWidth() / 400f, view.getHeight() / 200f); // view pixels per image pixel
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f, half = 80 * s; // the box: 160 image pixels, centred
		drag(view, cx + half, cy + half, cx + half - 40 * s, cy + half - 40 * s); // bottom-right corner in
		// By this arithmetic the box, 120 to 280 across at first, is 120 to 240 after the corner
		// drag; starting inside it at the view centre, this drag shifts it 60 right to 180 to 300,
		// centred at 240 over blue, with a side of 120.
		drag(view, cx, cy, cx + 60 * s, cy); // the box to the right, over the blue half
		crop.findViewById(R.id.btn_ok).performClick();
		// Cropping finishes asynchronously; the host runs in steps of 20 for up to 100 rounds
		// until the crop screen finishes.
		for (int i = 0; i < 100 && !crop.isFinishing(); i++)
			host.run(20);
		back(crop);
		// The saved path is read from a private field whose name differs between the contact
		// screen and the group screens.
		return ReflectionHelpers.getField(screen, screen instanceof AtvContactAdd ? "imagePath" : "imgPath");
	}

	@Test
	public void cropPickedImageForContact() throws Exception {
		FrgMainContact contact = (FrgMainContact) click(four, R.id.btnFourContact);
		Activity add = click(contact, R.id.btnAdd);
		File damaged = new File(host.app.getCacheDir(), "damaged.jpg");
		Files.write(damaged.toPath(), "not decodable".getBytes());
		assertNull(pickAndCrop(add, Uri.fromFile(damaged))); // the crop screen closes without an image
		String path = pickAndCrop(add, picture());
		Bitmap result = BitmapFactory.decodeFile(path);
		// A square side between 80 and 160 and a blue centre show that both drags took effect.
		assertEquals(result.getWidth(), result.getHeight());
		assertTrue(result.getWidth() < 160 && result.getWidth() > 80);
		int px = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
		assertTrue(Color.blue(px) > 200 && Color.red(px) < 60);
		type(add, R.id.edtName, "홍길동");
		type(add, R.id.edtPhone, "2001");
		click(add, R.id.btnTopRight1);
		// Saving the contact stores the crop's path on the row with the new number.
		assertEquals(path, db.findPersonBySsid("2001").imagePath);
	}

	@Test
	public void cropForGroupKeepsPickedMembers() throws Exception {
		seed("김철수", "1001");
		FrgMainGroup groups = (FrgMainGroup) click(four, R.id.btnFourGroup);
		menuKey(groups);
		AtvGroupAdd add = (AtvGroupAdd) dialogClick(R.id.btnAlert2);
		type(add, R.id.edtName, "팀");
		AtvContactUDGAdd pick = (AtvContactUDGAdd) click(add, R.id.baseBtnUDGSelect);
		rows((ListView) pick.findViewById(R.id.list)).get(1).findViewById(R.id.btnChk).performClick();
		click(pick, R.id.btnOk);
		back(pick);

		String path = pickAndCrop(add, picture());
		assertTrue(new File(path).isFile());
		Bundle state = new Bundle(); // the phone turns: the screen is made again from its saved state
		new Instrumentation().callActivityOnSaveInstanceState(add, state);
		// The rebuilt screen must keep both the picked member and the cropped path, which the
		// saved group then shows.
		add = Robolectric.buildActivity(AtvGroupAdd.class, add.getIntent()).setup(state).get();
		click(add, R.id.btnTopRight1);
		assertTrue(add.isFinishing());
		assertEquals("##1001", db.findMemoBySsid(firstUdgSsid()).udgs);
		assertEquals(path, db.findMemoBySsid(firstUdgSsid()).imagePath);

		// a UDG called from the history is added as a group with its own photo
		Activity udgAdd = host.start(new Intent(host.app, AtvGroupUDGAdd.class).putExtra("EXTRAS_SSID", "1002").putExtra("EXTRAS_UDGS", "##1002##1003"));
		path = pickAndCrop(udgAdd, picture());
		click(udgAdd, R.id.btnTopRight1);
		assertTrue(udgAdd.isFinishing());
		// The saved group's ssid is ## followed by groupListChecksum of its member numbers, so it
		// is looked up by recomputing that from 1002 and 1003.
		assertEquals(path, db.findMemoBySsid("##" + AtvBase.groupListChecksum(new ArrayList<Long>(java.util.Arrays.asList(1002L, 1003L)))).imagePath);
	}

	/**
	 * First group whose ssid starts with ##, or null; the calling test creates only one such
	 * group.
	 */
	String firstUdgSsid() {
		for (Memo m : db.getGroups())
			if (m.ssid.startsWith("##"))
				return m.ssid;
		return null;
	}
}

/*
 * Drives the contact backup screen under Robolectric. Export writes a UTF-16 CSV into the PTalk
 * folder on external storage, share wraps that file in a chooser intent, and import reads a CSV
 * back, either through the in-app file browser or from a VIEW intent carrying a file or content
 * URI. Each test changes rows in the shared ContactDatabase, triggers the screen, polls with await
 * until a dialog text or the activity's result code shows the background work finished, then
 * checks the database.
 */
package com.brilanix.ptalk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.brilanix.appg.atv.setting.AtvSettingContact;
import com.brilanix.appg.atv.setting.AtvSettingFile;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

/** Contact backup (settings → etc → functions → contact backup): CSV export, share and import. */
@RunWith(RobolectricTestRunner.class)
public class ContactBackupTest extends SettingSteps {

	/**
	 * Set by backup() or directly by a test; contacts() dereferences it, so it must be assigned
	 * before contacts() is called.
	 */
	ContactDatabase db;

	/**
	 * Opens the function screen, binds the database singleton to it, then clicks through to the
	 * backup screen and checks its type; later steps click on the returned activity.
	 */
	Activity backup() {
		Activity function = open(R.id.btnFunction);
		db = ContactDatabase.getInstance(function);
		Activity backup = click(function, R.id.btnSettingContact);
		assertTrue(backup instanceof AtvSettingContact);
		return backup;
	}

	/** Runs the looper until the export/import thread is done (its last step closes the loading dialog). */
	void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds, each sleeping 20 ms so the worker thread can advance and then
		// letting host run for 50, so a job that never finishes fails the last assertion instead
		// of hanging the test.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			host.run(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * listFiles returns null when the folder is missing or unreadable; that case becomes an empty
	 * array so length checks read zero.
	 */
	static File[] csvFiles(File dir) {
		File[] files = dir.listFiles((d, n) -> n.endsWith(".csv"));
		return files == null ? new File[0] : files;
	}

	ArrayList<Person> contacts() {
		return db.selectContacts("en");
	}

	@Test
	public void exportThenImportThroughTheFileBrowser() throws Exception {
		Activity backup = backup();
		// The first contact has a birthday, email, a two-line memo and last argument 1, which
		// shows up as starred in the exported row and in the restored Person; the second has only
		// a name and a number.
		db.insertContact("1002", "Kim", "", "", "1990-01-02", "kim@example.com", "line1\nline2", "1");
		db.insertContact("1003", "Lee", "", "", "", "", "", "0");
		File dir = new File(Environment.getExternalStorageDirectory(), "PTalk");

		click(backup, R.id.txtContactExport);
		await(() -> shown(backup.getString(R.string.textmsg_save))); // "<file> saved"
		// Exactly one CSV is expected, so the folder must hold no earlier export.
		assertEquals(1, csvFiles(dir).length);
		File csv = csvFiles(dir)[0];
		byte[] bytes = Files.readAllBytes(csv.toPath());
		assertEquals((byte) 0xFE, bytes[0]); // UTF-16 with its byte order mark
		// Decoding as UTF-16 reads the byte order mark to pick the byte order and drops it, so the
		// text starts right at the header row.
		String text = new String(bytes, Charset.forName("UTF-16"));
		assertTrue(text, text.startsWith("\"Name\",\"Name2\""));
		// The memo's newline is written as a pipe, and the starred flag appears as a second group
		// label joined with " ::: ".
		assertTrue(text, text.contains("\"Kim\",\"\",\"1990-01-02\",\"line1|line2\",\"* My Contacts ::: * Starred\",\"Home\",\"kim@example.com\",\"PTALK\""));

		// share: the same file goes to the chooser
		click(backup, R.id.txtContactShare);
		// Waits for a chooser among the intents the host recorded leaving the app; the loop below
		// takes the last one, so earlier outside intents do not matter.
		await(() -> host.outside.stream().anyMatch(i -> Intent.ACTION_CHOOSER.equals(i.getAction())));
		Intent chooser = host.outside.get(0);
		for (Intent i : host.outside)
			if (Intent.ACTION_CHOOSER.equals(i.getAction()))
				chooser = i;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/csv", send.getType());

		// a contact is lost and the other changed; the import through the file browser brings the backup back
		db.deleteContact(contacts().get(0).id);
		assertEquals(1, contacts().size());
		Activity browser = click(backup, R.id.txtContactImport);
		assertTrue(browser instanceof AtvSettingFile);
		ListView files = (ListView) browser.findViewById(R.id.lvFileControl);
		files.performItemClick(null, 0, 0); // ../ (the csv went to PTalk/)
		// Items are matched by exact string, so the folder entry must read PTalk/ with its slash;
		// if either entry is missing nothing is clicked and the import wait fails.
		for (int i = 0; i < files.getCount(); i++)
			if (files.getAdapter().getItem(i).equals("PTalk/")) {
				files.performItemClick(null, i, 0);
				break;
			}
		for (int i = 0; i < files.getCount(); i++)
			if (files.getAdapter().getItem(i).equals(csv.getName())) {
				files.performItemClick(null, i, 0);
				break;
			}
		host.run(300);
		host.returnResult(browser);
		await(() -> importDone(backup));
		assertEquals(2, contacts().size());
		Person kim = null;
		for (Person p : contacts())
			if (p.name.equals("Kim"))
				kim = p;
		assertNotNull(kim);
		// The number is kept, the pipe in the memo turns back into a newline, and the star
		// survives the round trip.
		assertEquals("1002", kim.ssid);
		assertEquals("line1\nline2", kim.memo);
		assertTrue(kim.isStarred);
	}

	/** Whether a dialog on screen shows the text. */
	static boolean shown(String text) {
		// Only dialogs still showing count, and a substring match is enough, so a message with a
		// file name in front of it still matches.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d.isShowing() && contains(d.getWindow().getDecorView(), text))
				return true;
		return false;
	}

	/**
	 * Depth-first: a TextView matches on substring, a ViewGroup recurses into every child, and any
	 * other view is a miss.
	 */
	static boolean contains(android.view.View v, String text) {
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (contains(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	boolean importDone(Activity backup) {
		return org.robolectric.Shadows.shadowOf(backup).getResultCode() == 4564; // ImportCompleteRunnable: "data changed"
	}

	@Test
	public void csvOpenedFromOutsideImportsOnlyPtalkRows() throws Exception {
		// Logs in and binds the database to the application context, since no settings screen is
		// opened here.
		loggedIn();
		db = ContactDatabase.getInstance(host.app);
		File dir = new File(Environment.getExternalStorageDirectory(), "Download");
		dir.mkdirs();
		File csv = new File(dir, "phone.csv");
		// a phone's own export (no BOM, plain ASCII): one PTALK number, one mobile number only, one short row
		Files.write(csv.toPath(), ("Name,Name2,Phone 1 - Type,Phone 1 - Value\r\n"
				+ "Park,,PTALK,1004\r\n"
				+ "Choi,,Mobile,01012345678\r\n"
				+ "Broken,PTALK\r\n").getBytes("US-ASCII"));
		// The VIEW intent is aimed straight at the backup screen; only the row whose phone type is
		// PTALK ends up stored, so the mobile-only row and the two-column row are dropped.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(csv)).setClass(host.app, AtvSettingContact.class);
		Activity backup = host.start(view);
		await(() -> importDone(backup));
		assertEquals(1, contacts().size());
		assertEquals("Park", contacts().get(0).name);
		assertEquals("1004", contacts().get(0).ssid);

		// one shared by another app (content://) before the ptalk folder exists: copied into a new ptalk folder and imported
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ptalk").exists());
		Uri shared = Uri.parse("content://mail.example/attachment/1");
		// The fake cursor answers the display-name query for the content URI, giving the name the
		// copied file gets.
		org.robolectric.fakes.RoboCursor name = new org.robolectric.fakes.RoboCursor();
		name.setColumnNames(java.util.Arrays.asList("_display_name"));
		name.setResults(new Object[][] {{"shared.csv"}});
		org.robolectric.Shadows.shadowOf(host.app.getContentResolver()).setCursor(shared, name);
		org.robolectric.Shadows.shadowOf(host.app.getContentResolver()).registerInputStream(shared, new java.io.ByteArrayInputStream("Name,Name2,Phone 1 - Type,Phone 1 - Value\r\nLee,,PTALK,1005\r\n".getBytes("US-ASCII")));
		Activity fromMail = host.start(new Intent(Intent.ACTION_VIEW, shared).setClass(host.app, AtvSettingContact.class));
		await(() -> importDone(fromMail));
		// Two contacts now: the one from the file above plus the one from the shared stream, whose
		// copy lands under the display name in the new folder.
		assertEquals(2, contacts().size());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ptalk/shared.csv").exists());
	}
}

/*
 * Exercises the data layer directly on Robolectric's SQLite with no screens: contact, group and
 * UDG rows in ContactDatabase, history records and trimming in HistoryDatabase, the Korean-aware
 * search helpers and the JSON helpers. setUp clears the singleton fields by reflection, so each
 * test opens fresh stores on its own application. Rows go in through the stores' own methods, or
 * by raw SQL for bulk history. The tests then check ordering, not-found fallbacks, merges and
 * filter results.
 */
package com.brilanix.ptalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.ContactRecord;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.ChosungMatcher;
import com.brilanix.appg.util.HangulSearch;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.KeypadSearchMatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stores and search rules the contact, group, history and dial-search jobs rest on:
 * ContactDatabase, HistoryDatabase, HangulSearch / ChosungMatcher / KeypadSearchMatcher, JsonHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	/**
	 * Opened new for each test in setUp.
	 */
	private ContactDatabase contacts;
	private HistoryDatabase history;

	@Before
	public void setUp() {
		// the singletons outlive a test's application (one JVM for all tests): open them on this one
		ReflectionHelpers.setStaticField(ContactDatabase.class, "instance", null);
		ReflectionHelpers.setStaticField(HistoryDatabase.class, "instance", null);
		// Resets the cached last record as well, so getLastRecord cannot return a record from an
		// earlier test.
		ReflectionHelpers.setStaticField(HistoryDatabase.class, "lastRecord", new HistoryRecord());
		contacts = ContactDatabase.getInstance(RuntimeEnvironment.getApplication());
		history = HistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Maps Person, Memo, or else ContactRecord, to its name; any other element type throws
	 * ClassCastException.
	 */
	private static List<String> names(List<?> list) {
		List<String> out = new ArrayList<>();
		for (Object o : list)
			out.add(o instanceof Person ? ((Person) o).name : o instanceof Memo ? ((Memo) o).name : ((ContactRecord) o).name);
		return out;
	}

	private Person add(String ssid, String name, String favorite) {
		// insertContact returns the new row id, which is read back as a Person; the five empty
		// strings are the other contact fields, and favorite may be null.
		long id = contacts.insertContact(ssid, name, "", "", "", "", "", favorite);
		return contacts.findById(id);
	}

	@Test
	public void contactsSortBySectionAndLookupsNeverReturnNull() {
		add("300", "bob", "0");
		add("100", "홍길동", "0");
		Person kim = add("200", "김철수", "0");
		add("400", "Alice", "0");
		add("500", "123", "0");

		// "#", then ㄱ..ㅎ, then A..Z (the index bar's order), case-blind by section
		assertEquals(Arrays.asList("123", "김철수", "홍길동", "Alice", "bob"), names(contacts.selectContacts("ko")));
		assertEquals("", contacts.selectContacts("ko").get(1).category); // the list screen fills the section lazily

		Person found = contacts.findPersonBySsid("200");
		assertEquals(kim.id, found.id);
		assertEquals("김철수", found.name);

		// not found: an empty bean with id -1, never null
		for (Person p : new Person[]{contacts.findPersonBySsid(null), contacts.findPersonBySsid("999"), contacts.findById(9999)}) {
			assertEquals(-1, p.id);
			assertEquals("", p.name);
		}
		assertEquals("", contacts.selectNameBySsid("999"));

		contacts.updateContact((int) kim.id, "200", "Zed", "", "", "", "", "");
		assertEquals("Zed", contacts.findById(kim.id).name);
		// After the rename the row moves to the end, because the Z section comes after B; index 4
		// is the last of five.
		assertEquals("Zed", names(contacts.selectContacts("ko")).get(4));

		contacts.deleteContact(kim.id);
		assertEquals(-1, contacts.findPersonBySsid("200").id);
		// Five rows less the deleted one leaves four.
		assertEquals(4, contacts.selectContacts("ko").size());
	}

	@Test
	public void favoritesAndOwnNumberSplitTheContacts() {
		Person a = add("100", "가", "0");
		add("200", "나", null); // imported rows may carry no favorite value
		add("300", "다", "1");

		contacts.setFavorite((int) a.id, 1);
		assertTrue(contacts.findById(a.id).isStarred);
		assertEquals(Arrays.asList("가", "다"), names(contacts.getContacts(1)));
		// getContacts(0) also returns the row inserted with a null favorite.
		assertEquals(Arrays.asList("나"), names(contacts.getContacts(0)));
		contacts.setFavorite((int) a.id, 0);
		assertEquals(Arrays.asList("가", "나"), names(contacts.getContacts(0)));

		// UDG member picker: everyone but the own number
		assertEquals(Arrays.asList("가", "다"), names(contacts.selectContactsBySsid("200")));
	}

	@Test
	public void groupsFollowTheServerMaskAndUdgRowsAreKeptOnce() {
		// In the byte array, indexes 1 and 3 are set, so groups #1 and #3 get rows. The 3 in the
		// int array makes #3 the selected group, which is why it has flag 1.
		contacts.updateGroups(new byte[]{0, 1, 0, 1}, new int[]{3, 0, 0, 0});
		add("100", "Amy", "0");
		contacts.saveUserGroup("##77", "##100##200", "Team", "", "", "");
		contacts.saveUserGroup("##77", "##100##300", "Team2", "", "", ""); // same key: updated, not added

		ArrayList<Memo> list = contacts.loadGroups(0, "ko");
		// The two group rows come first, then the one UDG row.
		assertEquals(3, list.size());
		Memo g1 = list.get(0), g3 = list.get(1), udg = list.get(2);
		assertEquals("#1", g1.ssid);
		assertEquals("#3", g3.ssid);
		assertEquals(0, g1.flag);
		assertEquals(1, g3.flag); // selected group
		assertEquals("group", g1.section);
		assertEquals(2, udg.type);
		assertEquals(0, udg.group); // UDG rows index groupMask[0]
		assertEquals("##100##300", udg.udgs);
		assertEquals("Team2", udg.name);
		assertEquals("UDG", udg.section);

		assertEquals("Amy", contacts.findPersonByUdgs(udg.udgs).name);
		JSONArray members = contacts.resolveSsids(new String[]{"100", "300"});
		assertEquals("Amy", members.optJSONObject(0).optString("name"));
		// Each asked number gets an entry; an unknown number gets an empty name.
		assertEquals("", members.optJSONObject(1).optString("name"));

		// the server drops group 1: its row goes, group 3 stays
		contacts.updateGroups(new byte[]{0, 0, 0, 1}, new int[]{0, 0, 0, 0});
		assertEquals(-1, contacts.findMemoBySsid("#1").id);
		// The new int array no longer names 3, so #3 loses its selected flag.
		assertEquals(0, contacts.findMemoBySsid("#3").flag);
		assertEquals(1, contacts.getRentalGroups().size());

		contacts.deleteGroup(udg.id);
		// Deleting by row id removes the UDG, and a lookup by its key then gives id -1.
		assertEquals(-1, contacts.findMemoBySsid("##77").id);
	}

	@Test
	public void historyKeepsTheLastRecordMergesSameDayAndTrims() {
		history.insertRecord("100", 1, 1, "100");
		history.insertRecord("100", 1, 1, "100");
		// A call ssid of the form "##55##100##200" is split: the first part becomes ssid and the
		// rest becomes udgs.
		int udgId = history.insertRecord("##55##100##200", 4, 5, "100");

		HistoryRecord last = history.getLastRecord();
		assertEquals(udgId, last.id);
		assertEquals("##55", last.ssid);
		assertEquals("##100##200", last.udgs);

		ArrayList all = history.loadHistory(0, false);
		assertEquals(2, all.size()); // the two calls to 100 on one day make one row
		HistoryRecord merged = (HistoryRecord) all.get(1);
		assertEquals(1, merged.mergedCount);
		// joinedIds lists the ids of both merged calls, separated by commas.
		assertEquals(2, merged.joinedIds.split(",").length);
		assertEquals(1, history.loadHistory(3, false).size()); // filter 3 = type 5

		// deleting the cached last record makes the store read the last one back
		history.deleteByIds(new long[]{udgId});
		HistoryRecord back = history.getLastRecord();
		assertEquals("100", back.ssid);
		// The record read back is the one inserted just before the UDG call.
		assertEquals(udgId - 1, back.id);
	}

	@Test
	public void historyIsTrimmedToTheNewestThousand() {
		// Writes 1007 rows by raw SQL in one transaction, which gives them ids 1 to 1007.
		SQLiteDatabase db = history.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < 1007; i++) {
			ContentValues cv = new ContentValues();
			cv.put("ssid", "1");
			cv.put("start_time", i);
			db.insert("TBL_HISTORY", null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		// Closed here so that insertRecord opens the database itself.
		db.close();

		// The next insert gets id 1008 and sets off a trim. Keeping the newest 1000 leaves ids 9
		// to 1008, since 1008 - 1000 + 1 = 9.
		assertEquals(1008, history.insertRecord("200", 1, 1, "200")); // every 8th insert trims
		db = history.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT COUNT(*), MIN(_ID) FROM TBL_HISTORY", null);
		c.moveToFirst();
		assertEquals(1000, c.getInt(0));
		assertEquals(9, c.getInt(1));
		c.close();
		db.close();
	}

	@Test
	public void hangulSearchMatchesInitialsSyllablesAndNumbers() {
		ArrayList<Person> list = new ArrayList<>();
		for (String[] p : new String[][]{{"김철수", "100"}, {"홍길동", "200"}, {"Alice", "301"}}) {
			Person person = new Person();
			person.name = p[0];
			person.ssid = p[1];
			list.add(person);
		}
		// An empty query returns the same list instance, not a copy.
		assertTrue(HangulSearch.filterEntries(list, "") == list); // empty query: everyone
		assertEquals(Arrays.asList("김철수"), names(HangulSearch.filterEntries(list, "ㄱㅊ")));
		assertEquals(Arrays.asList("김철수"), names(HangulSearch.filterEntries(list, "철수")));
		assertEquals(Arrays.asList("김철수", "홍길동"), names(HangulSearch.filterEntries(list, "기"))); // 기 (no final) fits 김 and 길
		assertEquals(Arrays.asList(), names(HangulSearch.filterEntries(list, "긴")));
		// A query of digits matches the ssid, not the name.
		assertEquals(Arrays.asList("Alice"), names(HangulSearch.filterEntries(list, "301")));
		Memo group = new Memo();
		group.name = "영업팀";
		// filterRecords applies the same initial-sound matching to a Memo's name.
		assertEquals(1, HangulSearch.filterRecords(new ArrayList<>(Arrays.asList(group)), "ㅇㅇ").size());

		// section letters of the index bar
		assertEquals("ㄱ", HangulSearch.firstInitial("김철수", "#"));
		assertEquals("A", HangulSearch.firstInitial("alice", "#"));
		// A name that starts with a digit gets the given default section.
		assertEquals("#", HangulSearch.firstInitial("7번", "#"));
		// A katakana first letter is given the matching hiragana section.
		assertEquals("か", HangulSearch.firstInitial("ガス", "#"));
		// index-bar jump in the edit lists: a row's first letter against a section letter
		assertTrue(ChosungMatcher.matchesChosung("홍", "ㅎ"));
		assertFalse(ChosungMatcher.matchesChosung("홍", "ㄱ"));
		assertTrue(ChosungMatcher.matchesChosung("7", "7"));
		assertTrue(ChosungMatcher.matchesChosung("홍", "")); // cleared keyword
		assertTrue(ChosungMatcher.matchesChosung("홍홍길", "ㅎㄱ")); // found after a partial match
	}

	/**
	 * Builds a bare row with only ssid and name set, as the keypad matcher needs.
	 */
	private static ContactRecord record(String ssid, String name) {
		ContactRecord r = new ContactRecord();
		r.ssid = ssid;
		r.name = name;
		return r;
	}

	@Test
	public void keypadSearchMatchesKeysGroupsAndUdgs() {
		ArrayList<ContactRecord> items = new ArrayList<>(Arrays.asList(
				record("1005", "김철수"), record("2001", "Bob"), record("#3", "Group 3"), record("##77", "Team")));
		KeypadSearchMatcher matcher = new KeypadSearchMatcher();

		// 4 = ㄱ/ㅋ, 9 = ㅈ/ㅊ, 8 = ㅅ/ㅎ: the initials of 김철수 typed on the keypad
		ArrayList hit = matcher.filterItems("498", items);
		assertEquals(Arrays.asList("김철수"), names(hit));
		// idxName is the place in the name where the match starts; here it is 0.
		assertEquals(0, ((ContactRecord) hit.get(0)).idxName);
		assertEquals(Arrays.asList("Bob"), names(matcher.filterItems("262", items))); // B-O-B
		// three digits or more also search the number
		hit = matcher.filterItems("005", items);
		assertEquals(Arrays.asList("김철수"), names(hit));
		// "005" is found inside "1005" starting at index 1, which is stored in idxSsid.
		assertEquals(1, ((ContactRecord) hit.get(0)).idxSsid);
		assertEquals(Arrays.asList("Group 3"), names(matcher.filterItems("#3", items)));
		// Keys starting with # match the ssids of groups ("#3") and UDGs ("##77") by their literal
		// text.
		assertEquals(Arrays.asList("Team"), names(matcher.filterItems("##7", items)));
	}

	@Test
	public void jsonHelperFallsBackInsteadOfThrowing() throws Exception {
		assertNull(JsonHelper.toJsonObject(null));
		// Both a null input and malformed text give null.
		assertNull(JsonHelper.toJsonObject("{broken"));
		JSONObject json = JsonHelper.toJsonObject("{\"name\":null,\"ssid\":\"100\",\"presence\":\"x\"}");
		// A JSON null is read as an empty string, not as the default.
		assertEquals("", JsonHelper.optString(json, "name", "d"));
		assertEquals("d", JsonHelper.optString(json, "missing", "d"));
		// The non-numeric "x" gives the default -1.
		assertEquals(-1, JsonHelper.optInt(json, "presence", -1));
		// putSafe returns the same object, so the new value can be read from it at once.
		assertEquals(2, JsonHelper.optInt(JsonHelper.putSafe(json, "presence", Integer.valueOf(2)), "presence", -1));
		assertNull(JsonHelper.putSafe(null, "a", 1));
		JSONArray array = new JSONArray("[{\"a\":1},5]");
		assertEquals(1, JsonHelper.getObjectAt(array, 0).getInt("a"));
		// An array element that is not an object gives null.
		assertNull(JsonHelper.getObjectAt(array, 1));
	}
}

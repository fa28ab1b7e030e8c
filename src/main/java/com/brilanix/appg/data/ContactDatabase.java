/*
 * Stores personal contacts and groups in two SQLite tables behind a single shared helper. Each
 * read or write opens the database, runs one statement and closes the database again. Exceptions
 * are printed and swallowed, so a failed read returns the rows read so far and a failed insert
 * returns -1. The public methods are synchronized on the instance, so they run one at a time.
 * Contact and group lists are sorted by an initial-letter key from HangulSearch, then by full
 * name; Japanese uses the name2 column.
 */
package com.brilanix.appg.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.HangulSearch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * 개인주소록(TBL_CONTACT)과 그룹/사용자정의그룹(TBL_GROUP) 저장소.
 * 조회 결과가 없으면 null 대신 id = -1 인 빈 객체를 돌려준다.
 */
public final class ContactDatabase extends SQLiteOpenHelper {
    /**
     * Created by the first getInstance call. Later calls get the same object and their context
     * argument is not used.
     */
    private static ContactDatabase instance = null;

    private static final String TBL_CONTACT = "TBL_CONTACT";
    private static final String TBL_GROUP = "TBL_GROUP";

    private ContactDatabase(Context context) {
        // The file is located through getDatabasePath at schema version 1. onUpgrade does nothing,
        // so any schema change needs code there.
        super(context, context.getDatabasePath("ngt.ptalk2.db").getAbsolutePath(), null, 1);
    }

    public static synchronized ContactDatabase getInstance(Context context) {
        if (instance == null)
            instance = new ContactDatabase(context);
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        DebugLog.trace();
        // toPerson and toMemo read columns by position, so their indices must match the column
        // arrays passed to query.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TBL_CONTACT (_ID INTEGER PRIMARY KEY AUTOINCREMENT,ssid  TEXT,name  TEXT,img_path  TEXT,birth  TEXT,email  TEXT,memo  TEXT,favorite  TEXT,category  TEXT,name2  TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TBL_GROUP (_ID INTEGER PRIMARY KEY AUTOINCREMENT,ssid  TEXT,name  TEXT,img_path  TEXT,memo  TEXT,type  INTEGER,flag  INTEGER,udgs  TEXT,group_num  INTEGER,favorite  INTEGER,name2  TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.trace();
    }

    private static String str(Cursor cursor, int index) {
        String value = cursor.getString(index);
        // A NULL column becomes "", so string fields read from the database are never null and the
        // sort comparator can call compareTo on them.
        return value == null ? "" : value;
    }

    // ContactColumns 순서의 행 -> Person (category 는 목록 화면이 채운다)
    private static Person toPerson(Cursor cursor) {
        Person item = new Person();
        item.id = cursor.getLong(0);
        item.ssid = str(cursor, 1);
        item.name = str(cursor, 2);
        item.imagePath = str(cursor, 3);
        item.birth = str(cursor, 4);
        item.email = str(cursor, 5);
        item.memo = str(cursor, 6);
        // favorite is stored as text, and only the exact string "1" counts as starred.
        item.isStarred = "1".equals(str(cursor, 7));
        // Index 8, the category column, is not read back.
        item.nickname = str(cursor, 9);
        return item;
    }

    // ItemColumns 순서의 행 -> Memo
    private static Memo toMemo(Cursor cursor) {
        Memo item = new Memo();
        item.id = cursor.getLong(0);
        item.ssid = str(cursor, 1);
        item.name = str(cursor, 2);
        item.imagePath = str(cursor, 3);
        item.memo = str(cursor, 4);
        item.type = cursor.getInt(5);
        item.flag = cursor.getInt(6);
        item.udgs = str(cursor, 7);
        item.group = cursor.getInt(8);
        // In TBL_GROUP favorite is an integer, so the test here is numeric.
        item.isStarred = cursor.getInt(9) == 1;
        item.subtitle = str(cursor, 10);
        return item;
    }

    // TBL_CONTACT 는 Person, TBL_GROUP 은 Memo 목록
    private ArrayList query(String table, String selection, String[] args, String orderBy) {
        boolean contact = TBL_CONTACT.equals(table);
        ArrayList list = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(table, contact ? ContactColumns.contactColumns : ItemColumns.itemColumns, selection, args, null, null, orderBy);
            while (cursor.moveToNext()) {
                list.add(contact ? toPerson(cursor) : toMemo(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            // Closing here means the next call opens the database again.
            if (db != null) db.close();
        }
        return list;
    }

    private ArrayList<Person> queryPersons(String selection, String[] args) {
        return query(TBL_CONTACT, selection, args, null);
    }

    private ArrayList<Memo> queryMemos(String selection, String[] args, String orderBy) {
        return query(TBL_GROUP, selection, args, orderBy);
    }

    /**
     * The number of changed rows and any error are dropped, so callers cannot tell whether the
     * update matched a row.
     */
    private void execUpdate(String table, ContentValues cv, String where, String[] args) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.update(table, cv, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
    }

    private void execDelete(String table, String where, String[] args) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.delete(table, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
    }

    private long execInsert(String table, ContentValues cv) {
        long id = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // SQLiteDatabase.insert returns -1 on failure, and an exception also leaves -1.
            id = db.insert(table, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return id;
    }

    // 목록 순서: "#", ㄱ..ㅎ, A..Z (IndexableAdapter.sectionChars), 같은 초성이면 이름 순 (ja 는 name2)
    private static String sortName(Object item, boolean ja) {
        // Any item that is not a Person is treated as a Memo. The Japanese order uses nickname or
        // subtitle, which are both read from name2.
        if (item instanceof Person) return ja ? ((Person) item).nickname : ((Person) item).name;
        return ja ? ((Memo) item).subtitle : ((Memo) item).name;
    }

    private static void sortByName(ArrayList list, String language) {
        final boolean ja = "ja".equalsIgnoreCase(language);
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                String na = sortName(a, ja);
                String nb = sortName(b, ja);
                // Items with the same initial key fall back to String.compareTo on the full name.
                int c = HangulSearch.initialSortKey(na, "#").compareTo(HangulSearch.initialSortKey(nb, "#"));
                return c != 0 ? c : na.compareTo(nb);
            }
        });
    }

    // ---------------------------------------------------------------- 개인주소록

    public final synchronized Person findPersonBySsid(String ssid) {
        // A null ssid returns an empty Person without a query. With duplicate ssids the first row
        // returned wins.
        if (ssid == null) return new Person();
        ArrayList<Person> list = queryPersons("ssid=?", new String[]{ssid});
        return list.isEmpty() ? new Person() : list.get(0);
    }

    public final synchronized Person findById(long id) {
        // id is a long, so the concatenated selection holds only digits.
        ArrayList<Person> list = queryPersons("_ID=" + id, null);
        return list.isEmpty() ? new Person() : list.get(0);
    }

    public final synchronized ArrayList<Person> selectContacts(String language) {
        ArrayList<Person> list = queryPersons(null, null);
        sortByName(list, language);
        return list;
    }

    public final synchronized ArrayList<Person> getContacts(int favorite) {
        // A NULL favorite fails favorite<>'1' in SQL, so the IS NULL test is needed to list such
        // rows as non-favorites. A null language gives the non-Japanese order.
        ArrayList<Person> list = queryPersons(favorite == 1 ? "favorite='1'" : "favorite IS NULL OR favorite<>'1'", null);
        sortByName(list, null);
        return list;
    }

    // 지정한 ssid(자기 번호)를 뺀 전체 연락처
    public final synchronized ArrayList<Person> selectContactsBySsid(String ssid) {
        // A null ssid is compared as "", and rows with a NULL ssid are kept through the IS NULL
        // test.
        ArrayList<Person> list = queryPersons("ssid IS NULL OR ssid<>?", new String[]{ssid == null ? "" : ssid});
        sortByName(list, null);
        return list;
    }

    public final synchronized String selectNameBySsid(String ssid) {
        return findPersonBySsid(ssid).name;
    }

    public final synchronized void setFavorite(int id, int favorite) {
        ContentValues cv = new ContentValues();
        // Stored as text, for example "1", to match the '1' comparisons in getContacts and
        // toPerson.
        cv.put("favorite", String.valueOf(favorite));
        execUpdate(TBL_CONTACT, cv, "_ID=" + id, null);
    }

    public final synchronized void deleteContact(long id) {
        execDelete(TBL_CONTACT, "_ID=" + id, null);
    }

    private static ContentValues contactValues(String ssid, String name, String name2, String imgPath, String birth, String email, String memo) {
        ContentValues cv = new ContentValues();
        cv.put("ssid", ssid);
        cv.put("name", name);
        cv.put("name2", name2);
        cv.put("img_path", imgPath);
        cv.put("birth", birth);
        cv.put("email", email);
        cv.put("memo", memo);
        // category is recomputed from name on every insertContact and updateContact. update(long,
        // ContentValues) writes only what it is given.
        cv.put("category", HangulSearch.initialSortKey(name, "#"));
        return cv;
    }

    // TBL_GROUP 의 이름/이미지/메모 값
    private static ContentValues groupValues(String name, String name2, String imgPath, String memo) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("name2", name2);
        cv.put("img_path", imgPath);
        cv.put("memo", memo);
        return cv;
    }

    public final synchronized long insertContact(String ssid, String name, String name2, String imgPath, String birth, String email, String memo, String favorite) {
        ContentValues cv = contactValues(ssid, name, name2, imgPath, birth, email, memo);
        // favorite is set only on insert; updateContact leaves it unchanged.
        cv.put("favorite", favorite);
        return execInsert(TBL_CONTACT, cv);
    }

    public final synchronized void updateContact(int id, String ssid, String name, String name2, String imgPath, String birth, String email, String memo) {
        execUpdate(TBL_CONTACT, contactValues(ssid, name, name2, imgPath, birth, email, memo), "_ID=" + id, null);
    }

    public final synchronized void update(long id, ContentValues cv) {
        execUpdate(TBL_CONTACT, cv, "_ID=" + id, null);
    }

    // key = 저장된 ssid
    public final synchronized void loadAllContacts(Map map) {
        for (Person p : queryPersons(null, null)) {
            // With duplicate ssids, the later row overwrites the earlier one in the map.
            map.put(p.ssid, p);
        }
    }

    // key = 이름 + "/" + ssid (CSV 가져오기의 중복 확인용)
    public final synchronized void loadContacts(Map map) {
        for (Person p : queryPersons(null, null)) {
            map.put(p.name + "/" + p.ssid, p);
        }
    }

    // 개인주소록 비우기
    public final synchronized void clear() {
        execDelete(TBL_CONTACT, null, null);
    }

    // 그룹/사용자정의그룹 비우기
    public final synchronized void reset() {
        execDelete(TBL_GROUP, null, null);
    }

    // 사용자정의그룹의 첫 멤버에 해당하는 연락처
    public final synchronized Person findPersonByUdgs(String udgs) {
        if (udgs == null) return new Person();
        // For example, "##1001##1002" splits to "", "1001", "1002", and "1001" is looked up. A
        // string without "##" returns an empty Person.
        String[] ssids = udgs.split("##");
        if (ssids.length < 2) return new Person();
        return findPersonBySsid(ssids[1]);
    }

    // 멤버 목록 {"ssid", "name", "presence"}
    public final synchronized JSONArray resolveSsids(String[] ssids) {
        JSONArray array = new JSONArray();
        for (String ssid : ssids) {
            // Each ssid is normalized before both storing and lookup. presence is always 0 here,
            // and an item is appended even if a put throws.
            String id = AtvBase.normalizeSsid(ssid);
            JSONObject item = new JSONObject();
            try {
                item.put("ssid", id);
                item.put("name", findPersonBySsid(id).name);
                item.put("presence", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(item);
        }
        return array;
    }

    // ---------------------------------------------------------------- 그룹

    public final synchronized Memo findMemoBySsid(String ssid) {
        if (ssid == null) return new Memo();
        ArrayList<Memo> list = queryMemos("ssid=?", new String[]{ssid}, null);
        return list.isEmpty() ? new Memo() : list.get(0);
    }

    // 사용자정의그룹(type 2): key = "##" + crc32
    public final synchronized void saveUserGroup(String key, String udgs, String name, String name2, String imgPath, String memo) {
        ContentValues cv = groupValues(name, name2, imgPath, memo);
        cv.put("ssid", key);
        cv.put("udgs", udgs);
        cv.put("type", 2);
        cv.put("group_num", 0);
        // An existing row with the same key is updated and keeps its flag and favorite. Only a new
        // row starts with flag 0 and favorite 0.
        Memo old = findMemoBySsid(key);
        if (old.id > 0) {
            execUpdate(TBL_GROUP, cv, "_ID=" + old.id, null);
        } else {
            cv.put("flag", 0);
            cv.put("favorite", 0);
            execInsert(TBL_GROUP, cv);
        }
    }

    // 그룹(type 1): ssid = "#" + 그룹번호
    public final synchronized void saveMemo(int groupNum, String name, String name2, String imgPath, String memo) {
        // Always inserts without checking for the group number. updateGroups calls it only for
        // numbers not already stored.
        ContentValues cv = groupValues(name, name2, imgPath, memo);
        cv.put("ssid", "#" + groupNum);
        cv.put("type", 1);
        cv.put("flag", 0);
        cv.put("udgs", "");
        cv.put("group_num", groupNum);
        cv.put("favorite", 0);
        execInsert(TBL_GROUP, cv);
    }

    public final synchronized void updateMemo(long id, String ssid, String udgs, String name, String name2, String imgPath, String memo) {
        // Unlike updateGroup, this can also change the ssid and the udgs member list.
        ContentValues cv = groupValues(name, name2, imgPath, memo);
        cv.put("ssid", ssid);
        cv.put("udgs", udgs);
        execUpdate(TBL_GROUP, cv, "_ID=" + id, null);
    }

    public final synchronized void updateGroup(int id, String name, String name2, String imgPath, String memo) {
        execUpdate(TBL_GROUP, groupValues(name, name2, imgPath, memo), "_ID=" + id, null);
    }

    public final synchronized void deleteGroup(long id) {
        execDelete(TBL_GROUP, "_ID=" + id, null);
    }

    public final synchronized void updateFlag(String ssid, int flag) {
        ContentValues cv = new ContentValues();
        cv.put("flag", flag);
        // Sets the flag on every group row with that ssid.
        execUpdate(TBL_GROUP, cv, "ssid=?", new String[]{ssid});
    }

    // 서버 그룹 마스크에 맞춰 그룹 행을 추가/삭제하고, 선택된 그룹에 flag=1
    public final synchronized void updateGroups(byte[] groupMask, int[] selected) {
        // Example: mask {0,1,0,1} with stored groups 1 and 2 deletes group 2 and inserts group 3.
        // With selected {3}, group 3 then gets flag 1 and group 1 gets flag 0.
        ArrayList<Memo> groups = queryMemos("type=1", null, null);
        boolean[] stored = new boolean[groupMask.length];
        for (Memo m : groups) {
            // Numbers outside the mask, including negatives, are deleted rather than used as an
            // index.
            if (m.group < 0 || m.group >= groupMask.length || groupMask[m.group] == 0) {
                deleteGroup(m.id);
            } else {
                stored[m.group] = true;
            }
        }
        // Starts at 1, so group number 0 is never created even if its mask byte is set.
        for (int n = 1; n < groupMask.length; n++) {
            if (groupMask[n] != 0 && !stored[n]) {
                saveMemo(n, "", "", "", "");
            }
        }
        // Queries again so rows inserted above get their flags too. A selected value of 0 never
        // sets a flag.
        for (Memo m : queryMemos("type=1", null, null)) {
            int flag = 0;
            for (int s : selected) {
                if (s != 0 && s == m.group) flag = 1;
            }
            ContentValues cv = new ContentValues();
            cv.put("flag", flag);
            execUpdate(TBL_GROUP, cv, "_ID=" + m.id, null);
        }
    }

    // sortType 0 = 그룹, 사용자정의그룹 순 / 1 = 이름 순. section 에 구역 제목을 넣는다
    public final synchronized ArrayList<Memo> loadGroups(int sortType, String language) {
        // The base order is type, then group number, then insertion id. Sort type 1 then sets each
        // section to the first initial and sorts by name; the other sort types keep this order
        // with "group" or "UDG" sections.
        ArrayList<Memo> list = queryMemos(null, null, "type, group_num, _ID");
        final boolean ja = "ja".equalsIgnoreCase(language);
        if (sortType == 1) {
            for (Memo m : list) {
                m.section = HangulSearch.firstInitial(sortName(m, ja), "#");
            }
            sortByName(list, language);
        } else {
            for (Memo m : list) {
                m.section = m.type == 1 ? "group" : "UDG";
            }
        }
        return list;
    }

    public final synchronized ArrayList<Memo> getGroups() {
        // Groups come before UDGs, in number order, with "group" or "UDG" as the section.
        return loadGroups(0, null);
    }

    // 지정 사설그룹(type 1)만
    public final synchronized ArrayList<Memo> getRentalGroups() {
        // Only type 1 rows, ordered by group number, each with the section "group".
        ArrayList<Memo> list = queryMemos("type=1", null, "group_num");
        for (Memo m : list) {
            m.section = "group";
        }
        return list;
    }
}

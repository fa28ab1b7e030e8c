/*
 * Keeps a call history in one SQLite table, TBL_HISTORY, through a single shared helper obtained
 * from getInstance. insertRecord adds a row when a call starts; updateCallEnd and updateLastSsid
 * later fill in that row by its returned id, while deleteByIds and clearAll remove rows. Readers
 * map each row into a HistoryRecord and replace null text columns with defaults, and loadHistory
 * also folds same-day rows for one ssid into a single entry whose joinedIds can be passed back to
 * loadByIds. A static lastRecord caches the newest row so getLastRecord can skip the query;
 * inserts refresh it and deletions invalidate it.
 */
package com.brilanix.appg.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilanix.appg.util.DebugLog;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Schema version 2 is passed to the superclass, so databases created at version 1 go through
 * onUpgrade once.
 */
public final class HistoryDatabase extends SQLiteOpenHelper {
    /**
     * Created lazily on the first getInstance call and then reused, so every caller shares one
     * helper and its connection.
     */
    private static HistoryDatabase instance = null;

    /**
     * Set by insertRecord only for callType 2 rows whose type is not 5, and reset to null whenever
     * rows are deleted.
     */
    private static String lastSsid = null;
    /**
     * Acts as a cache only while its id is above zero; deleteByIds and clearAll set the id to -1
     * to force getLastRecord back to the database.
     */
    private static HistoryRecord lastRecord = new HistoryRecord();

    private HistoryDatabase(Context context) {
        super(context, context.getDatabasePath("ngt.ptalk2.his.db").getAbsolutePath(), null, 2);
    }

    public static synchronized HistoryDatabase getInstance(Context context) {
        // The synchronized modifier keeps two concurrent first calls from building two helpers;
        // only the context from the first call is used.
        if (instance == null)
            instance = new HistoryDatabase(context);
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        DebugLog.trace();
        try {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TBL_HISTORY (_ID INTEGER PRIMARY KEY AUTOINCREMENT,ssid  TEXT,start_time  LONG,end_time  LONG,type  INTEGER,rec_name  TEXT,call_type  INTEGER,udgs  TEXT,flag  INTEGER,last_ssid  TEXT);");
            DebugLog.trace();
        } catch (SQLException sqle) {
            DebugLog.trace();
        } catch (Exception e) {
            DebugLog.trace();
        }
        DebugLog.trace();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.trace();
        // Rows from version 1 get NULL in the new last_ssid column, and readers pass that NULL
        // through to lastSsid, unlike the other text columns.
        if (oldVersion == 1 ) { // last_ssid 필드 추가
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE TBL_HISTORY ADD COLUMN last_ssid TEXT");
                db.setTransactionSuccessful();
            } catch (IllegalStateException ignore) {
            } finally {
                db.endTransaction();
            }
        }
        DebugLog.trace();
    }

    /**
     * The caller's text is appended straight after the table name, so it must start with its own
     * WHERE or ORDER BY. Returns null if the query throws, which each caller turns into an empty
     * list.
     */
    private static ArrayList queryRecords(SQLiteDatabase db, String query) {
        ArrayList list = null;
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT _ID,ssid,start_time,end_time,type,rec_name,call_type,udgs,flag,last_ssid FROM TBL_HISTORY " + query;
            cursor = db.rawQuery(sqlQuery, null);
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                HistoryRecord item = new HistoryRecord();
                item.id = cursor.getLong(0);
                item.ssid = cursor.getString(1);
                // Null text columns become defaults: ssid and udgs become empty strings and
                // recName becomes "0".
                if (item.ssid == null) item.ssid = "";
                item.startTime = cursor.getLong(2);
                item.endTime = cursor.getLong(3);
                item.type = cursor.getInt(4);
                item.recName = cursor.getString(5);
                if (item.recName == null) item.recName = "0";
                item.callType = cursor.getInt(6);
                item.udgs = cursor.getString(7);
                if (item.udgs == null) item.udgs = "";
                item.flag = cursor.getInt(8);
                item.lastSsid = cursor.getString(9);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * The type argument picks rows by stored type: 1 gives type 1, 2 gives type 2, 3 gives type 5,
     * 4 gives types 3 and 4, and any other value gives all rows. isAfterTrim marks the single
     * retry call.
     */
    public final synchronized ArrayList loadHistory(int type, boolean isAfterTrim) {
        DebugLog.trace();
        ArrayList list = new ArrayList();
        HistoryRecord item;
        HistoryRecord temp = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean isSameDate;
        try {
            db = getReadableDatabase();

            String sqlQuery = "SELECT _ID,ssid,start_time,end_time,type,rec_name,call_type,udgs,flag,last_ssid FROM TBL_HISTORY";
            switch (type) {
                case 1:
                    sqlQuery += " WHERE type=1";
                    break;
                case 2:
                    sqlQuery += " WHERE type=2";
                    break;
                case 3:
                    sqlQuery += " WHERE type=5";
                    break;
                case 4:
                    sqlQuery += " WHERE type=3 OR type=4";
                    break;
                default: // ALL
            }
            // Newest-first order is what lets the merge below compare each row with the group
            // opened just before it.
            sqlQuery += " ORDER BY start_time DESC";
            cursor = db.rawQuery(sqlQuery, null);
            while (cursor.moveToNext()) {
                item = new HistoryRecord();
                item.id = cursor.getLong(0);
                item.ssid = cursor.getString(1);
                if (item.ssid == null) item.ssid = "";
                item.startTime = cursor.getLong(2);
                item.endTime = cursor.getLong(3);
                item.type = cursor.getInt(4);
                item.recName = cursor.getString(5);
                if (item.recName == null) item.recName = "0";
                item.callType = cursor.getInt(6);
                item.udgs = cursor.getString(7);
                if (item.udgs == null) item.udgs = "";
                item.flag = cursor.getInt(8);
                item.lastSsid = cursor.getString(9);

                // consecutive records of the same ssid on the same local day are merged
                if (temp != null) {
                    // An empty ssid never merges, so each such row stays a separate entry.
                    isSameDate = temp.ssid.equals(item.ssid) && !item.ssid.isEmpty();
                    if (isSameDate) {
                        TimeZone timeZone = TimeZone.getDefault();
                        long startTime = temp.startTime;
                        // Shifting by the zone offset before dividing by a day in milliseconds
                        // compares local calendar days. With a +32,400,000 ms offset, 50,000,000
                        // becomes 82,400,000 (day 0) and 60,000,000 becomes 92,400,000 (day 1), so
                        // those rows stay apart.
                        startTime = startTime + timeZone.getOffset(startTime);
                        long endTime = item.startTime;
                        endTime = endTime + timeZone.getOffset(endTime);
                        // The comparison is always against the group's first and newest row, not
                        // the previous row.
                        isSameDate = (startTime / 86400000L) == (endTime / 86400000L);
                    }
                } else isSameDate = false;

                if (isSameDate) {
                    // The group head's id comes first, for example "12,11,9", and mergedCount
                    // counts only the absorbed rows.
                    temp.joinedIds = "" + temp.joinedIds + "," + item.id;
                    temp.mergedCount++;
                } else {
                    temp = item;
                    list.add(temp);
                    temp.joinedIds = "" + item.id;
                }
            }
        } catch (SQLException sqle) {
            // An SQLException triggers exactly one recursive retry; the retry passes true, so a
            // second failure returns whatever that call gathered.
            if (! isAfterTrim) {
                // retry once
                DebugLog.trace();
                list = loadHistory(type, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                // Closing here closes the helper's shared database, so each method reopens it
                // through getReadableDatabase or getWritableDatabase.
                db.close();
            }
        }
        DebugLog.trace();
        return list;
    }

    public final synchronized ArrayList loadAllHistory() {
        DebugLog.trace();
        ArrayList list = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            list = queryRecords(db, " ORDER BY start_time DESC");
        } catch (Exception e) {
            DebugLog.trace();
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        // Callers always get a list, empty when the query failed.
        return list != null ? list : new ArrayList();
    }

    public final synchronized HistoryRecord getLastRecord() {
        DebugLog.trace();
        HistoryRecord item = new HistoryRecord();
        // A cache hit copies only ssid, callType, udgs and id; the other fields keep the values a
        // new HistoryRecord starts with.
        if (lastRecord.id > 0) {
            item.ssid = lastRecord.ssid;
            item.callType = lastRecord.callType;
            item.udgs = lastRecord.udgs;
            item.id = lastRecord.id;
        } else {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getReadableDatabase();

                String query = "SELECT _ID,ssid,call_type,udgs  FROM TBL_HISTORY";
                // The newest row is chosen by _ID, not start_time, and LIMIT 0,1 returns at most
                // one row. On an empty table the returned record is left unfilled and the cache
                // stays invalid.
                query += " ORDER BY _ID DESC";
                query += " LIMIT 0,1";
                cursor = db.rawQuery(query, null);
                if (cursor != null && cursor.moveToNext()) {
                    item.id = cursor.getLong(0);
                    item.ssid = cursor.getString(1);
                    if (item.ssid == null) item.ssid = "";
                    item.callType = cursor.getInt(2);
                    item.udgs = cursor.getString(3);
                    if (item.udgs == null) item.udgs = "";
                    lastRecord.ssid = item.ssid;
                    lastRecord.callType = item.callType;
                    lastRecord.udgs = item.udgs;
                    lastRecord.id = item.id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
                if (db != null) db.close();
            }
        }

        return item;
    }

    public final synchronized ArrayList loadBySsid(String searchSsid) {
        DebugLog.trace();
        SQLiteDatabase db = null;
        ArrayList list = null;
        try {
            db = getReadableDatabase();
            // quotes are doubled so the value stays inside the SQL literal
            String escapedSsid = searchSsid == null ? null : searchSsid.replace("'", "''");
            // With a doubled quote, a value like O'Net becomes the literal 'O''Net'.
            String query = String.format("WHERE %s='%s'", "ssid", escapedSsid);
            query += " ORDER BY start_time DESC";
            list = queryRecords(db, query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return list != null ? list : new ArrayList();
    }

    public final synchronized ArrayList loadByIds(String ids) {
        DebugLog.trace();
        SQLiteDatabase db = null;
        ArrayList list = null;
        try {
            db = getReadableDatabase();
            // toIdList rebuilds the list from parsed longs, so only digits and commas reach the
            // SQL; a non-numeric part throws NumberFormatException, and the caller then gets an
            // empty list.
            String query = String.format("WHERE %s IN (%s)", "_ID", toIdList(ids));
            query += " ORDER BY start_time DESC";
            DebugLog.trace();
            list = queryRecords(db, query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return list != null ? list : new ArrayList();
    }

    /**
     * Blank parts and surrounding spaces are dropped, so " 12, ,9" becomes "12,9".
     */
    private static String toIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String part : ids.split(",")) {
            String trimmed = part.trim();
            if (trimmed.isEmpty()) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(Long.parseLong(trimmed));
        }
        return sb.toString();
    }

    public final synchronized int insertRecord(String ssid, int callType, int type, String lastSsid) {
        DebugLog.trace();
        long id = -1;
        SQLiteDatabase db = null;
        try {
            String udgs = "";
            // For callType 4, the first "##" segment becomes the ssid and every occurrence of it
            // is removed to form udgs, so "X##Y" stores ssid "##Y" and udgs "X". Input without
            // text after "##" throws, and the method returns -1.
            if (callType == 4) {
                final String[] split = ssid.split("##");
                udgs = ssid;
                ssid = "##" + split[1];
                udgs = udgs.replace(ssid, "");
            }

            ContentValues cv = new ContentValues();
            cv.put("ssid", ssid);
            cv.put("call_type", callType);
            cv.put("type", type);
            cv.put("flag", 1);
            cv.put("udgs", udgs);
            long timeMillis = System.currentTimeMillis();
            // Both times start equal; updateCallEnd later moves end_time forward. The column's
            // numeric affinity stores these strings as integers.
            cv.put("start_time", String.valueOf(timeMillis));
            cv.put("end_time", String.valueOf(timeMillis));
            cv.put("last_ssid", lastSsid);

            // The cache is filled before the insert; lastRecord.id then takes insert's result, and
            // -1 on failure leaves the cache invalid.
            lastRecord.ssid = ssid;
            lastRecord.callType = callType;
            lastRecord.udgs = udgs;

            db = getWritableDatabase();
            id = db.insert("TBL_HISTORY", null, cv);
            lastRecord.id = id;

            if (callType == 2 && type != 5)
                HistoryDatabase.lastSsid = ssid;
            // The trim statement runs only when the new id is a multiple of 8, such as 16 or 24; a
            // failed insert's -1 never triggers it.
            if (id % 8 == 0)
                db.execSQL(HistoryTrimSql.trimSql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        // Returns -1 when the insert or the ssid split fails.
        return (int) id;
    }

    public final synchronized void updateLastSsid(int id, String ssid) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("last_ssid", ssid);
            db.update("TBL_HISTORY", cv, "_ID=" + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
    }

    /** 통화가 끝나면 끝난 시각(시작 + 통화 시간 ms)과 녹음 파일(없으면 null)을 남긴다 */
    public final synchronized void updateCallEnd(int id, long length, String recName) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // end_time is derived in SQL from the stored start, so start 1,000,000 with length
            // 65,000 gives 1,065,000.
            db.execSQL("UPDATE TBL_HISTORY SET end_time=start_time+?,rec_name=? WHERE _ID=?", new Object[] { length, recName, id });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
    }

    public final synchronized void deleteByIds(long[] ids) {
        DebugLog.trace();
        // The cache is invalidated first, because the cached row may be among those being deleted.
        lastRecord.id = -1;
        lastSsid = null;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            for (long id : ids) {
                // Each id gets its own delete with no transaction, so an exception partway leaves
                // the earlier deletes in place.
                db.delete("TBL_HISTORY", "_ID=" + String.valueOf(id), null);
            }
            DebugLog.trace();
        } catch (Exception e) {
            DebugLog.trace();
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        DebugLog.trace();
    }

    public final synchronized void clearAll() {
        DebugLog.trace();
        lastRecord.id = -1;
        lastSsid = null;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // A null where clause deletes every row in the table.
            db.delete("TBL_HISTORY", null, null);
        } catch (Exception e) {
            DebugLog.trace();
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        DebugLog.trace();
    }
}

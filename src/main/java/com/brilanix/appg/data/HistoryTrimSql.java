/*
 * Holds SQL that trims TBL_HISTORY down to its 1000 highest _IDs.
 */
package com.brilanix.appg.data;

public final class HistoryTrimSql {
    /**
     * The subquery finds the 1001st highest _ID; with 1000 or fewer rows it returns nothing, so no
     * rows are deleted.
     */
    public static String trimSql = "delete from TBL_HISTORY where _ID <= (select _ID from TBL_HISTORY order by _ID desc limit 1 offset 1000)";
}

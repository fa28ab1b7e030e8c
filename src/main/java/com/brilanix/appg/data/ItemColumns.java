/*
 * Holds the ordered list of column names for item rows, adding type, flag, udgs and group_num.
 */
package com.brilanix.appg.data;

public final class ItemColumns {
    public static final String[] itemColumns = {"_ID", "ssid", "name", "img_path", "memo", "type", "flag", "udgs", "group_num", "favorite", "name2" };
}

/*
 * Holds the ordered list of column names for contact rows, starting with _ID.
 */
package com.brilanix.appg.data;

public final class ContactColumns {
    public static final String[] contactColumns = {"_ID", "ssid", "name", "img_path", "birth", "email", "memo", "favorite", "category", "name2" };
}

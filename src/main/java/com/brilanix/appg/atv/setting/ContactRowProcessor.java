/*
 * Turns each CSV row into a Person and appends it to the import screen's importedContacts. Row 0
 * is stored in fileNames as the column names, and later rows are mapped by those names. A row is
 * kept only if it has the same column count as the header, a "Phone…Type" column set to PTALK or
 * PTT whose matching "Value" column is non-blank, and a non-blank Name. A row failing any of these
 * checks is logged and skipped.
 */
package com.brilanix.appg.atv.setting;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.TextUtil;

import au.com.bytecode.opencsv.CSVReadProc;

import java.util.Arrays;
import java.util.HashMap;

final class ContactRowProcessor implements CSVReadProc {
    final ContactImportTask task;
    ContactRowProcessor(ContactImportTask t) { this.task = t; }

    @Override
    public final void procRow(int rowIndex, String... columns) {
        new StringBuilder("procRow").append(rowIndex).append(": ").append(Arrays.asList(columns));
        DebugLog.traceRow();
        HashMap<String, String> map = new HashMap<>();
        int column = 0;
        if (rowIndex == 0) {
            task.contact.fileNames = new String[columns.length];
            while (column < columns.length) {
                task.contact.fileNames[column] = columns[column].replace('\uFEFF', ' ').trim();
                column += 1;
            }
            return;
        }
        if (task.contact.fileNames.length != columns.length) {
            DebugLog.warnRow();
            return;
        }
        int modeColumn = -1;
        int i = 0;
        for (String col : columns) {
            map.put(task.contact.fileNames[i], col.trim());
            // If several phone columns hold PTALK or PTT, the last one wins, because modeColumn is
            // overwritten each time.
            if (task.contact.fileNames[i].startsWith("Phone") &&
                    task.contact.fileNames[i].endsWith("Type") &&
                    (col.equalsIgnoreCase("PTALK") || col.equalsIgnoreCase("PTT"))) {
                modeColumn = i;
            }
            i += 1;
        }
        if (modeColumn == -1) {
            DebugLog.warnRow();
            return;
        }
        // For example, "Phone 1 - Type" becomes "Phone 1 - Value".
        String type = task.contact.fileNames[modeColumn].replace("Type", "Value");
        if (TextUtil.isBlank(map.get(type))) {
            DebugLog.warnRow();
            return;
        }
        if (TextUtil.isBlank(map.get("Name"))) {
            DebugLog.warnRow();
            return;
        }
        Person p = new Person();
        String val = map.get(type);
        // Values starting with "##" are dropped without a warning log.
        if (val != null && val.startsWith("##")) {
            return;
        }
        p.ssid = AtvBase.normalizeSsid(val);
        p.name = map.get("Name");
        p.nickname = map.get("Name2");
        p.imagePath = "";
        p.birth = map.get("Birthday");
        p.email = map.get("E-mail 1 - Value");
        p.memo = map.get("Notes");
        String group = map.get("Group Membership");
        // Any group text containing "Starred" marks the contact as a favorite, which matches the
        // label ContactCsvWriter writes.
        p.isStarred = group != null && group.contains("Starred");
        if (!TextUtil.isBlank(p.memo)) {
            // Reverses the export's encoding of line breaks as "|".
            p.memo = p.memo.replace("|", "\n");
        }
        task.contact.importedContacts.add(p);
    }
}

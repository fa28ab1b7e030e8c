/*
 * Writes the contact list held by a ContactExportTask as CSV. The first row is a fixed header.
 * Each Person then gets one row with name, nickname, birthday, notes, group and email, and its
 * formatted ssid sits in a phone column typed "PTALK". ContactRowProcessor looks for these same
 * header names and that type when reading a file back.
 */
package com.brilanix.appg.atv.setting;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalksvc.PttService;

import au.com.bytecode.opencsv.CSVWriteProc;
import au.com.bytecode.opencsv.CSVWriter;

import java.util.ArrayList;

final class ContactCsvWriter implements CSVWriteProc {
    final ContactExportTask task;
    ContactCsvWriter(ContactExportTask t) {
        this.task = t;
    }

    @Override
    public final void process(CSVWriter out) {
        out.writeNext("Name", "Name2", "Birthday", "Notes", "Group Membership",
                "E-mail 1 - Type", "E-mail 1 - Value", "Phone 1 - Type", "Phone 1 - Value");
        for (Person p : (ArrayList<Person>) task.contacts) {
            String group = "* My Contacts";
            String ssid = PttService.formatId(AtvBase.parseSsid(p.ssid));
            // Starred contacts get both group labels. The importer only checks that the group text
            // contains "Starred".
            if (p.isStarred) group = "* My Contacts ::: * Starred";
            String memo = p.memo;
            // Line feeds in notes become "|" and carriage returns are dropped, so each contact
            // stays on one row; for example "a\r\nb" becomes "a|b". The importer turns "|" back
            // into "\n".
            if (!TextUtil.isBlank(memo)) memo = memo.replace("\n", "|").replace("\r", "");
            out.writeNext(p.name, p.nickname, p.birth, memo, group, "Home", p.email, "PTALK", ssid);
        }
    }
}

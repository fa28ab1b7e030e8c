package com.brilanix.appg.atv.setting;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalksvc.PttService;

import java.util.ArrayList;

final class ContactCsvWriter implements a.a.a.a.g {
    final ContactExportTask task;
    ContactCsvWriter(ContactExportTask t) {
        this.task = t;
    }

    @Override
    public final void a(a.a.a.a.h out) {
        out.a("Name", "Name2", "Birthday", "Notes", "Group Membership",
                "E-mail 1 - Type", "E-mail 1 - Value", "Phone 1 - Type", "Phone 1 - Value");
        for (Person p : (ArrayList<Person>) task.contacts) {
            String group = "* My Contacts";
            String ssid = PttService.formatId(AtvBase.parseSsid(p.ssid));
            if (p.isStarred) group = "* My Contacts ::: * Starred";
            String memo = p.memo;
            if (!TextUtil.isBlank(memo)) memo = memo.replace("\n", "|").replace("\r", "");
            out.a(p.name, p.nickname, p.birth, memo, group, "Home", p.email, "PTALK", ssid);
        }
    }
}

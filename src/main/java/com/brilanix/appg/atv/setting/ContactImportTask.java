/*
 * Imports contacts from a CSV file in four steps: pick a charset, load existing entries into
 * entryMap, parse rows through ContactRowProcessor into importedContacts, then merge. A parsed
 * contact whose name and ssid match an existing entry has only its changed fields updated; any
 * other contact is added. The progress and result dialogs are driven by runnables posted to the
 * screen's uiHandler. The finally block always posts cleanup and drops importedContacts.
 */
package com.brilanix.appg.atv.setting;

import android.content.ContentValues;

import com.brilanix.appg.data.Person;

import au.com.bytecode.opencsv.CSV;
import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedList;

final class ContactImportTask implements Runnable {
    final AtvSettingContact contact;
    final String filePath;
    ContactImportTask(AtvSettingContact screen, String path) {
        this.contact = screen;
        this.filePath = path;
    }

    @Override
    public final void run() {
        AtvSettingContact.showLoadingDialog(contact);

        try {
            String charset = null;
            try {
                // If detection fails, charset stays null and the EUC-KR default below applies.
                charset = AtvSettingContact.detectFileEncoding(filePath);
            } catch (IOException e) { e.printStackTrace(); }
            // UTF-16LE is mapped to "UTF-16", which reads a byte order mark to choose byte order.
            // WINDOWS-1252 is read as EUC-KR. Any other detected name goes straight to
            // Charset.forName.
            if (charset == null) charset = "EUC-KR";
            else if (charset.equals("UTF-16LE")) charset = "UTF-16";
            else if (charset.equals("WINDOWS-1252")) charset = "EUC-KR";

            // entryMap has to be filled before the merge loop, because its keys decide between
            // update and insert.
            contact.contactDb.loadContacts(contact.entryMap);

            CSV fmt = CSV.ignoreLeadingWhiteSpace().quote('"').charset(Charset.forName(charset)).create();
            ContactRowProcessor rowProcessor = new ContactRowProcessor(this);
            CSVReader reader = fmt.reader(new File(filePath));
            try {
                reader.read(rowProcessor);
            } finally {
                // Close errors are ignored so the rows already parsed are still merged.
                try { reader.close(); } catch (IOException ee) { /* ignore */ }
            }

            // The maximum counts every parsed row, including rows that will only update an
            // existing entry.
            contact.importDialog.setMax(contact.importedContacts.size());
            contact.uiHandler.post(new ShowImportDialogRunnable(this));

            for (Person p : (LinkedList<Person>) contact.importedContacts) {
                // The key joins name and ssid with "/"; for example, name "A" with ssid "100"
                // gives "A/100".
                String key = p.name + "/" + p.ssid;
                if (contact.entryMap.containsKey(key)) {
                    Person container = (Person) contact.entryMap.get(key);
                    ContentValues v = new ContentValues();
                    String origEmail = container.email;
                    String origBirth = container.birth;
                    String origMemo = container.memo;
                    if (!origBirth.equals(p.birth)) v.put("birth", p.birth);
                    if (!origEmail.equals(p.email)) v.put("email", p.email);
                    if (!origMemo.equals(p.memo)) v.put("memo", p.memo);
                    if (container.isStarred != p.isStarred) v.put("favorite", p.isStarred ? "1" : "0");
                    // Fields that match are left out, so when nothing differs no database update
                    // is made.
                    if (v.size() > 0) contact.contactDb.update(container.id, v);
                } else {
                    AtvSettingContact.addImportedContact(contact, p);
                    // progress counts only newly added contacts and is the number shown by
                    // ImportCompleteRunnable. progressValue counts every processed row and drives
                    // the progress bar.
                    contact.progress += 1;
                }
                contact.progressValue++;
                contact.uiHandler.post(new UpdateImportProgressRunnable(this));
                // cancelled is checked after each contact, so the current contact is always
                // finished first. The completion dialog is still posted after a break.
                if (contact.cancelled) break;
            }
            contact.uiHandler.post(new ImportCompleteRunnable(this));
        } finally {
            contact.uiHandler.post(new ImportCleanupRunnable(this));
            // The parsed list is dropped even when the import throws.
            contact.importedContacts = null;
        }
    }
}

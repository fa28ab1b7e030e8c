/*
 * Writes the given contacts to a time-stamped UTF-16 CSV file in the PTalk folder on external
 * storage, with ContactCsvWriter producing the rows. After a successful write it either opens a
 * share chooser with the file attached or posts a dialog naming the folder. The finally block
 * always posts ExportCleanupRunnable, whether or not writing succeeded, so the loading dialog is
 * dismissed.
 */
package com.brilanix.appg.atv.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

import au.com.bytecode.opencsv.CSV;
import au.com.bytecode.opencsv.CSVRuntimeException;
import au.com.bytecode.opencsv.CSVWriteProc;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;

final class ContactExportTask implements Runnable {
    final AtvSettingContact contact;
    final ArrayList contacts;
    final boolean exportToShare;
    ContactExportTask(AtvSettingContact screen, ArrayList contacts, boolean share) {
        this.contact = screen;
        this.contacts = contacts;
        this.exportToShare = share;
    }

    @Override
    public final void run() {
        // The timestamp has second resolution; for example, 14:05:09 gives a name ending in
        // "_140509.csv".
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PTalk/PTALK_" +
                TextUtil.formatDate(Calendar.getInstance(), "yyyy-MM-dd_HHmmss") + ".csv";
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PTalk/");
        // The folder has to exist before the writer opens a file inside it. mkdir creates only
        // this last level of the path.
        if (!dir.isDirectory()) dir.mkdir();

        try {
            // Rows end in CRLF and are encoded as UTF-16. On import, a file detected as UTF-16LE
            // is likewise read with the UTF-16 charset.
            CSV format = CSV.ignoreLeadingWhiteSpace()
                    .noEscape()
                    .charset(Charset.forName("UTF-16"))
                    .lineEnd("\r\n")
                    .create();
            CSVWriteProc csvWriter = new ContactCsvWriter(this);
            CSVWriter writer = format.writer(new File(filePath));
            try {
                csvWriter.process(writer);
            } catch (RuntimeException e) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
                throw e;
            }
            // A failed close is wrapped in CSVRuntimeException, so neither the share nor the
            // message step runs after it.
            try {
                writer.close();
            } catch (Exception e) {
                throw new CSVRuntimeException(e);
            }

            // The chooser offers apps able to send a text/csv attachment, and the file is passed
            // as a file URI.
            if (exportToShare) {
                File shareFile = new File(filePath);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, contact.getResources().getString(R.string.textmsg_ptalkcontacts));
                intent.putExtra(Intent.EXTRA_TEXT, contact.getResources().getString(R.string.textmsg_sharecontacts));
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                intent.setType("text/csv");
                String str = contact.getResources().getString(R.string.textmsg_sharevia);
                contact.startActivity(Intent.createChooser(intent, str));
            } else {
                // The dialog is posted through uiHandler. It shows the folder path rather than the
                // file name.
                contact.uiHandler.post(new ExportResultToastRunnable(this, dir));
            }
        } finally {
            // Runs even when writing throws, so the loading dialog is dismissed on every path.
            contact.uiHandler.post(new ExportCleanupRunnable(this));
        }
    }
}

package com.brilanix.appg.atv.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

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
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PTalk/PTALK_" +
                TextUtil.formatDate(Calendar.getInstance(), "yyyy-MM-dd_HHmmss") + ".csv";
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PTalk/");
        if (!dir.isDirectory()) dir.mkdir();

        try {
            a.a.a.a.a_2 format = a.a.a.a.a_2.a()
                    .c()
                    .a(Charset.forName("UTF-16"))
                    .a("\r\n")
                    .a();
            a.a.a.a.g csvWriter = new ContactCsvWriter(this);
            a.a.a.a.h writer = format.a(new File(filePath));
            try {
                csvWriter.a(writer);
            } catch (RuntimeException e) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
                throw e;
            }
            try {
                writer.close();
            } catch (Exception e) {
                throw new a.a.a.a.f(e);
            }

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
                contact.uiHandler.post(new ExportResultToastRunnable(this, dir));
            }
        } finally {
            contact.uiHandler.post(new ExportCleanupRunnable(this));
        }
    }
}

/*
 * Shows a message dialog after an export that was not shared. The File it receives is the export
 * folder, so the dialog gives the folder path on one line and the saved message below it.
 */
package com.brilanix.appg.atv.setting;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

import java.io.File;

final class ExportResultToastRunnable implements Runnable {
    final ContactExportTask task;
    final File file;
    ExportResultToastRunnable(ContactExportTask t, File f) { this.task = t; this.file = f; }

    @Override
    public final void run() {
        String title = task.contact.getResources().getString(R.string.textmsg_export);
        new AlertDialogHelper().showMessageDialog(task.contact, title,
                file.getAbsolutePath() + "\n" + task.contact.getResources().getString(R.string.textmsg_save));
    }
}

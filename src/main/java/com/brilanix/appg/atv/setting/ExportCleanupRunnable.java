/*
 * Dismisses the contact screen's loading dialog through DialogUtils.dismissQuietly. It is posted
 * after every export, whether it finished or failed.
 */
package com.brilanix.appg.atv.setting;

import com.brilanix.appg.util.DialogUtils;

final class ExportCleanupRunnable implements Runnable {
    final ContactExportTask task;
    ExportCleanupRunnable(ContactExportTask t) { this.task = t; }

    @Override
    public final void run() {
        DialogUtils.dismissQuietly(task.contact.loadingDialog);
    }
}

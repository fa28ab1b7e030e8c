/*
 * Shows the import progress dialog, posted by ContactImportTask after it has set the maximum to
 * the number of parsed contacts.
 */
package com.brilanix.appg.atv.setting;

final class ShowImportDialogRunnable implements Runnable {
    final ContactImportTask task;
    ShowImportDialogRunnable(ContactImportTask t) { this.task = t; }

    @Override
    public final void run() {
        task.contact.importDialog.show();
    }
}

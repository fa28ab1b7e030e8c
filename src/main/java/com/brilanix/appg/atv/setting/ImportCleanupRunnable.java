/*
 * Posted at the end of every import run. It closes the import dialog and resets the screen's
 * import state, and does nothing when no dialog exists.
 */
package com.brilanix.appg.atv.setting;

final class ImportCleanupRunnable implements Runnable {
    final ContactImportTask task;
    ImportCleanupRunnable(ContactImportTask t) { this.task = t; }

    @Override
    public final void run() {
        if (task.contact.importDialog != null) {
            task.contact.importDialog.dismiss();
            AtvSettingContact.resetImportState(task.contact);
        }
    }
}

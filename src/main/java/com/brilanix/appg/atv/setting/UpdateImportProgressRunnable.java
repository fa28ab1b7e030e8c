/*
 * Copies the import screen's progressValue into the progress dialog. It is posted once per
 * processed contact and reads whatever value is current when it runs.
 */
package com.brilanix.appg.atv.setting;

final class UpdateImportProgressRunnable implements Runnable {
    final ContactImportTask task;
    UpdateImportProgressRunnable(ContactImportTask t) { this.task = t; }

    @Override
    public final void run() {
        task.contact.importDialog.setProgress(task.contact.progressValue);
    }
}

/*
 * Runnable that copies the list editor's current progressCount into its progress dialog, reading
 * the count when it runs rather than when it was created.
 */
package com.brilanix.appg.atv.contact;

final class DeleteProgressUpdater      implements Runnable {
    final DeleteContactsTask    parent;


    DeleteProgressUpdater(DeleteContactsTask  p) {
        parent = p;
    }


    @Override
    public final void run() {
        parent.edit.progressDialog.setProgress(parent.edit.progressCount);
    }
}

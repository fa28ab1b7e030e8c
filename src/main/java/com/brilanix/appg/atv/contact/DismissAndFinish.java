/*
 * Runnable that closes the delete task's progress dialog, asks the main activity to refresh
 * contacts, and finishes the edit screen.
 */
package com.brilanix.appg.atv.contact;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;

final class DismissAndFinish implements Runnable {

    final DeleteContactsTask wrapper;

    DismissAndFinish(DeleteContactsTask task) {
        wrapper = task;
    }

    @Override
    public final void run() {
        // The refresh runs only when a dialog exists; finish always runs.
        if (wrapper.edit.progressDialog != null) {
            wrapper.edit.progressDialog.dismiss();
            ((AtvMain)AtvBase.sActivity).refreshContacts();
        }
        wrapper.edit.finish();
    }
}

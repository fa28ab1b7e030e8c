/*
 * Confirms a delete chosen from the detail screen's options. Only a which of 1 deletes the contact
 * by id from the store, sets result 4564 for the caller and closes the screen; any other answer
 * changes nothing.
 */
package com.brilanix.appg.atv.contact;

import android.content.DialogInterface;

import com.brilanix.appg.util.ResultCallback;

final class DetailDeleteConfirmListener     implements ResultCallback {
    final DetailOptionDialogListener parent;


    DetailDeleteConfirmListener(DetailOptionDialogListener p) {
        parent = p;
    }


    @Override
    public final void onResult(DialogInterface dialog, int which, Object extra) {
        if (1 == which) {
            parent.detail.contactStore.deleteContact(parent.detail.contact.id);
            parent.detail.setResult(4564);
            parent.detail.finish();
        }
    }
}

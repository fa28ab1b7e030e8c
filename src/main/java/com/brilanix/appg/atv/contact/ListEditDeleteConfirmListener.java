/*
 * Handles the delete confirmation from the list editor. Only a which of 1 starts the delete with
 * its progress display; other answers do nothing.
 */
package com.brilanix.appg.atv.contact;

import android.content.DialogInterface;

import com.brilanix.appg.util.ResultCallback;

final class ListEditDeleteConfirmListener     implements ResultCallback {
    final ListEditDeleteClickListener    parent;


    ListEditDeleteConfirmListener(ListEditDeleteClickListener  p) {
        parent = p;
    }


    @Override
    public final void onResult(DialogInterface dialog, int which, Object extra) {
        if (1 == which) {
            parent.edit.showDeleteProgress();
        }
    }
}

/*
 * Dialog button handler that starts the list editor's delete with its progress display, whichever
 * button index it receives.
 */
package com.brilanix.appg.atv.contact;

import android.content.DialogInterface;

final class ListEditDialogClickListener     implements DialogInterface.OnClickListener {
    final AtvContactListEdit    edit;


    ListEditDialogClickListener(AtvContactListEdit  e) {
        edit = e;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        edit.showDeleteProgress();
    }
}

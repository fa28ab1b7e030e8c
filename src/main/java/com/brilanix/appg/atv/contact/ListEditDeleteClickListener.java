/*
 * Asks the user to confirm deleting the contacts selected in the list editor. The dialog's answer
 * is handled by a ListEditDeleteConfirmListener.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

final class ListEditDeleteClickListener     implements View.OnClickListener {
    final AtvContactListEdit    edit;


    ListEditDeleteClickListener(AtvContactListEdit  e) {
        edit = e;
    }


    @Override
    public final void onClick(View view) {
        AlertDialogHelper adialog = new AlertDialogHelper();
        adialog.setListener(new ListEditDeleteConfirmListener(this));

        String title   = edit.getResources().getString(R.string.textmsg_deletecontact1);
        String message = edit.getResources().getString(R.string.textmsg_deletecontact);

        StringBuilder builder = new StringBuilder();
        // The selection count leads the message, so with three contacts selected it reads "[3] "
        // followed by the delete prompt text.
        builder.append("[").append(edit.selectedMap.size()).append("] ").append(message);

        String delete   = edit.getResources().getString(R.string.textmsg_delete);
        String cancel   = edit.getResources().getString(R.string.textmsg_cancel);
        adialog.showDialog(edit, title, builder.toString(), delete, cancel);
    }
}

/*
 * Dispatches the choice from a contact's long-press option dialog: 1 toggles the favorite flag, 2
 * opens a delete confirmation that ContactDeleteConfirmListener answers, and 3 shows a progress
 * dialog and sends to the contact's ssid. The contact tab and the selected bean both come from the
 * ContactLongClickListener parent.
 */
package com.brilanix.appg.atv.contact;

import android.content.DialogInterface;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.appg.util.ResultCallback;
import com.brilanix.ptalk.R;

final class ContactOptionDialogListener implements ResultCallback {
    final ContactLongClickListener parent;


    ContactOptionDialogListener(ContactLongClickListener p) {
        parent = p;
    }


    @Override
    public final void onResult(DialogInterface dialog, int which, Object extra) {
        switch (which) {
            case 1:
                // Writes the opposite of the current starred state, 0 if starred and 1 otherwise,
                // with the id narrowed to int for the call.
                parent.contact.contactDb.setFavorite((int) parent.bean.id, parent.bean.isStarred ? 0 : 1);

                ((AtvMain)AtvBase.sActivity).refreshContacts();
                parent.contact.reloadContacts();
                break;

            case 2: {
                AlertDialogHelper adialog = new AlertDialogHelper();
                adialog.setListener(new ContactDeleteConfirmListener(this));
                String title   = parent.contact.getResources().getString(R.string.textmsg_deletecontact1);
                String message = parent.contact.getResources().getString(R.string.textmsg_deletecontact);
                String ok      = parent.contact.getResources().getString(R.string.textmsg_delete);
                String cancel  = parent.contact.getResources().getString(R.string.textmsg_cancel);
                adialog.showDialog(parent.contact, title, message, ok, cancel);
            } break;

            case 3:
                // The previous dialog is passed in and the returned one is stored back on the tab,
                // so later code reaches the dialog that is showing.
                parent.contact.dialog       = DialogUtils.showProgressDialog(parent.contact, parent.contact.dialog);
                parent.contact.pendingTitle = parent.bean.ssid;
                parent.contact.sendTarget(parent.bean.ssid);
                break;
        }
    }
}

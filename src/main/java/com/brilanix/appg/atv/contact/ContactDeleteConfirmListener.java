/*
 * Acts on the answer to the contact delete confirmation: choice 1 deletes the long-pressed
 * contact, then refreshes the main activity's contacts and reloads the tab, and any other choice
 * does nothing.
 */
package com.brilanix.appg.atv.contact;

import android.content.DialogInterface;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.ResultCallback;

/**
 * 컨택 삭제시 유저의 응답을 처리하는 클래스
 *
 */
final class ContactDeleteConfirmListener    implements ResultCallback {
    final ContactOptionDialogListener   parent;


    ContactDeleteConfirmListener(ContactOptionDialogListener p) {
        parent = p;
    }


    @Override
    public final void onResult(DialogInterface dialog, int which, Object extra) {
        if (1 == which) {
            // The database and the contact id both come through the option listener's parent
            // chain.
            parent.parent.contact.contactDb.deleteContact(parent.parent.bean.id);
            ((AtvMain)AtvBase.sActivity).refreshContacts();
            parent.parent.contact.reloadContacts();
        }
    }
}

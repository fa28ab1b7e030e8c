/*
 * Long-press handler for a contact row that opens the person options menu for that contact. The
 * chosen option is routed to a ContactOptionDialogListener built around this listener.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;

final class ContactLongClickListener implements View.OnLongClickListener {
    final FrgMainContact contact;
    final Person        bean;


    ContactLongClickListener(FrgMainContact c, Person b) {
        contact = c;
        bean    = b;
    }


    @Override
    public final boolean onLongClick(View v) {
        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new ContactOptionDialogListener(this));
        new StringBuilder("bean.isStarred:").append(bean.isStarred);
        DebugLog.trace();
        dialog.showPersonMenu(contact, bean);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}

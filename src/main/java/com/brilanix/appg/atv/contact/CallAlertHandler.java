/*
 * Handles the reply to a call alert sent from the contact tab. When a message with what 114
 * arrives while the progress dialog is still showing, it logs the alert to history, closes the
 * dialog and toasts the outcome.
 */
package com.brilanix.appg.atv.contact;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.ptalk.R;

final class CallAlertHandler extends Handler {
    final FrgMainContact contact;


    CallAlertHandler(FrgMainContact  c, Looper l) {
        super(l);
        contact = c;
    }


    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 114) {
            // A reply that arrives after the dialog was closed is dropped, so no history record or
            // toast is made.
            if ((contact.dialog != null) && (contact.dialog.isShowing())) {
                HistoryDatabase.getInstance(contact).insertRecord(contact.pendingTitle, 1, 4, contact.pendingTitle);

                DialogUtils.dismissQuietly(contact.dialog);

                // Only the low 8 bits of arg1 count, so 0x100 gives 0 and reports success.
                byte result = (byte) (msg.arg1 & 0xFF);
                if (result == 0) {
                    contact.showToast(contact.getResources().getString(R.string.textmsg_callalert) , contact.getResources().getString(R.string.textmsg_alertsuccess));
                } else {
                    contact.showToast(contact.getResources().getString(R.string.textmsg_callalert) , contact.getResources().getString(R.string.textmsg_alertfail));
                }
            }
        }
    }
}

/*
 * Handles the reply to a call alert sent from the contact detail screen. A what 114 message
 * received while the progress dialog is showing logs the alert against the contact's ssid, closes
 * the dialog and toasts the outcome. It then returns to the main activity.
 */
package com.brilanix.appg.atv.contact;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.ptalk.R;

final class DetailCallAlertHandler extends Handler {
    final AtvContactDetail detail;


    DetailCallAlertHandler(AtvContactDetail  a, Looper l) {
        super(l);
        detail = a;
    }


    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 114) {
            // Replies that arrive after the dialog is gone are ignored, so nothing is logged and
            // the screen stays open.
            if ((detail.dialog != null) && (detail.dialog.isShowing())) {
                HistoryDatabase.getInstance(detail).insertRecord(detail.contact.ssid, 1, 4, detail.contact.ssid);

                DialogUtils.dismissQuietly(detail.dialog);

                // Only the low byte of arg1 decides the outcome: 0 or 0x100 means success, and 1
                // means failure.
                byte result = (byte) (msg.arg1 & 0xFF);
                if (result == 0) {
                    AtvContactDetail.showToast(detail, detail.getResources().getString(R.string.textmsg_callalert) , detail.getResources().getString(R.string.textmsg_alertsuccess));
                } else {
                    AtvContactDetail.showToast(detail, detail.getResources().getString(R.string.textmsg_callalert) , detail.getResources().getString(R.string.textmsg_alertfail));
                }

                // Clear-top plus single-top brings an existing main activity forward with action
                // MOVE and position 0, and then this detail screen finishes.
                Intent intent = new Intent(detail, AtvMain.class);
                intent.setAction("MOVE");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRAS_POSITION", 0);
                detail.startActivity(intent);
                detail.finish();
            }
        }
    }
}

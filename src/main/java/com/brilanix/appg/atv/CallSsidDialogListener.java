/*
 * Handles the choice made on an SSID dialog. Result 1 shows a progress dialog and calls showAlert
 * with the SSID, and CallSsidResultListener receives the outcome. Result 2 opens the contact-add
 * screen with type 1 and the SSID as extras.
 */
package com.brilanix.appg.atv;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.atv.contact.AtvContactAdd;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.appg.util.ResultCallback;

final class CallSsidDialogListener implements ResultCallback {
    final AtvCall call;
    final String ssid;

    CallSsidDialogListener(AtvCall atvCall, String ssid) {
        this.call = atvCall;
        this.ssid = ssid;
    }

    @Override
    public final void onResult(DialogInterface dialog, int which, Object data) {
        switch (which) {
            case 1:
                call.sendDialog = DialogUtils.showProgressDialog(call, call.sendDialog);
                call.showAlert(ssid, new CallSsidResultListener(this));
                return;
            case 2:// add contact
                Intent intent = new Intent(call, AtvContactAdd.class);
                intent.putExtra("EXTRAS_TYPE", 1);
                intent.putExtra("EXTRAS_SSID", ssid);
                call.startActivityForResult(intent, 0x1164);
                return;
            // Any other result does nothing.
            default:
                return;
        }
    }
}

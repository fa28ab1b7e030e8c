/*
 * Handles the member pick from the dialog. On result code 10 it dismisses the dialog, reads the
 * chosen ssid from the JSON, starts an outgoing call to it with mode 1 and closes the detail
 * screen.
 */
package com.brilanix.appg.atv.history;

import android.content.DialogInterface;

import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONObject;

final class SsidDialogCallback implements ResultCallback {
    final SendPacketListener sender;

    SsidDialogCallback(SendPacketListener sender) {
        this.sender = sender;
    }

    @Override
    public final void onResult(DialogInterface dialog, int what, Object json) {
        if (10 == what) {
            dialog.dismiss();

            // A missing ssid field gives an empty string, which is still passed to startOutCall.
            String ssid = JsonHelper.optString((JSONObject) json, "ssid", "");
            this.sender.detail.startOutCall(this.sender.detail, ssid, 1);
            this.sender.detail.finish();
        }
    }
}

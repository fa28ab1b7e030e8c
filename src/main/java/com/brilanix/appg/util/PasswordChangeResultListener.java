/*
 * Result callback for the password-change dialog; onResult ignores the dialog, code and payload,
 * so no result from that dialog causes any action.
 */
package com.brilanix.appg.util;

import android.content.DialogInterface;

// Callback for the Password dialog
final class PasswordChangeResultListener implements ResultCallback {
    final PasswordChangeClickListener clickListener;

    PasswordChangeResultListener(PasswordChangeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onResult(DialogInterface dialog, int code, Object res) {}

}

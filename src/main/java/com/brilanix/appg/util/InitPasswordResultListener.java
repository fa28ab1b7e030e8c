/*
 * Result callback for the password-initialisation dialog; onResult ignores the dialog, code and
 * payload, so no result from that dialog causes any action.
 */
package com.brilanix.appg.util;

import android.content.DialogInterface;

// Callback for the Password dialog
final class InitPasswordResultListener implements ResultCallback {
    final InitPasswordClickListener clickListener;

    InitPasswordResultListener(InitPasswordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onResult(DialogInterface dialog, int code, Object res) {}

}

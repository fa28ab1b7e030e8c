package com.brilanix.appg.util;

import android.content.DialogInterface;

// Callback for the Password dialog
final class PasswordChangeResultListener implements ResultCallback {
    final PasswordChangeClickListener clickListener;

    PasswordChangeResultListener(PasswordChangeClickListener clicklistener) {
        clickListener = clicklistener;
    }

    @Override
    public final void onResult(DialogInterface dialog, int code, Object res) {}

}

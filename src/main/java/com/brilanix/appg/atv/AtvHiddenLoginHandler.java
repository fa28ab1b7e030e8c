/*
 * Handles login result messages for AtvHiddenLogin on the looper it is built with. Message 100
 * reports a failed attempt, shown as a DNS, server or authentication toast depending on its cause
 * code. Message 101 closes the activity on cause 0 and otherwise shows a connection or
 * not-registered toast. In both cases a failure resets the login state, and the progress dialog is
 * dismissed, but only while that dialog is still showing.
 */
package com.brilanix.appg.atv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.ptalk.R;

final class AtvHiddenLoginHandler extends Handler {

    final AtvHiddenLogin login;

    AtvHiddenLoginHandler(final AtvHiddenLogin atvHiddenLogin, final Looper looper) {
        super(looper);
        this.login = atvHiddenLogin;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // If the service is disconnected, any open dialog is dropped and the message is ignored.
        if (!login.serviceConnected) {
            DialogUtils.dismissQuietly(login.loginDialog);
            return;
        }
        switch (msg.what) {
            case 100: {
                // Only the low byte of arg1 holds the cause; for example, arg1 0x134 gives cause
                // 0x34, which is 52 and shows the DNS toast.
                int cause = msg.arg1 & 0xFF;
                if (login.loginDialog != null && login.loginDialog.isShowing()) {
                    if (cause == 52) {
                        AlertDialogHelper.showLongToast(login, R.string.textmsg_dnsfail);
                    } else if (cause == 51) {
                        AlertDialogHelper.showLongToast(login, R.string.textmsg_serverfail);
                    } else {
                        AlertDialogHelper.showLongToast(login, R.string.textmsg_authenfail);
                    }
                    AtvHiddenLogin.resetLoginState(login);
                    DialogUtils.dismissQuietly(login.loginDialog);
                }
                break;
            }
            case 101: {
                int cause = msg.arg1 & 0xFF;
                // Cause 61 is ignored entirely, leaving the dialog as it is.
                if (cause == 61) {
                    break;
                }
                if (login.loginDialog != null && login.loginDialog.isShowing()) {
                    if (cause == 0) {
                        login.finish();
                    } else if (cause == 54) {
                        AlertDialogHelper.showLongToast(login, R.string.textmsg_connectionfail);
                        AtvHiddenLogin.resetLoginState(login);
                    } else {
                        AlertDialogHelper.showLongToast(login, R.string.msg_not_registered);
                        AtvHiddenLogin.resetLoginState(login);
                    }
                    DialogUtils.dismissQuietly(login.loginDialog);
                }
                break;
            }
            default:
                new StringBuilder("msg.what ").append(msg.what);
                DebugLog.trace();
                break;
        }
    }

}

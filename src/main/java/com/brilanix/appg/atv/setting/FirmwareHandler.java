/*
 * Turns firmware status message codes into long toasts over the info activity, handled on the
 * looper given to the constructor.
 */
package com.brilanix.appg.atv.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

final class FirmwareHandler extends Handler {
    final AtvInfo info;
    
    FirmwareHandler(AtvInfo atvInfo, Looper mainLooper) {
        // Passing a Looper binds handleMessage to that looper's thread rather than to the thread
        // that built the handler.
        super(mainLooper);
        this.info = atvInfo;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // Codes 1026, 1008 and 1009 each show one toast. Code 1010 and any other code are ignored.
        case 1026:
            AlertDialogHelper.showLongToast(info, R.string.textmsg_firmware_file_not_found);
            break;

        case 1008:
            AlertDialogHelper.showLongToast(info, R.string.textmsg_firmware_lastvaersion);
            return;

        case 1009:
            AlertDialogHelper.showLongToast(info, R.string.textmsg_firmware_connection_fail);
            return;

        case 1010:
        default:
            return;
        }
    }
}

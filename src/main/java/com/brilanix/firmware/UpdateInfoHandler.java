/*
 * Handler that closes the owning updateInfo screen when a matching result code arrives, showing a
 * toast first for one of them.
 */
package com.brilanix.firmware;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

final class UpdateInfoHandler extends Handler {
	final updateInfo updateinfo;

    UpdateInfoHandler(updateInfo owner, Looper looper) {
        // Messages are handled on the thread of the looper passed in.
        super(looper);
        updateinfo = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        int what = msg.what;

        // Code 1024 finishes the screen silently, and 1026 shows a file-not-found toast before
        // finishing. Any other code is ignored and leaves the screen open.
        if (what != 1024) {
            if (what == 1026) {
				AlertDialogHelper.showLongToast(updateinfo, R.string.textmsg_firmware_file_not_found);
				updateinfo.finish();
            }
            return;
        }

        updateinfo.finish();
    }
}

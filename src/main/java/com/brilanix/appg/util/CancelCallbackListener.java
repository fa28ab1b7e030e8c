/*
 * Reports a cancelled dialog to the helper's result listener with result code -1 and no data.
 */
package com.brilanix.appg.util;

import android.content.DialogInterface;

final class CancelCallbackListener implements DialogInterface.OnCancelListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    CancelCallbackListener(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The listener is read when the cancel happens, not at construction, so one set later
        // still gets the -1 result.
        if (this.helper.listener != null) {
            this.helper.listener.onResult(this.dialog, -1, null);
        }
    }
}

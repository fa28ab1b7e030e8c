/*
 * Click handler that cancels its dialog instead of dismissing it, so the dialog's cancel listeners
 * run and the helper's listener gets no result code.
 */
package com.brilanix.appg.util;

import android.view.View;

final class AdminInitCancelListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    AdminInitCancelListener(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}

/*
 * Click handler that dismisses the dialog first and then, only if the helper has a listener set,
 * reports result code 2 with no data, so the callback runs after the dialog has closed.
 */
package com.brilanix.appg.util;

import android.view.View;

final class AdminInitDismissCallbackListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    AdminInitDismissCallbackListener(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.helper.listener != null) {
            this.helper.listener.onResult(this.dialog, 2, null);
        }
    }
}

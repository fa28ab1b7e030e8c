/*
 * Click handler that closes the dialog with dismiss and afterwards, only when the helper has a
 * listener set, reports result code 2 with a null payload.
 */
package com.brilanix.appg.util;

import android.view.View;

final class InitPasswordDismissCallbackListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    InitPasswordDismissCallbackListener(AlertDialogHelper helper, VolumeKeyDialog dialog) {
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

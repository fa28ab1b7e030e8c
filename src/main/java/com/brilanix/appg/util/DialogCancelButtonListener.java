/*
 * Cancels the dialog when its button is clicked, so cancel handling runs instead of a plain
 * dismiss, and sends no result itself.
 */
package com.brilanix.appg.util;

import android.view.View;

final class DialogCancelButtonListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    DialogCancelButtonListener(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}

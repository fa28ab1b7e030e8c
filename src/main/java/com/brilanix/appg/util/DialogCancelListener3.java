/*
 * Cancels the given dialog when clicked, rather than dismissing it, and makes no call to the
 * helper's listener itself.
 */
package com.brilanix.appg.util;

import android.view.View;

final class DialogCancelListener3 implements View.OnClickListener {

    final AlertDialogHelper helper;

    final VolumeKeyDialog dialog;

    DialogCancelListener3(AlertDialogHelper helper_, VolumeKeyDialog dialog_) {
        helper = helper_;
        dialog = dialog_;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}

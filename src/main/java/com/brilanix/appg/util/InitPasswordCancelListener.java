/*
 * Closes the dialog through cancel, not dismiss, so its cancel listener fires as well; the
 * helper's listener receives no result code.
 */
package com.brilanix.appg.util;

import android.view.View;

final class InitPasswordCancelListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    InitPasswordCancelListener(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}

/*
 * Closes the dialog and reports result code 3 with no data to the helper's listener, and only if a
 * listener is set.
 */
package com.brilanix.appg.util;

import android.view.View;

final class ThirdOptionListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    ThirdOptionListener(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.helper.listener != null) {
            this.helper.listener.onResult(this.dialog, 3, null);
        }
    }
}

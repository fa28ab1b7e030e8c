/*
 * Closes the dialog with dismiss() on click, which skips any cancel listener and sends no result
 * to the helper's listener.
 */
package com.brilanix.appg.util;

import android.view.View;

final class SimpleDismissListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    SimpleDismissListener(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

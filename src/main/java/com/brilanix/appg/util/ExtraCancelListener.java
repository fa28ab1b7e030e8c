/*
 * Calls cancel() on the dialog when clicked, which routes the close through cancel handling; this
 * class reports no result of its own.
 */
package com.brilanix.appg.util;

import android.view.View;

final class ExtraCancelListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    ExtraCancelListener(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}

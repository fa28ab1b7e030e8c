/*
 * Click listener that calls cancel on the dialog it was built with and reports no result code to
 * the helper's listener.
 */
package com.brilanix.appg.util;

import android.view.View;

// Cancel only without any callback
final class CancelOnly7 implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    CancelOnly7(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }

}

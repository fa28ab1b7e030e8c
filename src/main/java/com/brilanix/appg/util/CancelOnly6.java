/*
 * Click listener that calls cancel on the dialog it was built with and reports no result code to
 * the helper's listener.
 */
package com.brilanix.appg.util;

import android.view.View;

// Cancel only without any callback
final class CancelOnly6 implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    CancelOnly6(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }

}

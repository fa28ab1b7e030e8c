/*
 * Click listener that calls dismiss on the dialog it was built with and reports no result code to
 * the helper's listener.
 */
package com.brilanix.appg.util;

import android.view.View;

// Dismiss only without any callback
final class DismissOnly4 implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    DismissOnly4(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}

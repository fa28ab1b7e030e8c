/*
 * Dismisses the given dialog when clicked and then, if the helper has a listener, reports result
 * code 2 with no data to it.
 */
package com.brilanix.appg.util;

import android.view.View;

final class AdminCancelButtonListener implements View.OnClickListener {

    final AlertDialogHelper helper;

    final VolumeKeyDialog dialog;

    AdminCancelButtonListener(AlertDialogHelper helper_, VolumeKeyDialog dialog_) {
        helper = helper_;
        dialog = dialog_;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        if(helper.listener != null) {
            helper.listener.onResult(dialog, 2, null);
        }
    }
}

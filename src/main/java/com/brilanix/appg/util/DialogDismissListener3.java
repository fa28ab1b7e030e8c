/*
 * On click, closes the given dialog with dismiss and then calls the helper's listener, when one is
 * set, with result code 2 and null data.
 */
package com.brilanix.appg.util;

import android.view.View;

final class DialogDismissListener3 implements View.OnClickListener {

    final AlertDialogHelper helper;

    final VolumeKeyDialog dialog;

    DialogDismissListener3(AlertDialogHelper helper_, VolumeKeyDialog dialog_) {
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

/*
 * Click listener that closes its dialog and then reports result code 1, with a null payload, to
 * the helper's listener.
 */
package com.brilanix.appg.util;

import android.view.View;

// Option 1 clicked with dismiss
final class OptionOneDismiss7 implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    OptionOneDismiss7(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismiss runs before the callback, and a null listener simply skips the report.
        dialog.dismiss();
        if (helper.listener != null)
            helper.listener.onResult(dialog, 1, null);
    }

}

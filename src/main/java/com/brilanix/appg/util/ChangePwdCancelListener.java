/*
 * Click handler that only cancels the dialog; unlike the dismiss-and-report handlers, it never
 * calls the helper's listener, so the caller sees no result code.
 */
package com.brilanix.appg.util;

import android.view.View;

final class ChangePwdCancelListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    ChangePwdCancelListener(AlertDialogHelper helper, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}

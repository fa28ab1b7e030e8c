/*
 * Dismiss listener that, once its dialog closes by any route, passes the activity it was built
 * with to AlertDialogHelper.restoreOrientation.
 */
package com.brilanix.appg.util;

import android.app.Activity;
import android.content.DialogInterface;

final class SelectWithTextDismissListener implements DialogInterface.OnDismissListener {
    final AlertDialogHelper helper;
    final Activity activity;

    SelectWithTextDismissListener(AlertDialogHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AlertDialogHelper.restoreOrientation(this.activity);
    }
}

/*
 * Dismiss listener that, each time its dialog closes, passes the stored activity to
 * AlertDialogHelper.restoreOrientation.
 */
package com.brilanix.appg.util;

import android.app.Activity;
import android.content.DialogInterface;

// Handles the Alert dialog dismiss event
final class AlertDismissHandler2 implements DialogInterface.OnDismissListener {
    final AlertDialogHelper helper;
    final Activity activity;

    AlertDismissHandler2(AlertDialogHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // This is tied to dismissal rather than to a button, so it runs whichever path closes the
        // dialog.
        AlertDialogHelper.restoreOrientation(activity);
    }

}

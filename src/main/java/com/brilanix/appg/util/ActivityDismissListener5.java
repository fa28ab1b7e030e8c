/*
 * Dismiss listener that, whichever dialog closes, passes the activity captured at construction to
 * the static AlertDialogHelper.restoreOrientation.
 */
package com.brilanix.appg.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityDismissListener5 implements DialogInterface.OnDismissListener {
   final Activity activity;
   final AlertDialogHelper owner;

   ActivityDismissListener5(AlertDialogHelper owner, Activity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      AlertDialogHelper.restoreOrientation(this.activity);
   }
}

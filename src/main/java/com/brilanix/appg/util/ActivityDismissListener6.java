/*
 * Closes the loop on a dialog by handing the activity stored at construction to
 * AlertDialogHelper.restoreOrientation when the dialog is dismissed.
 */
package com.brilanix.appg.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityDismissListener6 implements DialogInterface.OnDismissListener {
   final Activity activity;
   final AlertDialogHelper owner;

   ActivityDismissListener6(AlertDialogHelper owner, Activity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      AlertDialogHelper.restoreOrientation(this.activity);
   }
}

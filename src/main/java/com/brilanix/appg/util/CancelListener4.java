/*
 * Click listener that cancels the VolumeKeyDialog captured at construction, no matter which view
 * was clicked.
 */
package com.brilanix.appg.util;

import android.view.View;

final class CancelListener4 implements View.OnClickListener {
   final VolumeKeyDialog dialog;
   final AlertDialogHelper owner;

   CancelListener4(AlertDialogHelper owner, VolumeKeyDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      this.dialog.cancel();
   }
}

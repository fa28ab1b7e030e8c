/*
 * Click handler that dismisses the stored VolumeKeyDialog and afterwards, only when the owner has
 * a listener, calls onResult with code 2 and null data.
 */
package com.brilanix.appg.util;

import android.view.View;

final class DismissAndNotify2Listener4 implements View.OnClickListener {
   final VolumeKeyDialog dialog;
   final AlertDialogHelper owner;

   DismissAndNotify2Listener4(AlertDialogHelper owner, VolumeKeyDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      this.dialog.dismiss();
      if (owner.listener != null) {
         owner.listener.onResult(this.dialog, 2, null);
      }

   }
}

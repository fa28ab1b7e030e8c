/*
 * Click handler for a row's call button: closes the dialog, then reports that row's JSONObject to
 * the owner helper's listener with code 10.
 */
package com.brilanix.appg.util;

import android.view.View;

import org.json.JSONObject;

final class SelectItemListener implements View.OnClickListener {
   final JSONObject item;
   final SsidRowBinder parent;

   SelectItemListener(SsidRowBinder parent, JSONObject item) {
      this.parent = parent;
      this.item = item;
   }

   @Override
   public final void onClick(View v) {
      // Dismissal happens before the callback, so the listener receives a dialog that is already
      // closing.
      this.parent.dialog.dismiss();
      // With no listener set, the click only closes the dialog.
      if (this.parent.owner.listener != null) {
         this.parent.owner.listener.onResult(this.parent.dialog, 10, this.item);
      }
   }
}

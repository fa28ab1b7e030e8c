/*
 * Row click handler for search results: it dismisses the search dialog, then, if a listener is
 * set, reports code 10 with the ssid and udgs joined into one string.
 */
package com.brilanix.appg.util;

import android.view.View;

final class ResultClickListener implements View.OnClickListener {
   final SearchDialog owner;
   final String udgs;
   final String ssid;

   ResultClickListener(SearchDialog owner, String ssid, String udgs) {
      this.owner = owner;
      this.ssid = ssid;
      this.udgs = udgs;
   }

   @Override
   public final void onClick(View v) {
      this.owner.dialog.dismiss();
      if (this.owner.listener != null) {
         this.owner.listener.onResult(this.owner.dialog, 10, this.ssid + this.udgs);
      }

   }
}

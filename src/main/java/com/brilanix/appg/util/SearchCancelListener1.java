/*
 * Click listener that cancels its SearchDialog owner's dialog field, read at click time rather
 * than when constructed.
 */
package com.brilanix.appg.util;

import android.view.View;

final class SearchCancelListener1 implements View.OnClickListener {
   final SearchDialog owner;

   SearchCancelListener1(SearchDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      this.owner.dialog.cancel();
   }
}

/*
 * Cancels whatever dialog the SearchDialog owner holds at the moment of the click, ignoring which
 * view fired it.
 */
package com.brilanix.appg.util;

import android.view.View;

final class SearchCancelListener2 implements View.OnClickListener {
   final SearchDialog owner;

   SearchCancelListener2(SearchDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      this.owner.dialog.cancel();
   }
}

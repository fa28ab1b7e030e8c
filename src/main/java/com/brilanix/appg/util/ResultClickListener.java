package com.brilanix.appg.util;

import android.view.View;

final class ResultClickListener implements View.OnClickListener {
   final SearchDialog owner;
   final String subtitle;
   final String title;

   ResultClickListener(SearchDialog owner, String title, String subtitle) {
      this.owner = owner;
      this.title = title;
      this.subtitle = subtitle;
   }

   @Override
   public final void onClick(View v) {
      this.owner.dialog.dismiss();
      if (this.owner.listener != null) {
         this.owner.listener.onResult(this.owner.dialog, 10, this.title + this.subtitle);
      }

   }
}

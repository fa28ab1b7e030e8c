/*
 * Finds the name text, phone text and btnPTT button once in a row view and keeps them, so the row
 * can be refilled without new lookups.
 */
package com.brilanix.appg.atv.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilanix.ptalk.R;

public final class NamePttHolder
{

   public View baseRow = null;
   public TextView nameText = null;
   public TextView phoneText = null;
   public ImageButton pttButton = null;

   public NamePttHolder(View base)
   {
      super();
      this.baseRow = base.findViewById(R.id.baseRow);
      this.nameText  = (TextView) base.findViewById(R.id.txtName);
      // base must contain txtName or this throws; selection enables marquee scrolling.
      this.nameText.setSelected(true);
      this.phoneText = (TextView) base.findViewById(R.id.txtPhone);
      this.pttButton  = (ImageButton) base.findViewById(R.id.btnPTT);
   }

}

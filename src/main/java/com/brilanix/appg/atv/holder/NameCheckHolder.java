/*
 * Holds the name, phone and check button of a row, found once in the given view and reused while
 * the row is rebound.
 */
package com.brilanix.appg.atv.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilanix.ptalk.R;

public final class NameCheckHolder
{

   public View baseRow = null;
   public TextView nameText = null;
   public TextView phoneText = null;
   public ImageButton checkButton = null;

   public NameCheckHolder(View base)
   {
      super();
      this.baseRow = base.findViewById(R.id.baseRow);
      this.nameText  = (TextView) base.findViewById(R.id.txtName);
      // Requires txtName in base; only selected text scrolls as a marquee.
      this.nameText.setSelected(true);
      this.phoneText = (TextView) base.findViewById(R.id.txtPhone);
      this.checkButton  = (ImageButton) base.findViewById(R.id.btnChk);
   }

}

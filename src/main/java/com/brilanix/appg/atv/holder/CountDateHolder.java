/*
 * Looks up and keeps the child views of a list row showing a section, count, status icon, date,
 * name, phone and more button, so an adapter can fill them without searching the view tree again.
 */
package com.brilanix.appg.atv.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanix.ptalk.R;

public final class CountDateHolder
{

   public View baseRow = null;
   public TextView sectionText = null;
   public TextView countText = null;
   public ImageView statusImage = null;
   public TextView dateText = null;
   public TextView nameText = null;
   public TextView phoneText = null;
   public ImageButton moreButton = null;

   public CountDateHolder(View base)
   {
      super();
      this.baseRow = base.findViewById(R.id.baseRow);
      this.sectionText = (TextView) base.findViewById(R.id.txtSection);
      this.countText = (TextView) base.findViewById(R.id.txtCount);
      this.statusImage = (ImageView) base.findViewById(R.id.imgStatus);
      this.dateText = (TextView) base.findViewById(R.id.txtDate);
      this.nameText  = (TextView) base.findViewById(R.id.txtName);
      // base must contain a txtName view, or this call throws; selecting it lets a
      // marquee-ellipsized name scroll.
      this.nameText.setSelected(true);
      this.phoneText = (TextView) base.findViewById(R.id.txtPhone);
      this.moreButton  = (ImageButton) base.findViewById(R.id.btnMore);
   }

}

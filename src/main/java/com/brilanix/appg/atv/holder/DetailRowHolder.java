/*
 * Caches the section label, name and detail button found in one row view, so later binds reuse
 * them instead of calling findViewById each time.
 */
package com.brilanix.appg.atv.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilanix.ptalk.R;

public final class DetailRowHolder
{

   public View baseRow = null;
   public TextView sectionText = null;
   public TextView nameText = null;
   public ImageButton unusedButton = null;
   public ImageButton detailButton = null;

   public DetailRowHolder(View base)
   {
      super();
      this.baseRow = base.findViewById(R.id.baseRow);
      this.sectionText = (TextView) base.findViewById(R.id.txtSection);
      this.nameText  = (TextView) base.findViewById(R.id.txtName);
      // Throws if base has no txtName; selection starts a marquee when the layout asks for one.
      this.nameText.setSelected(true);
      this.detailButton  = (ImageButton) base.findViewById(R.id.btnDetail);


   }

}

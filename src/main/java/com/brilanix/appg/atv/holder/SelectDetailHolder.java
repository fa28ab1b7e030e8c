/*
 * Caches a row's section label, three selection images, name, phone and detail button, found once
 * in the supplied view so an adapter can rebind the row without repeated tree searches.
 */
package com.brilanix.appg.atv.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanix.ptalk.R;

public final class SelectDetailHolder
{

   public View baseRow = null;
   public TextView sectionText = null;
   public ImageView selectImage = null;
   public ImageView selectRImage = null;
   public ImageView selectSImage = null;
   public TextView nameText = null;
   public TextView phoneText = null;
   public ImageButton detailButton = null;

   public SelectDetailHolder(View base)
   {
      super();
      this.baseRow = base.findViewById(R.id.baseRow);
      this.sectionText = (TextView) base.findViewById(R.id.txtSection);
      // The image views with ids imgSelect, imgSelect_r and imgSelect_s are kept separately; each
      // is null if its id is absent from the layout.
      this.selectImage = (ImageView) base.findViewById(R.id.imgSelect);
      this.selectRImage = (ImageView) base.findViewById(R.id.imgSelect_r);
      this.selectSImage = (ImageView) base.findViewById(R.id.imgSelect_s);
      this.nameText  = (TextView) base.findViewById(R.id.txtName);
      // Requires txtName; otherwise this throws.
      this.nameText.setSelected(true);
      this.phoneText = (TextView) base.findViewById(R.id.txtPhone);
      this.detailButton  = (ImageButton) base.findViewById(R.id.btnDetail);
   }

}

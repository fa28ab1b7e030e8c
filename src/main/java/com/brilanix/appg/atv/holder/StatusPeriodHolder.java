/*
 * Holds the status icon, start date, period text and check button of a row, looked up once in the
 * base view for reuse during binding.
 */
package com.brilanix.appg.atv.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanix.ptalk.R;

public final class StatusPeriodHolder
{

   public View baseRow = null;
   public ImageView statusImage = null;
   public TextView startDateText = null;
   public TextView periodText = null;
   public ImageButton checkButton = null;

   public StatusPeriodHolder(View base)
   {
      super();
      // baseRow is kept as a plain View, so it needs no cast and any view type with that id works.
      this.baseRow = base.findViewById(R.id.baseRow);
      this.statusImage = (ImageView) base.findViewById(R.id.imgStatus);
      this.startDateText = (TextView) base.findViewById(R.id.txtStartDT);
      this.periodText = (TextView) base.findViewById(R.id.txtPeriod);
      this.checkButton  = (ImageButton) base.findViewById(R.id.btnChk);
   }

}

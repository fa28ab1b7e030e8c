/*
 * Keeps the section label, status icon, start date, audio-play icon, period and lastCallSSID text
 * of one row, found once in the given view so binding skips further lookups.
 */
package com.brilanix.appg.atv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanix.ptalk.R;

public final class StatusRowHolder
{

   public View baseRow             = null;
   public TextView sectionText     = null;
   public ImageView statusImage    = null;
   public TextView startDateText   = null;
   public ImageView audioPlayImage = null;
   public TextView periodText      = null;
   public TextView ssidText        = null;

   public StatusRowHolder(View base)
   {
      super();
      this.baseRow        = base.findViewById(R.id.baseRow);
      this.sectionText    = (TextView) base.findViewById(R.id.txtSection);
      this.statusImage    = (ImageView) base.findViewById(R.id.imgStatus);
      this.startDateText  = (TextView) base.findViewById(R.id.txtStartDT);
      this.audioPlayImage = (ImageView) base.findViewById(R.id.imgAudioPlay);
      this.periodText     = (TextView) base.findViewById(R.id.txtPeriod);
      // Each cast here throws ClassCastException if the layout gives that id a different view
      // type; an absent id leaves the field null.
      this.ssidText       = (TextView) base.findViewById(R.id.lastCallSSID);
   }

}

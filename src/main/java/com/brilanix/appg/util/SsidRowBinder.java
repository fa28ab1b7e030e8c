/*
 * Binds one JSON entry of a GListAdapter list inside a VolumeKeyDialog to a reused row view:
 * caches a NamePttHolder in the view's tag, shows name and ssid, enables the call button only for
 * presence 2, hides it on the device's own SSID row, and wires it to a SelectItemListener.
 */
package com.brilanix.appg.util;

import android.view.View;

import com.brilanix.appg.atv.holder.NamePttHolder;
import com.brilanix.appg.view.GListAdapter;
import com.brilanix.appg.view.GListViewFactory;
import com.brilanix.ptalksvc.PttService;

import org.json.JSONObject;

final class SsidRowBinder implements GListViewFactory {
   final VolumeKeyDialog dialog;
   final AlertDialogHelper owner;

   SsidRowBinder(AlertDialogHelper owner, VolumeKeyDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final View getView(GListAdapter adapter, int position, View convertView) {
      JSONObject item = (JSONObject)adapter.getItem(position);
      // convertView must be non-null; an untagged view gets a new holder stored in its tag, so
      // later binds of that view reuse it.
      NamePttHolder viewHolder = (NamePttHolder)convertView.getTag();
      if (viewHolder == null) {
         viewHolder = new NamePttHolder(convertView);
         convertView.setTag(viewHolder);
      }

      String name = JsonHelper.optString(item, "name", "");
      String ssid = JsonHelper.optString(item, "ssid", "");
      // A blank name falls back to the ssid, e.g. name "" with ssid "5" shows "5" in both text
      // fields.
      if (TextUtil.isBlank(name)) {
         name = ssid;
      }

      viewHolder.nameText.setText(name);
      viewHolder.phoneText.setText(ssid);
      // A missing presence yields Integer.MIN_VALUE, which is not 2, so the button stays disabled.
      int statusCode = JsonHelper.optInt(item, "presence", Integer.MIN_VALUE);
      if(statusCode == 2) {
         viewHolder.pttButton.setEnabled(true);
      } else {
         viewHolder.pttButton.setEnabled(false);
      }

      // no call button on the row of the own SSID
      if(PttService.parseId(ssid) == PttService.mySsid) {
         viewHolder.pttButton.setVisibility(View.GONE);
      } else {
         viewHolder.pttButton.setVisibility(View.VISIBLE);
      }


      // A fresh listener is set on every bind, replacing the previous item's listener so a reused
      // row reports its current item.
      viewHolder.pttButton.setOnClickListener(new SelectItemListener(this, item));
      return convertView;
   }
}

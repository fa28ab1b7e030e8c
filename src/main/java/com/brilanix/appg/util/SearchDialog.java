/*
 * Shows search matches in a translucent, cancelable dialog and acts as the list's row factory.
 * Callers pass the matches and the length of the searched text to showList, which stores that
 * length, refills the list, scrolls to the top and shows the dialog; getView then uses the stored
 * length to colour the matched part of each row. The background container and the close button are
 * wired to SearchCancelListener1 and SearchCancelListener2, and each row tap goes to a
 * ResultClickListener.
 */
package com.brilanix.appg.util;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brilanix.appg.atv.holder.SearchResultHolder;
import com.brilanix.appg.data.ContactRecord;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanListView;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;

import java.util.ArrayList;

public final class SearchDialog extends AlertDialogHelper implements BeanViewFactory {
   private ImageButton closeButton = null;
   private LinearLayout container = null;
   /**
    * Package-visible so ResultClickListener can dismiss it and pass it to the result listener.
    */
   Dialog dialog = null;
   private BeanListView resultList = null;

   /**
    * Length of the search term from the last showList call; each highlight span covers this many
    * characters from the match index.
    */
   int matchLength = 0;

   public SearchDialog(Context context) {
      super();
      this.dialog = new Dialog(context, R.style.AppThemeTranslucent);
      this.dialog.setCancelable(true);
      this.dialog.setContentView(R.layout.appg_alert_dial_search);
      this.container = (LinearLayout)this.dialog.findViewById(R.id.baseAlert);
      this.resultList = (BeanListView)this.dialog.findViewById(R.id.listAlert);
      this.closeButton = (ImageButton)this.dialog.findViewById(R.id.btnAlertSearchClose);
      // Registering this object as the row factory routes every row binding through getView below.
      this.resultList.setRowLayout(R.layout.appg_row_alert_dial_search, this);
      this.container.setOnClickListener(new SearchCancelListener1(this));
      this.closeButton.setOnClickListener(new SearchCancelListener2(this));
   }

   @Override
   public final View getView(BeanListAdapter adapter, int position, View convertView) {
      ContactRecord item = (ContactRecord)adapter.getItem(position);
      // Row views are recycled: the holder is created once per view and kept in its tag, so later
      // binds reuse it.
      SearchResultHolder viewHolder = (SearchResultHolder)convertView.getTag();
      if (viewHolder == null) {
         viewHolder = new SearchResultHolder(convertView);
         convertView.setTag(viewHolder);
      }

      viewHolder.searchImage.loadImage(item.imagePath);
      String ssid = item.ssid;
      String udgs = item.udgs;
      String displayName = item.name;
      int startIdxDisplayName = item.idxName;
      DebugLog.log("startIdxDisplayName : " + startIdxDisplayName);
      SpannableString styledDisplayName;
      // highlight the matched part of the search term
      if(startIdxDisplayName >= 0) {
         // Example: name "Anna Berg" with idxName 5 and matchLength 3 colours "Ber" in blue; a
         // negative index means the name has no match.
         styledDisplayName = new SpannableString(displayName);
         styledDisplayName.setSpan(new ForegroundColorSpan(0xFF0080CB), startIdxDisplayName, startIdxDisplayName + this.matchLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         viewHolder.searchNumberText.append(" ");
         viewHolder.searchNumberText.append(styledDisplayName);
      } else {
         viewHolder.searchNumberText.append(" " + displayName);
      }

      int startIdxSSID = item.idxSsid;
      DebugLog.log("startIdxSSID : " + startIdxSSID);
      SpannableString styledSsid;
      if(startIdxSSID >= 0) {
         styledSsid = new SpannableString(ssid);
         styledSsid.setSpan(new ForegroundColorSpan(0xFF0080CB), startIdxSSID, startIdxSSID + this.matchLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         viewHolder.searchNumberText.setText(styledSsid);
      } else {
         // Without an ssid match, an ssid starting with "##" is shown as empty text instead of
         // being printed.
         if(ssid.startsWith("##")) {
            viewHolder.searchNumberText.setText("");
         } else {
            viewHolder.searchNumberText.setText(ssid);
         }
      }
      // The name follows the ssid only when it is not blank, using the same highlighting rule as
      // for the ssid.
      if (!TextUtil.isBlank(item.name)) {

         if(startIdxDisplayName >= 0) {
            styledDisplayName = new SpannableString(displayName);
            styledDisplayName.setSpan(new ForegroundColorSpan(0xFF0080CB), startIdxDisplayName, startIdxDisplayName + this.matchLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.searchNumberText.append(" ");
            viewHolder.searchNumberText.append(styledDisplayName);
         } else {
            viewHolder.searchNumberText.append(" " + item.name);
         }
      }

      // A fresh listener per bind captures this row's ssid and udgs, so a recycled view reports
      // the item it now shows.
      viewHolder.baseRow.setOnClickListener(new ResultClickListener(this, ssid, udgs));
      return convertView;
   }

   public final boolean isShowing() {
      return this.dialog.isShowing();
   }

   public final void dismissDialog() {
      this.dialog.dismiss();
   }

   public final void showList(ArrayList list, int matchLength) {
      // The length is stored before the list is refilled so rows bound from the new items use the
      // new highlight length.
      this.matchLength = matchLength;
      this.resultList.clearItems();
      this.resultList.setItems(list);
      this.resultList.setSelection(0);
      this.dialog.show();
   }
}

/*
 * Binds rows of a check-box list of Memo items in which row 0 is checked from its own flag and
 * every other row from the shared selectedPositions map. SelectionToggleListener, attached fresh
 * to each row with its position, item and adapter, edits that map and row 0's flag, then asks the
 * list to redraw. Rows can also be forced unchecked through codes or greyed and locked through
 * lockSpecial.
 */
package com.brilanix.appg.util;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;

final class SelectableRowBinder implements BeanViewFactory {
   /**
    * Read at indexes 0 to 3, so it needs at least four entries.
    */
   final int[] codes;
   final boolean lockSpecial;
   final int maxSelection;
   final AlertDialogHelper owner;
   final SparseIntArray selectedPositions;

   SelectableRowBinder(AlertDialogHelper owner, SparseIntArray selectedPositions, int[] codes, boolean lockSpecial, int maxSelection) {
      this.owner = owner;
      this.selectedPositions = selectedPositions;
      this.codes = codes;
      this.lockSpecial = lockSpecial;
      this.maxSelection = maxSelection;
   }

   @Override
   public final View getView(BeanListAdapter adapter, int position, View convertView) {
      Memo item = (Memo)adapter.getItem(position);
      ItemRowHolder viewHolder = (ItemRowHolder)convertView.getTag();
      if (viewHolder == null) {
         viewHolder = new ItemRowHolder(this, convertView);
         convertView.setTag(viewHolder);
      }

      // The divider is hidden only under the last row.
      viewHolder.divider.setVisibility(position == adapter.getCount() - 1 ? View.GONE : View.VISIBLE);
      if (position == 0) {
         if (item.flag != 1) {
            viewHolder.icon.setImageResource(R.drawable.s_chk_black);
         } else {
            viewHolder.icon.setImageResource(R.drawable.chk_on);
         }
      } else {
         if (this.selectedPositions.indexOfKey(position) >= 0) {
            viewHolder.icon.setImageResource(R.drawable.chk_on);
         } else {
            viewHolder.icon.setImageResource(R.drawable.s_chk_black);
         }
      }

      String code = item.ssid;
      String name = item.name;
      // A row whose ssid is "#" plus codes[0] is shown unchecked even when selected, unless that
      // text also matches codes 1 to 3; with codes {5,6,7,8} the "#5" row is unchecked.
      if (!item.ssid.equalsIgnoreCase("#" + String.valueOf(this.codes[1])) && !item.ssid.equalsIgnoreCase("#" + String.valueOf(this.codes[2])) && !item.ssid.equalsIgnoreCase("#" + String.valueOf(this.codes[3]))
            && item.ssid.equalsIgnoreCase("#" + String.valueOf(this.codes[0]))) {
         viewHolder.icon.setImageResource(R.drawable.s_chk_black);
      }

      // With lockSpecial, the "#99" row is greyed, disabled and given the chk_on2 icon, overriding
      // the check icons set above.
      if (this.lockSpecial) {
         if (item.ssid.equalsIgnoreCase("#99")) {
            viewHolder.text.setTextColor(Color.parseColor("#bbbbbb"));
            viewHolder.rowView.setEnabled(false);
            viewHolder.icon.setImageResource(R.drawable.chk_on2);
         } else {
            viewHolder.text.setTextColor(Color.WHITE);
            viewHolder.rowView.setEnabled(true);
         }
      }

      // A blank name falls back to the ssid, and the ssid line below is hidden when the ssid is
      // blank.
      if (TextUtil.isBlank(name)) {
         name = code;
      }

      viewHolder.text.setText(name);
      if (!TextUtil.isBlank(code)) {
         viewHolder.subText.setVisibility(View.VISIBLE);
         viewHolder.subText.setText(code);
      } else {
         viewHolder.subText.setVisibility(View.GONE);
      }

      viewHolder.rowView.setOnClickListener(new SelectionToggleListener(this, position, item, adapter));
      return convertView;
   }
}

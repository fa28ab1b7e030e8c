package com.brilanix.appg.util;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;

final class SelectableRowBinder implements BeanViewFactory {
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

      viewHolder.divider.setVisibility(position == adapter.getCount() - 1 ? 8 : 0);
      if (position == 0) {
         if (item.checked != 1) {
            viewHolder.checkImage.setImageResource(R.drawable.s_chk_black);
         } else {
            viewHolder.checkImage.setImageResource(R.drawable.chk_on);
         }
      } else {
         if (this.selectedPositions.indexOfKey(position) >= 0) {
            viewHolder.checkImage.setImageResource(R.drawable.chk_on);
         } else {
            viewHolder.checkImage.setImageResource(R.drawable.s_chk_black);
         }
      }

      String code = item.code;
      String name = item.name;
      if (!item.code.equalsIgnoreCase("#" + String.valueOf(this.codes[1])) && !item.code.equalsIgnoreCase("#" + String.valueOf(this.codes[2])) && !item.code.equalsIgnoreCase("#" + String.valueOf(this.codes[3]))
            && item.code.equalsIgnoreCase("#" + String.valueOf(this.codes[0]))) {
         viewHolder.checkImage.setImageResource(R.drawable.s_chk_black);
      }

      if (this.lockSpecial) {
         if (item.code.equalsIgnoreCase("#99")) {
            viewHolder.nameText.setTextColor(Color.parseColor("#bbbbbb"));
            viewHolder.row.setEnabled(false);
            viewHolder.checkImage.setImageResource(R.drawable.chk_on2);
         } else {
            viewHolder.nameText.setTextColor(-1);
            viewHolder.row.setEnabled(true);
         }
      }

      if (TextUtil.isBlank(name)) {
         name = code;
      }

      viewHolder.nameText.setText(name);
      if (!TextUtil.isBlank(code)) {
         viewHolder.codeText.setVisibility(0);
         viewHolder.codeText.setText(code);
      } else {
         viewHolder.codeText.setVisibility(8);
      }

      viewHolder.row.setOnClickListener(new SelectionToggleListener(this, position, item, adapter));
      return convertView;
   }
}

/*
 * Click handler that updates the shared selection map for one row and then refreshes the list so
 * row 0's check mark follows the result.
 */
package com.brilanix.appg.util;

import android.view.View;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.view.BeanListAdapter;

final class SelectionToggleListener implements View.OnClickListener {
   final SelectableRowBinder adapter;
   final BeanListAdapter listAdapter;
   final Memo item;
   final int position;

   SelectionToggleListener(SelectableRowBinder adapter, int position, Memo item, BeanListAdapter listAdapter) {
      this.adapter = adapter;
      this.position = position;
      this.item = item;
      this.listAdapter = listAdapter;
   }

   @Override
   public final void onClick(View v) {
      // Row 0 clears all picks; a picked row is unpicked; with maxSelection 1 a new pick replaces
      // the old; otherwise picks are added only below the limit, so with limit 2 and rows 3 and 5
      // picked, tapping 7 does nothing.
      if (this.position == 0) {
         this.adapter.selectedPositions.clear();
      } else if (this.adapter.selectedPositions.indexOfKey(this.position) >= 0) {
         this.adapter.selectedPositions.delete(this.position);
      } else if (this.adapter.maxSelection == 1) {
         this.adapter.selectedPositions.clear();
         this.adapter.selectedPositions.put(this.position, this.item.group);
      } else if (this.adapter.selectedPositions.size() < this.adapter.maxSelection) {
         this.adapter.selectedPositions.put(this.position, this.item.group);
      }

      // the first row is checked while nothing else is selected
      int cnt = 1;
      Memo m = (Memo)this.listAdapter.getItem(0);
      if (this.adapter.selectedPositions.size() != 0) {
         cnt = 0;
      }

      m.flag = cnt;
      this.listAdapter.notifyDataSetChanged();
   }
}

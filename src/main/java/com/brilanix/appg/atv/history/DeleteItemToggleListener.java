/*
 * Toggles one row's checked state on the delete screen and refreshes the controls that depend on
 * the selection. Each row gets its own instance holding its position and record. The shared
 * checkedItems map is keyed by position and is also read by the select-all and confirm listeners.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.ptalk.R;

final class DeleteItemToggleListener implements View.OnClickListener {
    final AtvHistoryDetailDelete delete;
    final int position;
    final HistoryRecord item;
    final BeanListAdapter adapter;

    DeleteItemToggleListener(AtvHistoryDetailDelete delete, int position, HistoryRecord item, BeanListAdapter adapter) {
        this.delete = delete;
        this.position = position;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (this.delete.checkedItems.containsKey(this.position)) {
            this.delete.checkedItems.remove(Integer.valueOf(this.position));
        } else {
            this.delete.checkedItems.put(this.position, "" + this.item.id);
        }

        // Check-all shows as selected only when every adapter row is checked, e.g. 5 of 5.
        // Unchecking any row clears it.
        this.delete.checkAllButton.setSelected(this.delete.checkedItems.size() == this.adapter.getCount());
        this.delete.okButton.setEnabled( this.delete.checkedItems.size() != 0 ? true : false);
        String deleteTitle = this.delete.getResources().getString(R.string.textmsg_complete);
        // The label is the string resource followed by the count in brackets, such as "(3)".
        this.delete.okButton.setText(deleteTitle + "(" + this.delete.checkedItems.size() + ")" );
        this.adapter.notifyDataSetChanged();
    }
}

/*
 * Toggles the delete screen between all rows checked and none, then updates the confirm button and
 * redraws the list. It writes the same checkedItems map as the per-row toggle, so the confirm step
 * sees every position selected here.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.ptalk.R;

final class DeleteSelectAllListener implements View.OnClickListener {
    final AtvHistoryDetailDelete delete;

    DeleteSelectAllListener(AtvHistoryDetailDelete delete) {
        this.delete = delete;
    }

    @Override
    public final void onClick(View view) {
        // A full selection is judged by count alone. If all rows are checked, the click clears
        // them; otherwise even a partial selection is filled out to every row.
        if (this.delete.checkedItems.size() == this.delete.listView.getCount()) {
            this.delete.checkedItems.clear();
            this.delete.checkAllButton.setSelected(false);
        } else {
            for (int i = 0; i < this.delete.listView.getCount(); ++i) {
                HistoryRecord root = ((HistoryRecord) this.delete.listView.getBeanItem(i));
                this.delete.checkedItems.put(i, root.ssid);
            }
            this.delete.checkAllButton.setSelected(true);
        }

        this.delete.okButton.setEnabled(
                this.delete.checkedItems.size() != 0 ? true : false);

        String deleteTitle = this.delete.getResources().getString(R.string.textmsg_complete);
        this.delete.okButton.setText(deleteTitle + "(" + this.delete.checkedItems.size() + ")");
        this.delete.listView.notifyDataSetChanged();
    }
}

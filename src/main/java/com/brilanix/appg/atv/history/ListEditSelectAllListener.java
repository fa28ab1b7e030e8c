/*
 * Does the same select-all toggle for the list edit screen, working on its selectedMap. The
 * confirm button is labelled with the delete string plus the selected count.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.ptalk.R;

final class ListEditSelectAllListener implements View.OnClickListener {
    final AtvHistoryListEdit edit;

    ListEditSelectAllListener(AtvHistoryListEdit edit) {
        this.edit = edit;
    }

    @Override
    public final void onClick(View view) {
        // With 7 of 7 rows selected, a click clears them all. With 3 of 7, it fills positions 0 to
        // 6, each valued with that record's ssid.
        if (this.edit.selectedMap.size() == this.edit.listView.getCount()) {
            this.edit.selectedMap.clear();
            this.edit.chkAllButton.setSelected(false);
        } else {
            for (int i = 0; i < this.edit.listView.getCount(); ++i) {
                HistoryRecord root = ((HistoryRecord) this.edit.listView.getBeanItem(i));
                this.edit.selectedMap.put(i, root.ssid);
            }
            this.edit.chkAllButton.setSelected(true);
        }

        this.edit.okButton.setEnabled(this.edit.selectedMap.size() != 0 ? true : false);
        String deleteTitle = this.edit.getResources().getString(R.string.textmsg_delete);
        this.edit.okButton.setText(deleteTitle + "(" + this.edit.selectedMap.size() + ")");
        this.edit.listView.notifyDataSetChanged();
    }
}

/*
 * Deletes every history record whose row is checked on the delete screen, then clears the
 * selection, reports result code 4564 and closes the screen. The list's items turn the checked
 * positions into record ids before the single database call.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;

final class DeleteConfirmListener implements View.OnClickListener {
    final AtvHistoryDetailDelete delete;

    DeleteConfirmListener(AtvHistoryDetailDelete delete) {
        this.delete = delete;
    }

    @Override
    public final void onClick(View view) {
        int i = 0;
        // The array is sized to the checked count, so each checked position fills exactly one
        // slot.
        long[] ids = new long[delete.checkedItems.size()];
        for (int position : delete.checkedItems.keySet()) {
            HistoryRecord root = ((HistoryRecord) this.delete.listView.getBeanItem(position));
            ids[i++] = root.id;
        }

        HistoryDatabase.getInstance(this.delete).deleteByIds(ids);
        this.delete.checkedItems.clear();
        this.delete.setResult(4564);
        this.delete.finish();
    }
}

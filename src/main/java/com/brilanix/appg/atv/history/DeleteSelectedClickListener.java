/*
 * Deletes the history records whose list positions are the keys of selectedMap. It then clears the
 * selection and closes the edit screen with result 4564.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;

import java.util.Iterator;

final class DeleteSelectedClickListener implements View.OnClickListener {
	final AtvHistoryListEdit edit;

	DeleteSelectedClickListener(AtvHistoryListEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(View v) {
		// The array is sized to the selection, so each key fills exactly one slot with the id of
		// the HistoryRecord at that list position.
		long[] idArray = new long[edit.selectedMap.size()];
		int i = 0;
		for (Iterator<Integer> it = edit.selectedMap.keySet().iterator(); it.hasNext();) {
			 Integer key = it.next();
			 idArray[i++] = ((HistoryRecord) edit.listView.getBeanItem(key.intValue())).id;
		}
		HistoryDatabase.getInstance(edit).deleteByIds(idArray);
		// The selection is cleared only after the delete call returns.
		edit.selectedMap.clear();
		edit.setResult(4564);
		edit.finish();
	}
}

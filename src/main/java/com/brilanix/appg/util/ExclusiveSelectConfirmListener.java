/*
 * Confirms a selection: each selected item's flag is set, the dialog is dismissed, and the whole
 * items list, not only the selected ones, goes to the listener with result 1.
 */
package com.brilanix.appg.util;

import android.util.SparseIntArray;
import android.view.View;

import com.brilanix.appg.data.Memo;

import java.util.ArrayList;

/**
 * Sets the selected items' state to 0x10 and reports them to the listener.
 */
final class ExclusiveSelectConfirmListener implements View.OnClickListener {

	final AlertDialogHelper host;
	final SparseIntArray selectedPositions;
	final ArrayList items;
	final VolumeKeyDialog dialog;

	ExclusiveSelectConfirmListener(AlertDialogHelper host,
			SparseIntArray selectedPositions, ArrayList items, VolumeKeyDialog dialog) {
		this.host = host;
		this.selectedPositions = selectedPositions;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int key = 0;
		for (int i = 0; i < selectedPositions.size(); i++) {
			key = selectedPositions.keyAt(i);
			// Subtracting 1 turns a key into an items index, so key 3 reaches index 2; keys at or
			// below 0, or past the list, are skipped.
			key--;
			// Assigns 0x10 outright, clearing any other bits in the flag; unselected items keep
			// theirs.
			if (key >= 0 && key < items.size()) {
				((Memo) items.get(key)).flag = 0x00000010;
			}
		}

		dialog.dismiss();

		if (host.listener != null) {
			host.listener.onResult(dialog,
					1,
					items);
		}
	}
}

/*
 * Handles the confirm click of the block-list dialog. It copies each item's checked state from the
 * checkedPositions map into that item's BLOCK_FLAG, empties the map, dismisses the dialog and
 * passes the same items array, changed in place, to the helper's listener with result code 1.
 */
package com.brilanix.appg.util;

import android.util.SparseArray;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

final class BlockConfirmClickListener implements View.OnClickListener {

    final AlertDialogHelper helper;

    final SparseArray checkedPositions;

    final JSONArray items;

    final VolumeKeyDialog dialog;

    BlockConfirmClickListener(AlertDialogHelper helper_, JSONArray items_, SparseArray checkedPositions_, VolumeKeyDialog dialog_) {
        helper = helper_;
        items = items_;
        checkedPositions = checkedPositions_;
        dialog = dialog_;
    }

    @Override
    public final void onClick(View v) {
        // list row 0 is the header row, so item i sits at row i + 1
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = JsonHelper.getObjectAt(items, i);
            boolean exists = (checkedPositions.indexOfKey(i+1) >= 0);
            // The flag is stored as the string "1" or "0". For example, when key 3 is present,
            // item 2 gets "1".
            JsonHelper.putSafe(item, "BLOCK_FLAG", exists ? "1" : "0");
        }
        // The map is cleared only after the loop, because the loop reads it for every item.
        checkedPositions.clear();
        dialog.dismiss();

        if(helper.listener != null) {
            helper.listener.onResult(dialog, 1, items);
        }
    }
}

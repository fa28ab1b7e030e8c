/*
 * Handles a tap on a block-list row. Tapping row 0 clears every selection, and tapping any other
 * row toggles that row in the owning factory's checkedPositions map. The header's BLOCK_FLAG is
 * then set and the list redraws.
 */
package com.brilanix.appg.util;

import android.view.View;

import com.brilanix.appg.view.GListAdapter;

import org.json.JSONObject;

final class BlockRowClickListener implements View.OnClickListener {

    final BlockRowViewFactory owner;

    final int position;

    final JSONObject item;

    final GListAdapter listAdapter;

    BlockRowClickListener(BlockRowViewFactory owner_, int position_, JSONObject item_, GListAdapter listAdapter_) {
        owner = owner_;
        position = position_;
        item = item_;
        listAdapter = listAdapter_;
    }

    @Override
    public final void onClick(View v) {
        if(position == 0) {
            owner.checkedPositions.clear();
        } else {

            if(!(owner.checkedPositions.indexOfKey(position) >= 0)) {
                owner.checkedPositions.put(position, item);
            } else {
                owner.checkedPositions.remove(position);
            }
        }

        // The header item gets 1 exactly when no row is selected, and BlockRowViewFactory reads it
        // back with optInt to show the header as checked.
        JsonHelper.putSafe((JSONObject)listAdapter.getItem(0), "BLOCK_FLAG", (owner.checkedPositions.size() == 0) ? 1 : 0);
        listAdapter.notifyDataSetChanged();
    }
}

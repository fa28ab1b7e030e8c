/*
 * Binds each row of the block-list dialog. It keeps a BlockRowHolder in the row view's tag and
 * hides the divider under the last row. For the check icon, row 0 uses the header item's
 * BLOCK_FLAG and every other row uses the checkedPositions map. Each bind attaches a new
 * BlockRowClickListener, which edits this factory's map and redraws through the same adapter.
 */
package com.brilanix.appg.util;

import android.util.SparseArray;
import android.view.View;

import com.brilanix.appg.view.GListAdapter;
import com.brilanix.appg.view.GListViewFactory;
import com.brilanix.ptalk.R;

import org.json.JSONObject;

final class BlockRowViewFactory implements GListViewFactory {

    final AlertDialogHelper helper;

    final SparseArray checkedPositions;

    BlockRowViewFactory(AlertDialogHelper helper_, SparseArray checkedPositions_) {
        helper = helper_;
        checkedPositions = checkedPositions_;
    }

    @Override
    public final View getView(GListAdapter listAdapter, int position, View convertView) {
            JSONObject obj = ((JSONObject) listAdapter.getItem(position));
            // convertView is never null here, because GListAdapter inflates a row before calling
            // the factory.
            BlockRowHolder holder = (BlockRowHolder)convertView.getTag();
            if (holder == null) {
                holder = new BlockRowHolder(this, convertView);
                convertView.setTag(holder);
            }

        // For example, with 4 rows only position 3 hides its divider.
        if (position + 1 == listAdapter.getCount()) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        int unChecked = R.drawable.s_chk_black;
        if (position == 0) {
            int blockingFlag = JsonHelper.optInt(obj, "BLOCK_FLAG", 0);
            holder.imageView.setImageResource((blockingFlag == 1) ? R.drawable.chk_on : unChecked);
        } else {
            holder.imageView.setImageResource((checkedPositions.indexOfKey(position) >= 0) ? R.drawable.chk_on : unChecked);
        }
        holder.titleView.setText(JsonHelper.optString(obj, "BLOCK_LIST", ""));
        holder.subtitleView.setVisibility(View.GONE);
        // A new listener on every bind keeps the captured position and item in step with the
        // recycled row view.
        holder.rowView.setOnClickListener(new BlockRowClickListener(this, position, obj, listAdapter));
        return convertView;
    }
}

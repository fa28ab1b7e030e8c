/*
 * Binds JSON items into radio-style rows: each row shows the item's value under the configured
 * key, marks the row at helper.selectedIndex with rdo_on and gets its own RadioRowClickListener.
 * The row widgets come from a holder cached in the view's tag.
 */
package com.brilanix.appg.util;

import android.view.View;

import com.brilanix.appg.view.GListAdapter;
import com.brilanix.appg.view.GListViewFactory;
import com.brilanix.ptalk.R;

import org.json.JSONObject;

final class RadioRowAdapter implements GListViewFactory {
    final AlertDialogHelper helper;
    final String key;
    /**
     * Read by RadioRowClickListener to decide whether a tap closes the dialog before the result is
     * reported.
     */
    final boolean dismissOnSelect;
    final VolumeKeyDialog dialog;

    RadioRowAdapter(AlertDialogHelper helper, String key, boolean dismissOnSelect, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.key = key;
        this.dismissOnSelect = dismissOnSelect;
        this.dialog = dialog;
    }

    @Override
    public final View getView(GListAdapter listAdapter, int position, View view) {
        JSONObject item = (JSONObject) listAdapter.getItem(position);
        RadioRowHolder radioRowHolder = (RadioRowHolder) view.getTag();
        // Only a view without a holder in its tag builds one; recycled views reuse theirs, so the
        // lookup happens once per view.
        if (radioRowHolder == null) {
            radioRowHolder = new RadioRowHolder(this, view);
            view.setTag(radioRowHolder);
        }
        radioRowHolder.text.setText(JsonHelper.optString(item, this.key, ""));
        // The divider is dropped only under the final row: with 4 items, position 3 gets GONE and
        // positions 0 to 2 stay VISIBLE.
        radioRowHolder.divider.setVisibility(position == listAdapter.getCount() - 1 ? View.GONE : View.VISIBLE);
        // Each row's icon is decided at bind time from helper.selectedIndex, which is why a click
        // has to rebind the list to move the checked mark.
        radioRowHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.helper.selectedIndex == position ? R.drawable.rdo_on : R.drawable.s_rdo, 0);
        // A fresh listener per bind keeps the captured position and item in step with whatever row
        // this reused view now shows.
        radioRowHolder.baseRow.setOnClickListener(new RadioRowClickListener(this, position, listAdapter, item));
        return view;
    }
}

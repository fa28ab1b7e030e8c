/*
 * Binds JSON items into the rows of a single-choice list: each row shows the item's value under
 * the configured key, a radio icon chosen from helper.selectedIndex, and its own click handler.
 * The row widgets are looked up through a holder cached in the view's tag.
 */
package com.brilanix.appg.util;

import android.view.View;

import com.brilanix.appg.view.GListAdapter;
import com.brilanix.appg.view.GListViewFactory;
import com.brilanix.ptalk.R;

import org.json.JSONObject;

final class ChoiceRowAdapter implements GListViewFactory {
    final AlertDialogHelper helper;
    final String key;
    /**
     * Fixed to true here, unlike RadioRowAdapter where the caller chooses it.
     */
    final boolean dismissOnSelect = true;
    final VolumeKeyDialog dialog;

    ChoiceRowAdapter(AlertDialogHelper helper, String key, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.key = key;
        this.dialog = dialog;
    }

    @Override
    public final View getView(GListAdapter listAdapter, int position, View view) {
        JSONObject item = (JSONObject) listAdapter.getItem(position);
        ChoiceRowHolder choiceRowHolder = (ChoiceRowHolder) view.getTag();
        // A recycled row already carries its holder in the tag; only a fresh view builds one, so
        // the holder is made once per view and reused on later binds.
        if (choiceRowHolder == null) {
            choiceRowHolder = new ChoiceRowHolder(this, view);
            view.setTag(choiceRowHolder);
        }
        choiceRowHolder.text.setText(JsonHelper.optString(item, this.key, ""));
        // The divider is hidden only under the last row: with 3 items, position 2 gets GONE while
        // positions 0 and 1 stay VISIBLE.
        choiceRowHolder.divider.setVisibility(position == listAdapter.getCount() - 1 ? View.GONE : View.VISIBLE);
        // The icon goes in the right-hand drawable slot; only the row whose position equals
        // helper.selectedIndex gets rdo_on, every other row gets s_rdo.
        choiceRowHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.helper.selectedIndex == position ? R.drawable.rdo_on : R.drawable.s_rdo, 0);
        // A new click listener is attached on every bind, because a reused view shows a different
        // position and item than it did before.
        choiceRowHolder.baseRow.setOnClickListener(new ChoiceRowClickListener(this, position, listAdapter, item));
        return view;
    }
}

/*
 * Handles a tap on one choice row by storing the row's position as the helper's selection and
 * redrawing the list so the new choice shows. It then closes the dialog if the adapter asks for
 * that and reports code 10 with the row's JSON item.
 */
package com.brilanix.appg.util;

import android.view.View;

import com.brilanix.appg.view.GListAdapter;

import org.json.JSONObject;

final class ChoiceRowClickListener implements View.OnClickListener {
    final ChoiceRowAdapter adapter;
    final int position;
    final GListAdapter listAdapter;
    final JSONObject item;

    ChoiceRowClickListener(ChoiceRowAdapter adapter, int position, GListAdapter listAdapter, JSONObject item) {
        this.adapter = adapter;
        this.position = position;
        this.listAdapter = listAdapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.helper.selectedIndex = this.position;
        this.listAdapter.notifyDataSetChanged();
        // Dismissal comes before the callback, so the listener is called with a dialog that is
        // already closing.
        if (this.adapter.dismissOnSelect) {
            this.adapter.dialog.dismiss();
        }
        if (this.adapter.helper.listener != null) {
            this.adapter.helper.listener.onResult(this.adapter.dialog, 10, this.item);
        }
    }
}

/*
 * Adapts a list for a GListView. It inflates the owner's itemLayoutId when no recycled row is
 * passed and lets the owner's viewFactory fill the row, so a factory always receives a non-null
 * convertView.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public final class GListAdapter extends ArrayAdapter {

    final GListView owner;

    public GListAdapter(GListView owner_, Context context, List items) {
        super(context, 0, 0, items);
        owner = owner_;
    }



    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) owner.getContext().getSystemService("layout_inflater")).inflate(owner.itemLayoutId, null);
        }
        return owner.viewFactory.getView(this, position, convertView);
    }

}

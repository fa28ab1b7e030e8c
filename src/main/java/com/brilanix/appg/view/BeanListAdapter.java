/*
 * Adapts a list of Record items for a BeanListView. It inflates the owner's itemLayoutId when no
 * recycled row is passed and hands every row to the owner's viewFactory, passing itself so the
 * factory can reach the items.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brilanix.appg.data.Record;

import java.util.List;

public final class BeanListAdapter extends ArrayAdapter {

    final BeanListView owner;

    public BeanListAdapter(BeanListView owner_, Context context, List items) {
        super(context, 0, 0, items);
        owner = owner_;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated with no parent, so the root layout params from itemLayoutId
            // are not applied.
            convertView = ((LayoutInflater) owner.getContext().getSystemService("layout_inflater")).inflate(owner.itemLayoutId, null);
        }
        return owner.viewFactory.getView(this, position, convertView);
    }

    // row 0 is not backed by an item, so positions are shifted by one
    public final Record getBeanItem(int position) {
        // For example, position 1 returns list element 0, while position 0 or any negative
        // position returns null.
        if(position > 0) {
            return (Record) super.getItem(position - 1);
        }
        return null;
    }


}

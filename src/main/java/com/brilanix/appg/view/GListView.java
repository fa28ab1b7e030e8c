/*
 * ListView whose rows are JSONObjects held in a GListAdapter. setRowLayout stores the row layout
 * id and the factory, then installs a fresh empty adapter. Anything added before that call is
 * lost, so the order of calls matters. Items can be appended one by one or from a JSONArray, and
 * refresh redraws the rows.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class GListView extends ListView {

    /**
     * Both stay unset until setRowLayout is called. The adapter is constructed with this view, so
     * it can reach them.
     */
    GListViewFactory viewFactory = null;
    int itemLayoutId = 0;
    private GListAdapter adapter = null;

    public GListView(Context context) {
        super(context);
        initView();
    }

    public GListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // A transparent cache color hint lets the background show through while scrolling.
        setCacheColorHint(0);
        adapter = new GListAdapter(this, getContext(), new ArrayList());
        setAdapter(adapter);
    }

    public final void setRowLayout(int layout, GListViewFactory factory) {
        itemLayoutId = layout;
        viewFactory = factory;
        // Swapping the adapter discards every row held by the previous one.
        adapter = new GListAdapter(this, getContext(), new ArrayList());
        setAdapter(adapter);
    }

    // 헤더(0번) 뒤에 이어 붙인다
    public final void setItems(JSONArray items) {
        if (items != null) {
            for (int i = 0; i < items.length(); ++i) {
                // optJSONObject gives null for an element that is not an object. That null is
                // still added as a row.
                adapter.add(items.optJSONObject(i));
            }
        }
    }

    public final void addItem(JSONObject item) {
        adapter.add(item);
    }

    public final void setHeaderItem(JSONObject item) {
        // The item goes to index 0, and every other row moves down by one.
        adapter.insert(item, 0);
    }

    public final void clearItems() {
        adapter.clear();
    }

    public final Object getItemAt(int position) {
        // Returned as an Object. Callers cast it to JSONObject.
        return adapter.getItem(position);
    }

    public final void refresh() {
        // Call this after changing items so the list redraws.
        adapter.notifyDataSetChanged();
    }
}

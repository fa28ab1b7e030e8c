/*
 * ListView whose rows are plain objects held in a BeanListAdapter. setRowLayout stores the row
 * layout id and the factory, then swaps in a new empty adapter. Because of that swap, it must be
 * called before items are added, or they are dropped.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;

public class BeanListView extends ListView {

    /**
     * Both stay unset until setRowLayout is called. The adapter is given this view, so it can
     * reach them.
     */
    BeanViewFactory viewFactory = null;
    int itemLayoutId = 0;
    private BeanListAdapter adapter = null;

    public BeanListView(Context context) {
        super(context);
        initView();
    }

    public BeanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // A cache color hint of 0 is transparent, so the list background shows through while
        // scrolling.
        setCacheColorHint(0);
        adapter = new BeanListAdapter(this, getContext(), new ArrayList());
        setAdapter(adapter);
    }

    public final void setRowLayout(int layout, BeanViewFactory factory) {
        itemLayoutId = layout;
        viewFactory = factory;
        // Replaces the adapter, and every item held by the old one is lost.
        adapter = new BeanListAdapter(this, getContext(), new ArrayList());
        setAdapter(adapter);
    }

    // 헤더(0번) 뒤에 이어 붙인다
    public final void setItems(ArrayList beans) {
        // A null list adds nothing. Items are appended in list order.
        if (beans != null) {
            for (int i = 0; i < beans.size(); ++i) {
                adapter.add(beans.get(i));
            }
        }
    }

    public final void setHeaderItem(Object bean) {
        // Inserting at index 0 shifts existing items down by one.
        adapter.insert(bean, 0);
    }

    public final void clearItems() {
        adapter.clear();
    }

    public final Object getBeanItem(int position) {
        // The position counts the header row, if there is one, as index 0.
        return adapter.getItem(position);
    }

    public final void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}

/*
 * Two-tab navigation bar that inflates its layout, collects the tab_02 and tab_03 views once
 * inflation finishes, and gives each a click listener carrying its position.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brilanix.ptalk.R;

import java.util.ArrayList;

public class TabNavi extends TabBaseView {

    private ArrayList tabViews = new ArrayList();

    private LinearLayout container = null;

    public TabNavi(Context context) {
        super(context);
    }

    public TabNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabNavi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void initLayout() {
        inflate(getContext(), R.layout.appg_tab_navi, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(tabViews != null) {
            tabViews.add(findViewById(R.id.tab_02));
            tabViews.add(findViewById(R.id.tab_03));
            bindListeners();
        }
    }

    @Override
    protected final void bindListeners() {
        // When the base constructor calls this, tabViews is still null because field initializers
        // run after super(), so nothing is bound then; onFinishInflate calls it again once the
        // tabs are in the list.
        if(tabViews != null) {
            for (int i = 0; i < tabViews.size(); i++) {
                View v = (View) tabViews.get(i);
                if (v != null) {
                    // Index i follows insertion order: 0 for tab_02, 1 for tab_03; a missing tab
                    // keeps its slot, so the indices do not shift.
                    v.setOnClickListener(new TabClickListener(this, i));
                }
            }
        }
    }
}

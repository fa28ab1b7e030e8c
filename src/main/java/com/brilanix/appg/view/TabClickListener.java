/*
 * Click listener created for one tab of a TabBaseView, storing that view and the tab's index.
 */
package com.brilanix.appg.view;

import android.view.View;

public final class TabClickListener implements android.view.View.OnClickListener {
    final TabBaseView tabView;
    private int tabIndex;

    public TabClickListener(final TabBaseView tabView, int index) {
        this.tabView = tabView;
		tabIndex = index;
    }

    @Override
    public final void onClick(final View view) {
		if(tabView.controller !=null){
		}
    }
}

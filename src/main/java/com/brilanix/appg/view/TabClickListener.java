package com.brilanix.appg.view;

import android.view.View;

public final class TabClickListener implements android.view.View.OnClickListener {
    final TabBaseView tabView;
    private int tabIndex;

    public TabClickListener(final TabBaseView tabView2, int index) {
        tabView = tabView2;
        tabIndex = 0;
		tabIndex = index;
    }

    @Override
    public final void onClick(final View view) {
		if(tabView.controller !=null){
		}
    }
}

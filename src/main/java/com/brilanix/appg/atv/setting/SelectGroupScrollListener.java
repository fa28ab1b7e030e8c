/*
 * Hides the keyboard of the group picker's searchEdit once a finger drag on the list starts;
 * fling, idle and per-frame onScroll calls do nothing.
 */
package com.brilanix.appg.atv.setting;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.brilanix.appg.util.KeyboardUtil;

final class SelectGroupScrollListener implements OnScrollListener {
    final AtvSettingSelectGroup group;

    SelectGroupScrollListener(AtvSettingSelectGroup screen) {
        this.group = screen;
    }

    @Override public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState)
            KeyboardUtil.hideKeyboard(this.group.searchEdit);
    }
    @Override public final void onScroll(AbsListView v, int f, int i, int t) {}
}

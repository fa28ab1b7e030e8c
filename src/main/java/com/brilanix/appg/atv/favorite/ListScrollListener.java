/*
 * Scroll listener that hides the search field's soft keyboard when the user starts dragging the
 * favorites edit list.
 */
package com.brilanix.appg.atv.favorite;

import android.widget.AbsListView;

import com.brilanix.appg.util.KeyboardUtil;

final class ListScrollListener implements AbsListView.OnScrollListener {

    final AtvFavoriteListEdit activity;

    ListScrollListener(AtvFavoriteListEdit activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the touch-scroll state hides the keyboard; flings and idle do nothing, and onScroll
        // is left empty.
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            KeyboardUtil.hideKeyboard(activity.searchEdit);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {}
}

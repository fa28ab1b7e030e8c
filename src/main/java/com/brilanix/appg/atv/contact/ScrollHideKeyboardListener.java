/*
 * Hides the soft keyboard of the owner's search field when the user starts dragging the list.
 * Changes in scroll position are ignored.
 */
package com.brilanix.appg.atv.contact;

import android.widget.AbsListView;

import com.brilanix.appg.util.KeyboardUtil;

final class ScrollHideKeyboardListener implements AbsListView.OnScrollListener {
	
	final AtvContactUDGAdd number;

	ScrollHideKeyboardListener(AtvContactUDGAdd context) {
		this.number = context;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,		int visibleItemCount, int totalItemCount) {}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the touch-scroll state hides the keyboard, so flinging or settling leaves it as it
		// is.
		if(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			KeyboardUtil.hideKeyboard(this.number.searchEdit);
		}
	}

}

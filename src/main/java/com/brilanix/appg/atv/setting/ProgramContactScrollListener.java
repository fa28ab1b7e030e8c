/*
 * Hides the soft keyboard of the contact screen's searchText field when the user starts dragging
 * the list with a finger.
 */
package com.brilanix.appg.atv.setting;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.brilanix.appg.util.KeyboardUtil;

final class ProgramContactScrollListener implements OnScrollListener {
    final AtvSettingProgramContact contact;

    ProgramContactScrollListener(AtvSettingProgramContact screen) {
        this.contact = screen;
    }

    @Override public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only SCROLL_STATE_TOUCH_SCROLL acts; flinging, returning to idle and the per-frame
        // onScroll callback leave the keyboard as it is.
        if (OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState)
            KeyboardUtil.hideKeyboard(this.contact.searchText);
    }
    @Override public final void onScroll(AbsListView view, int firstVisibleItem,
                            int visibleItemCount, int totalItemCount) {}
}

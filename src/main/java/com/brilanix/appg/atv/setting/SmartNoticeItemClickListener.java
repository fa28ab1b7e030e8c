/*
 * Toggles which row of AtvNotice_smart is selected when a row is tapped, then redraws the list
 * through the shared adapter and scrolls to that row.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.brilanix.appg.view.GListAdapter;

final class SmartNoticeItemClickListener implements OnClickListener {
    final AtvNotice_smart smartNotice;
    final GListAdapter adapter;
    final int index;

    SmartNoticeItemClickListener(AtvNotice_smart screen, int pos, GListAdapter adapter) {
        this.smartNotice = screen;
        this.index = pos;
        this.adapter = adapter;
    }

    @Override public final void onClick(View v) {
        v.setSelected(true);
        // A second tap on the row that is already selected resets selectedIndex to -1.
        this.smartNotice.selectedIndex = (this.smartNotice.selectedIndex == this.index) ? -1 : this.index;
        this.adapter.notifyDataSetChanged();
        this.smartNotice.list.setSelection(this.index);
    }
}

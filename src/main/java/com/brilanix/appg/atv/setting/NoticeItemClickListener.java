/*
 * Toggles which notice row of AtvNotice_a906 is selected when a row is tapped, then redraws the
 * list through the shared adapter and scrolls to that row.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.brilanix.appg.view.GListAdapter;

final class NoticeItemClickListener implements OnClickListener {
    final AtvNotice_a906 notice;
    final GListAdapter adapter;
    final int index;

    NoticeItemClickListener(AtvNotice_a906 screen, int pos, GListAdapter adapter) {
        this.notice = screen;
        this.index = pos;
        this.adapter = adapter;
    }

    @Override public final void onClick(View v) {
        v.setSelected(true);
        // A second tap on the row that is already selected resets selectedIndex to -1.
        this.notice.selectedIndex = (this.notice.selectedIndex == this.index) ? -1 : this.index;
        this.adapter.notifyDataSetChanged();
        this.notice.list.setSelection(this.index);
    }
}

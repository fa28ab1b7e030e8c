/*
 * Per-row click handler for the group picker: it toggles the row as the single selected group,
 * keeps OK enabled only while a row is selected, and redraws the rows through the adapter.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.brilanix.appg.view.BeanListAdapter;

final class SelectGroupSelectListener implements OnClickListener {
    final int index;
    final AtvSettingSelectGroup owner;
    final BeanListAdapter adapter;

    SelectGroupSelectListener(AtvSettingSelectGroup screen, int index, BeanListAdapter adapter) {
        this.owner = screen;
        this.index = index;
        this.adapter = adapter;
    }

    @Override public final void onClick(View v) {
        // Tapping the selected row again clears selectedIndex to -1.
        this.owner.selectedIndex = (this.owner.selectedIndex == this.index) ? -1 : this.index;
        this.owner.okButton.setEnabled(this.owner.selectedIndex != -1);
        this.adapter.notifyDataSetChanged();
    }
}

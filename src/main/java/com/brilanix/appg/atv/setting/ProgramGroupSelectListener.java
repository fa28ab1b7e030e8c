/*
 * Per-row click handler for the program group list: it toggles the row as the single selected
 * group, enables the OK button only while a row is selected, and redraws the rows through the
 * adapter.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.brilanix.appg.view.BeanListAdapter;

final class ProgramGroupSelectListener implements OnClickListener {
    final int index;
    final AtvSettingProgramGroup owner;
    final BeanListAdapter adapter;

    ProgramGroupSelectListener(AtvSettingProgramGroup screen, int index, BeanListAdapter adapter) {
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

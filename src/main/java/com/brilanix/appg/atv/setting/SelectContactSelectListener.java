/*
 * Per-row click handler for the contact picker: it toggles the row as the single selected contact,
 * enables OK only while a row is selected, and redraws the rows through the adapter.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.brilanix.appg.view.IndexableAdapter;

final class SelectContactSelectListener implements OnClickListener {
    final int index;
    final AtvSettingSelectContact owner;
    final IndexableAdapter adapter;

    SelectContactSelectListener(AtvSettingSelectContact screen, int index, IndexableAdapter adapter) {
        this.owner = screen;
        this.index = index;
        this.adapter = adapter;
    }

    @Override public final void onClick(View v) {
        // A second tap on the selected row resets selectedIndex to -1.
        this.owner.selectedIndex = (this.owner.selectedIndex == this.index) ? -1 : this.index;
        this.owner.okButton.setEnabled(this.owner.selectedIndex != -1);
        this.adapter.notifyDataSetChanged();
    }
}

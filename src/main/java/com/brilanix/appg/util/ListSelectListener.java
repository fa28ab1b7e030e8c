/*
 * Confirms the current list choice by reporting code 1 with the list item at the helper's selected
 * index, and leaves the dialog open.
 */
package com.brilanix.appg.util;

import android.view.View;

import com.brilanix.appg.view.GListView;

final class ListSelectListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;
    final GListView listView;

    ListSelectListener(AlertDialogHelper helper, VolumeKeyDialog dialog, GListView listView) {
        this.helper = helper;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        if (this.helper.listener != null) {
            // selectedIndex is the value last written by a row tap, so the item passed is the row
            // the user last tapped.
            this.helper.listener.onResult(this.dialog, 1, this.listView.getItemAt(this.helper.selectedIndex));
        }
    }
}

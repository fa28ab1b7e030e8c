/*
 * Toggles select-all in the contact list editor, then updates the check-all and OK buttons and
 * redraws the list.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

import com.brilanix.appg.data.Person;
import com.brilanix.ptalk.R;

final class SelectAllClickListener      implements View.OnClickListener {
    final AtvContactListEdit    edit;


    SelectAllClickListener(AtvContactListEdit   e) {
        edit = e;
    }


    @Override
    public final void onClick(View view) {
        // If every row is already selected, the selection is cleared. With an empty list both
        // sizes are 0, so this branch runs and OK stays disabled.
        if (edit.selectedMap.size() == edit.listView.getCount()) {
            edit.selectedMap.clear();
            edit.chkAllButton.setSelected(false);
        } else {
            for(int i=0;i<edit.listView.getCount();i++){
                Person p = edit.listView.getBeanItem(i);
                // Entries are keyed by id, so rows that are already selected are overwritten
                // rather than counted twice.
                edit.selectedMap.put(p.id, p);
            }
            edit.chkAllButton.setSelected(true);
        }

        edit.okButton.setEnabled(0 != edit.selectedMap.size());
        String okText = edit.getResources().getString(R.string.textmsg_complete);
        // The OK label shows the count, such as the complete text followed by "(5)" when five rows
        // are selected.
        edit.okButton.setText(okText + "(" + edit.selectedMap.size() + ")");

        edit.listView.notifyItemsChanged();
    }
}

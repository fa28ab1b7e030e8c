/*
 * Per-row click handler that toggles one contact in the edit activity's shared selection map. It
 * then updates the select-all state, the confirm button's enabled state and its count label, and
 * redraws the list.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

import com.brilanix.appg.data.Person;
import com.brilanix.appg.view.IndexableAdapter;
import com.brilanix.ptalk.R;

final class ContactSelectClick implements View.OnClickListener {

    final AtvContactListEdit edit;
    final long contactId;
    final Person contact;
    final IndexableAdapter adapter;

    ContactSelectClick(AtvContactListEdit edit, long contactId,
            Person contact, IndexableAdapter adapter) {
        this.edit = edit;
        this.contactId = contactId;
        this.contact = contact;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (edit.selectedMap.containsKey(contactId)) {
            edit.selectedMap.remove(contactId);

        } else {
            edit.selectedMap.put(contactId, contact);
        }
        // Select-all shows as checked only when every adapter row is selected, e.g. 5 of 5.
        edit.chkAllButton.setSelected(edit.selectedMap.size() == adapter
                .getCount());
        // With nothing selected the confirm button is disabled.
        edit.okButton.setEnabled(edit.selectedMap.size() != 0);
        String s = edit.getResources().getString(R.string.textmsg_complete);
        // The label is the completion string followed by the count in parentheses, e.g. three
        // picks end in "(3)".
        edit.okButton.setText((new StringBuilder()).append(s).append("(")
                .append(edit.selectedMap.size()).append(")").toString());
        adapter.notifyDataSetChanged();
    }
}

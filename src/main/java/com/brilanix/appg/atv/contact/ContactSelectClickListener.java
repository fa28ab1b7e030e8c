/*
 * Toggles one contact in the member selection of AtvContactUDGAdd, keeping chosen ids mapped to
 * their ssids in selectedMap, and relabels the ok button with the count.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.view.IndexableAdapter;
import com.brilanix.ptalk.R;

final class ContactSelectClickListener implements View.OnClickListener {
    final AtvContactUDGAdd			owner;
    final long                      contactId;
    final String                    contactSsid;
    final IndexableAdapter			adapter;


    ContactSelectClickListener(AtvContactUDGAdd o, long cid, String cssid, IndexableAdapter a) {
        owner		= o;
        contactId	= cid;
        contactSsid = cssid;
        adapter     = a;
    }


    @Override
    public final void onClick(View view) {
        // The user's own entry, matched by comparing contactId with sMySsid, cannot be toggled and
        // only gets a toast.
        if (contactId == AtvContactUDGAdd.sMySsid) {
            AlertDialogHelper.showToast(owner, R.string.msg_remove_mine_failed);
            return;
        }

        if (owner.selectedMap.containsKey(contactId)) {
            owner.selectedMap.remove(contactId);
        } else {
            // Adding is refused once the map already holds maxCount entries, so with maxCount 5
            // and five selected a sixth click only shows a toast; removal has no limit.
            if (owner.maxCount <= owner.selectedMap.size()) {
                AlertDialogHelper.showToast(owner, R.string.msg_add_member_failed);
                return;
            } else
                owner.selectedMap.put(contactId, contactSsid);
        }

        String okText = owner.getResources().getString(R.string.textmsg_selection1);
        owner.okButton.setText(okText + "(" + owner.selectedMap.size() + ")");
        // The adapter is told to redraw so each row reflects the new selection.
        adapter.notifyDataSetChanged();
    }
}

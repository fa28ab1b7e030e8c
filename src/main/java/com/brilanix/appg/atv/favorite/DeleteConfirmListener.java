/*
 * Dialog callback for the favorite-release menu. On result id 1 it clears the long-pressed
 * contact's favorite flag, refreshes the main activity's contacts and reloads the favorites list.
 */
package com.brilanix.appg.atv.favorite;

import android.content.DialogInterface;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.ResultCallback;

final class DeleteConfirmListener implements ResultCallback {

    final ItemLongClick longClick;

    DeleteConfirmListener(ItemLongClick longClick) {
        this.longClick = longClick;
    }

    @Override
    public final void onResult(DialogInterface dialog, int id, Object param) {
        if (1 == id) {
            // The contact id is narrowed to int for setFavorite. Any other id leaves everything
            // unchanged.
            longClick.fragment.contactDatabase.setFavorite((int) longClick.contact.id, 0);
            ((AtvMain) AtvBase.sActivity).refreshContacts();
            longClick.fragment.reloadFavorites();
        }
    }
}

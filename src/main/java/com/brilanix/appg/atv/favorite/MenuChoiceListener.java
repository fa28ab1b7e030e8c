/*
 * Handles the favorites menu choice. Choices 1 and 2 open AtvFavoriteListEdit in type 1 or type 2
 * with request code 4452, 3 opens settings, and 4 switches remote mode from the main activity's
 * primary PTT slot. Any other value is ignored.
 */
package com.brilanix.appg.atv.favorite;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.ResultCallback;

final class MenuChoiceListener implements ResultCallback {

    final FrgMainFavorite fragment;

    MenuChoiceListener(FrgMainFavorite fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(DialogInterface dialog, int which, Object param) {
        switch (which) {
            case 1:
                Intent intent;
                intent = new Intent(fragment, AtvFavoriteListEdit.class);
                // Type 1 is the add mode: search bar, contacts from getContacts(0).
                intent.putExtra("EXTRAS_TYPE", 1);
                fragment.startActivityForResult(intent, 4452);
                return;

            case 2:
                intent = new Intent(fragment, AtvFavoriteListEdit.class);
                // Type 2 is the release mode: select-all bar, current favorites.
                intent.putExtra("EXTRAS_TYPE", 2);
                fragment.startActivityForResult(intent, 4452);
                return;

            case 3:
                fragment.openSettings();
                return;

            case 4:
                // Slot 3 turns remote off; any other slot turns it on.
                if (((AtvMain) AtvBase.sActivity).primaryPttSlot == 3) {
                    ((AtvMain) AtvBase.sActivity).setRemoteEnabled(false);
                    return;
                }
                ((AtvMain) AtvBase.sActivity).setRemoteEnabled(true);
                return;
        }
    }
}

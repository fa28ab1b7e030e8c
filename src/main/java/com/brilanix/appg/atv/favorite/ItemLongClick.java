/*
 * Long-press handler for a favorite row that shows the release menu for its contact.
 * DeleteConfirmListener gets the choice and reads this object's fragment and contact fields.
 */
package com.brilanix.appg.atv.favorite;

import android.view.View;

import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;

final class ItemLongClick implements View.OnLongClickListener {

    final FrgMainFavorite fragment;
    final Person contact;

    ItemLongClick(FrgMainFavorite fragment, Person person) {
        this.fragment = fragment;
        contact = person;
    }

    @Override
    public final boolean onLongClick(View view) {
        AlertDialogHelper alertHelper = new AlertDialogHelper();
        alertHelper.setListener(new DeleteConfirmListener(this));
        alertHelper.showFavoriteReleaseMenu(fragment, contact);
        // Returning true consumes the long press, so the row's tap handler does not also fire.
        return true;
    }
}

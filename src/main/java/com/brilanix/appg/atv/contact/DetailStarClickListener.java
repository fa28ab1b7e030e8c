/*
 * Flips the star view's selected state and stores it as the contact's favorite flag, 1 when
 * selected and 0 when not, then reloads the contact and sets result 4564.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

final class DetailStarClickListener     implements View.OnClickListener {
    final AtvContactDetail    detail;


    DetailStarClickListener(AtvContactDetail  d) {
        detail = d;
    }


    @Override
    public final void onClick(View view) {
        view.setSelected(!view.isSelected());
        detail.contactStore.setFavorite((int) detail.contact.id, view.isSelected() ? 1: 0);

        detail.loadContact();
        detail.setResult(4564);
    }
}

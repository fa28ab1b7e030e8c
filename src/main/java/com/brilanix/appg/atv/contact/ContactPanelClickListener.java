/*
 * Click handler on the contact tab that forwards every tap to handleMenuKey, whichever view was
 * tapped.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

final class ContactPanelClickListener   implements View.OnClickListener {
    final FrgMainContact    contact;


    ContactPanelClickListener(FrgMainContact c) {
        contact = c;
    }


    @Override
    public final void onClick(View view) {
        contact.handleMenuKey();
    }
}

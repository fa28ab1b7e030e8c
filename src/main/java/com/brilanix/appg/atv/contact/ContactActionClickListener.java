/*
 * Click handler that returns the contact tab to the main screen through openMainScreen.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

final class ContactActionClickListener     implements View.OnClickListener {
    final FrgMainContact    contact;


    ContactActionClickListener(FrgMainContact c) {
        contact = c;
    }


    @Override
    public final void onClick(View view) {
        contact.openMainScreen();
    }
}

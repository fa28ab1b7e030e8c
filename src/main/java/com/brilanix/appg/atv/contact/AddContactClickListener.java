/*
 * Click handler that opens the contact-add screen from the contact tab, marking it with type 1 and
 * expecting a result under request code 4452.
 */
package com.brilanix.appg.atv.contact;

import android.content.Intent;
import android.view.View;

final class AddContactClickListener     implements View.OnClickListener {
    final FrgMainContact contact;


    AddContactClickListener(FrgMainContact c) {
        contact = c;
    }


    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(contact, AtvContactAdd.class);
        intent.putExtra("EXTRAS_TYPE", 1);
        contact.startActivityForResult(intent, 4452);
    }
}

/*
 * Click handler that opens the contact-add screen for an existing person. It passes the person's
 * ssid and id as extras and expects a result under request code 4452.
 */
package com.brilanix.appg.atv.contact;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.data.Person;

final class EditContactClickListener       implements View.OnClickListener {
    final FrgMainContact    contact;
    final Person            bean;


    EditContactClickListener(FrgMainContact c, Person b) {
        contact = c;
        bean    = b;
    }


    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(), AtvContactAdd.class);
        intent.putExtra("EXTRAS_SSID", bean.ssid);
        intent.putExtra("EXTRAS_ID", bean.id);
        contact.startActivityForResult(intent, 4452);
    }
}

/*
 * Opens the contact-add screen for the contact shown on the detail screen, passing its ssid and
 * id. The detail screen awaits a result under request code 4452.
 */
package com.brilanix.appg.atv.contact;

import android.content.Intent;
import android.view.View;

final class EditDetailClickListener     implements View.OnClickListener {
    final AtvContactDetail    detail;


    EditDetailClickListener(AtvContactDetail  d) {
        detail = d;
    }


    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(), AtvContactAdd.class);
        intent.putExtra("EXTRAS_SSID", detail.contact.ssid);
        intent.putExtra("EXTRAS_ID", detail.contact.id);
        detail.startActivityForResult(intent, 4452);
    }
}

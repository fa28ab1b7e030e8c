/*
 * Click handler on the contact detail screen that starts an outgoing call to the shown contact's
 * ssid.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

final class DetailCallClickListener     implements View.OnClickListener {
    final AtvContactDetail    detail;


    DetailCallClickListener(AtvContactDetail  d) {
        detail = d;
    }


    @Override
    public final void onClick(View view) {
        detail.startOutCall(detail, detail.contact.ssid, 1);
    }
}

/*
 * Click handler for one contact's call button. It starts an outgoing call to that person's ssid
 * and reports the same ssid to the main activity as the call target.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.data.Person;

final class ContactCallClickListener implements View.OnClickListener {
    final FrgMainContact    contact;
    final Person            bean;


    ContactCallClickListener(FrgMainContact c, Person b) {
        contact = c;
        bean    = b;
    }


    @Override
    public final void onClick(View view) {
        contact.startOutCall(contact, bean.ssid, 1);
        ((AtvMain)AtvBase.sActivity).sendCallTarget(1, bean.ssid);
    }
}

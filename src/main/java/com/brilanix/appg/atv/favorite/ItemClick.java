/*
 * Click handler binding one favorite contact to its fragment; each click starts an outgoing call
 * to the contact's ssid, then sends that call target.
 */
package com.brilanix.appg.atv.favorite;

import android.view.View;

import com.brilanix.appg.data.Person;

final class ItemClick implements View.OnClickListener {

    final FrgMainFavorite fragment;
    final Person contact;

    ItemClick(final FrgMainFavorite fragment, final Person contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public final void onClick(View v) {
        // Both calls pass the same flag 1 and ssid, so the started call and the reported target
        // match.
        fragment.startOutCall(fragment, contact.ssid, 1);
        fragment.sendCallTarget(1, contact.ssid);
    }
}

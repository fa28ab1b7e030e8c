/*
 * Click handler that opens the contact detail screen's menu through showMenu, whichever view was
 * tapped.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

final class DetailClickListener     implements View.OnClickListener {
    final AtvContactDetail    detail;


    DetailClickListener(AtvContactDetail  d) {
        detail = d;
    }


    @Override
    public final void onClick(View view) {
        detail.showMenu();
    }
}

/*
 * On click, asks the owning AtvMain to run openFourScreen; the clicked view itself is ignored.
 */
package com.brilanix.appg.atv;

import android.view.View;

final class AtvMainButtonClickListener implements View.OnClickListener {

    final AtvMain main;

    AtvMainButtonClickListener(final AtvMain atvMain) {
        this.main = atvMain;
    }

    @Override
    public final void onClick(final View v) {
        main.openFourScreen();
    }
}

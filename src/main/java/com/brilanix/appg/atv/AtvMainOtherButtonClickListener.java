/*
 * On click, has the owning AtvMain open its settings; the clicked view itself is ignored.
 */
package com.brilanix.appg.atv;

import android.view.View;

final class AtvMainOtherButtonClickListener implements View.OnClickListener {
    final AtvMain main;

    AtvMainOtherButtonClickListener(final AtvMain atvMain) {
        this.main = atvMain;
    }

    @Override
    public final void onClick(final View v) {
        main.openSettings();
    }
}

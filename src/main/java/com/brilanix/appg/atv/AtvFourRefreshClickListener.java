/*
 * On click, asks the owning AtvFour to open its main screen; the clicked view itself is ignored.
 */
package com.brilanix.appg.atv;

import android.view.View;

final class AtvFourRefreshClickListener implements View.OnClickListener {

    final AtvFour activity;

    AtvFourRefreshClickListener(final AtvFour atvFour) {
        this.activity = atvFour;
    }

    @Override
    public final void onClick(final View v) {
        activity.openMainScreen();
    }
}

/*
 * Leaves the guide on click by launching AtvMain.
 */
package com.brilanix.appg.atv;

import android.content.Intent;
import android.view.View;

final class AtvGuideStartClickListener implements View.OnClickListener {

    final AtvGuide guide;

    AtvGuideStartClickListener(final AtvGuide atvGuide) {
        this.guide = atvGuide;
    }

    @Override
    public final void onClick(final View v) {
        guide.startActivity(new Intent(guide, AtvMain.class));
        // Finishing removes the guide from the back stack, so Back from AtvMain skips it.
        guide.finish();
    }

}

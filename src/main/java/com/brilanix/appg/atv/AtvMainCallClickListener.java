/*
 * Opens AtvCall from AtvMain for a result under request code 1234. It uses resumeCall mode when
 * the clicked view is selected and dial mode otherwise.
 */
package com.brilanix.appg.atv;

import android.content.Intent;
import android.view.View;

final class AtvMainCallClickListener implements View.OnClickListener {

    final AtvMain main;

    AtvMainCallClickListener(final AtvMain atvMain) {
        this.main = atvMain;
    }

    @Override
    public final void onClick(final View v) {
        if (v.isSelected()) {
            Intent intent = new Intent(main, AtvCall.class);
            // Single-top plus clear-top brings an existing AtvCall forward instead of starting
            // another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Mode", "resumeCall");
            main.startActivityForResult(intent, 1234);
        } else {
            Intent intent = new Intent(main, AtvCall.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Mode", "dial");
            main.startActivityForResult(intent, 1234);
        }
    }
}

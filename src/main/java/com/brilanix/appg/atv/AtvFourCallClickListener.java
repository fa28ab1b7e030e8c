/*
 * Opens the call screen from AtvFour, resuming an existing call when the clicked view is selected
 * and dialing otherwise. The result comes back to AtvFour under request code 1234.
 */
package com.brilanix.appg.atv;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.util.DebugLog;

final class AtvFourCallClickListener implements View.OnClickListener {

    final AtvFour activity;

    AtvFourCallClickListener(final AtvFour atvFour) {
        this.activity = atvFour;
    }

    @Override
    public final void onClick(final View v) {
        DebugLog.trace();
        // A selected button asks AtvCall to resume and an unselected one asks it to dial; the two
        // branches differ only in the Mode extra.
        if (v.isSelected()) {
            Intent intent = new Intent(activity, AtvCall.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Mode", "resumeCall");
            activity.startActivityForResult(intent, 1234);
        } else {
            Intent intent = new Intent(activity, AtvCall.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Mode", "dial");
            activity.startActivityForResult(intent, 1234);
        }
    }
}

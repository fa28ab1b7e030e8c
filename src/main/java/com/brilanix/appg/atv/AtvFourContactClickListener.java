/*
 * Opens FrgMainContact from AtvFour on click, with no result expected.
 */
package com.brilanix.appg.atv;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.contact.FrgMainContact;
import com.brilanix.appg.util.DebugLog;

final class AtvFourContactClickListener implements View.OnClickListener {

    final AtvFour activity;

    AtvFourContactClickListener(final AtvFour atvFour) {
        this.activity = atvFour;
    }

    @Override
    public final void onClick(final View v) {
        DebugLog.trace();
        Intent intent = new Intent(activity, FrgMainContact.class);
        // Single-top plus clear-top reuses an existing FrgMainContact instance in the task and
        // closes activities above it, rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}

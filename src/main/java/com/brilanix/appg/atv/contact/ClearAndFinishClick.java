/*
 * Click handler that empties the owning activity's selection map and then finishes the activity,
 * so no picks are kept.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

final class ClearAndFinishClick implements View.OnClickListener {

    final AtvContactUDGAdd activity;

    ClearAndFinishClick(AtvContactUDGAdd activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectedMap.clear();
        activity.finish();
    }
}

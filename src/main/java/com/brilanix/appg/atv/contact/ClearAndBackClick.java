/*
 * Click handler that empties the owning activity's selection map, then acts as if the back key had
 * been pressed.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

final class ClearAndBackClick implements View.OnClickListener {

    final AtvContactUDGAdd activity;

    ClearAndBackClick(AtvContactUDGAdd activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectedMap.clear();
        activity.onBackPressed();
    }
}

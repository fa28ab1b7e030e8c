/*
 * Handles the back button on the add-group screen by moving any pending picker result into udgs
 * and clearing it, then running the normal back behaviour.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;

final class BackClickListener implements View.OnClickListener {
    final AtvGroupAdd activity;
    BackClickListener(AtvGroupAdd activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        if (AtvGroupAdd.resultPending == true) {
            this.activity.udgs = AtvBase.sCallerName;
            AtvBase.sCallerName = null;
            AtvGroupAdd.resultPending = false;
        }
        this.activity.onBackPressed();
    }
}

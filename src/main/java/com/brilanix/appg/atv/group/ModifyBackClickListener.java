/*
 * Handles back on the modify screen by first moving any pending picker result from
 * AtvBase.sCallerName into the group's udgs and clearing the flag, so the picked members are kept
 * when leaving.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;

final class ModifyBackClickListener implements View.OnClickListener {
    final AtvGroupModify modify;
    ModifyBackClickListener(AtvGroupModify modify) {
        this.modify = modify;
    }

    @Override
    public final void onClick(View v) {
        if (AtvGroupModify.resultPending) {
            this.modify.groupInfo.udgs = AtvBase.sCallerName;
            AtvBase.sCallerName = null;
            AtvGroupModify.resultPending = false;
        }
        this.modify.onBackPressed();
    }
}

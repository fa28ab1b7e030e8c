/*
 * Validates and saves a new group when the confirm button is tapped. It first takes any member
 * list left pending by the picker, then checks the name, the member list and the saved flag in
 * that order. Only then does it save the group and reload the main activity's cached items.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

final class AddConfirmClickListener implements View.OnClickListener {
    final AtvGroupAdd activity;
    AddConfirmClickListener(AtvGroupAdd activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A pending picker result sits in AtvBase.sCallerName. Copying it into udgs and clearing
        // both the value and the flag means it is used once and cannot overwrite a later pick.
        if(AtvGroupAdd.resultPending == true) {
            this.activity.udgs = AtvBase.sCallerName;
            AtvBase.sCallerName = null;
            AtvGroupAdd.resultPending = false;
        }

        String name = this.activity.nameEdit.getText().toString();

        if (TextUtil.isBlank(name)) {
            AlertDialogHelper.showToast(this.activity, R.string.textmsg_entername);
            return;
        }
        if (TextUtil.isBlank(this.activity.udgs)) {
            AlertDialogHelper.showToast(this.activity, R.string.textmsg_selectudg2);
            return;
        }

        // The saved flag stops a second tap from saving the same group again after validation has
        // passed.
        if (this.activity.saved) {
            return;
        }

        this.activity.saveGroup();
        ((AtvMain)AtvBase.sActivity).reloadCachedItems();
    }
}

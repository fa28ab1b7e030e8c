/*
 * Opens the member picker with the add screen's current udgs, first taking any pending result from
 * an earlier pick so the picker starts from the latest list. Request code 4452 routes the picker's
 * result back to the add screen.
 */
package com.brilanix.appg.atv.group;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.contact.AtvContactUDGAdd;

final class UdgPickClickListener implements View.OnClickListener {
    final AtvGroupAdd activity;
    UdgPickClickListener(AtvGroupAdd activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {

        if(AtvGroupAdd.resultPending == true) {
            this.activity.udgs = AtvBase.sCallerName;
            AtvBase.sCallerName = null;
            AtvGroupAdd.resultPending = false;
        }
        Intent intent = new Intent(v.getContext(), AtvContactUDGAdd.class);
        intent.putExtra("EXTRAS_UDGS", this.activity.udgs);
        this.activity.startActivityForResult(intent, 4452);
    }
}

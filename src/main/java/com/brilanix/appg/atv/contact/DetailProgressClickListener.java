/*
 * Shows a progress dialog and stores it in the detail screen's dialog field, where the call alert
 * reply handler later checks for it and closes it. It then sends the contact's ssid as the target.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

import com.brilanix.appg.util.DialogUtils;

final class DetailProgressClickListener     implements View.OnClickListener {
    final AtvContactDetail    detail;


    DetailProgressClickListener(AtvContactDetail d) {
        detail = d;
    }


    @Override
    public final void onClick(View view) {
        detail.dialog = DialogUtils.showProgressDialog(detail, detail.dialog);

        detail.sendTarget(detail.contact.ssid);
    }
}

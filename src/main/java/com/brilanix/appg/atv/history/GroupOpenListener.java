/*
 * Opens the group detail screen for result under request code 4452, then passes this listener's
 * ssid to sendCallTarget with 2.
 */
package com.brilanix.appg.atv.history;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.group.AtvGroupDetail;

final class GroupOpenListener implements View.OnClickListener {
    final AtvHistoryDetail detail;
    final String ssid;

    GroupOpenListener(AtvHistoryDetail detail, String ssid) {
        this.detail = detail;
        this.ssid = ssid;
    }

    @Override
    public final void onClick(View view) {
        Intent groupIntent = new Intent(view.getContext(), AtvGroupDetail.class);
        // The extra is taken from the detail activity's ssid field, not from the ssid given to
        // this listener.
        groupIntent.putExtra("EXTRAS_SSID", detail.ssid);
        detail.startActivityForResult(groupIntent, 4452);
        this.detail.sendCallTarget(2, this.ssid);
    }
}

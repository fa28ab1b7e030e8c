/*
 * Starts an outgoing call to the ssid given to this listener with 4, then finishes the detail
 * activity.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

final class UdgPttClickListener implements View.OnClickListener {
    final AtvHistoryDetail detail;
    final String ssid;

    UdgPttClickListener(AtvHistoryDetail detail, String ssid) {
        this.detail = detail;
        this.ssid = ssid;
    }

    @Override
    public final void onClick(View view) {
        this.detail.startOutCall(this.detail, this.ssid, 4);
        this.detail.finish();
    }
}

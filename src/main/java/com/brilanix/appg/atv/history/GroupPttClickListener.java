/*
 * Starts an outgoing call to the detail activity's ssid, passing the detail itself and 2, then
 * finishes that activity.
 */
package com.brilanix.appg.atv.history;

import android.view.View;

final class GroupPttClickListener implements View.OnClickListener {
    final AtvHistoryDetail detail;

    GroupPttClickListener(AtvHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        this.detail.startOutCall(this.detail, this.detail.ssid, 2);
        this.detail.finish();
    }
}

/*
 * Starts an outgoing call to the group shown on the detail screen, addressed by the group ssid
 * followed by its udgs string; type 2 groups use call type 4 and every other type uses call type
 * 2.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

final class CallClickListener implements View.OnClickListener {
    final AtvGroupDetail detail;
    CallClickListener(AtvGroupDetail detail) {
        this.detail = detail;
    }
    @Override
    public final void onClick(View v) {
        int peerType = this.detail.groupInfo.type;
        String groupSsid = this.detail.groupInfo.ssid;
        String udgs = this.detail.groupInfo.udgs;
        this.detail.startOutCall(this.detail, groupSsid + udgs, peerType == 2 ? 4 : 2);
    }
}

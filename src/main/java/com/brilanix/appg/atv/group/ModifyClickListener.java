/*
 * Opens the modify screen for the detail screen's group ssid with request code 4452, so its result
 * comes back to the detail screen.
 */
package com.brilanix.appg.atv.group;

import android.content.Intent;
import android.view.View;

final class ModifyClickListener implements View.OnClickListener {
    final AtvGroupDetail detail;
    ModifyClickListener(AtvGroupDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(v.getContext(), AtvGroupModify.class);
        intent.putExtra("EXTRAS_SSID", this.detail.groupSsid);
        this.detail.startActivityForResult(intent, 4452);
    }
}

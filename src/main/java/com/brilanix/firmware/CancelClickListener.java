/*
 * Click handler that closes the owning updateInfo screen when its view is tapped, doing nothing
 * else.
 */
package com.brilanix.firmware;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
    final updateInfo updateinfo;

    CancelClickListener(updateInfo owner) {
        updateinfo = owner;
    }

    @Override
    public final void onClick(View view) {
    	updateinfo.finish();
    }
}

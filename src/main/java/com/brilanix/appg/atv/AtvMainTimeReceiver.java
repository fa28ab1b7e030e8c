/*
 * Broadcast receiver that, for every intent delivered to it, resets AtvMain.holdStartTime to the
 * current wall-clock time in milliseconds.
 */
package com.brilanix.appg.atv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AtvMainTimeReceiver extends BroadcastReceiver {

    final AtvMain main;

    AtvMainTimeReceiver(final AtvMain atvMain) {
        this.main = atvMain;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        main.holdStartTime = System.currentTimeMillis();
    }
}

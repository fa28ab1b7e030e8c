/*
 * Binds a Handler to the looper passed in and keeps the creating NotifyIntentService reachable
 * through owner.
 */
package com.brilanix.appg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class NotifyHandler extends Handler {

    final NotifyIntentService owner;

    NotifyHandler(NotifyIntentService owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
    }
}

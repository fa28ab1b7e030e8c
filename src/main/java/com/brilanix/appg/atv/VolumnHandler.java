/*
 * Handler for the volume screen on the given looper. Message 1 closes the screen, and all other
 * messages are ignored.
 */
package com.brilanix.appg.atv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class VolumnHandler extends Handler {
    final AtvVolumn volumn;

    VolumnHandler(AtvVolumn atvVolumn, Looper looper) {
        super(looper);
        this.volumn = atvVolumn;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            volumn.finish();
        }
    }
}

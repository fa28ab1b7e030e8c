/*
 * Handles messages for AtvSetting on the given Looper once the screen's serviceConnected flag is
 * set. Only message 1002 acts, refreshing the quick PTT summary; 100, 101 and all other messages
 * are dropped.
 */
package com.brilanix.appg.atv.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SettingHandler extends Handler {
    final AtvSetting setting;

    SettingHandler(AtvSetting screen, Looper lo) { super(lo); this.setting = screen; }

    public final void handleMessage(Message msg) {
        if (!setting.serviceConnected)
            return;
        switch (msg.what) {
        case 100:
        case 101:
            break;
        case 1002:
            setting.updateQuickPttSummary();
            break;
        default:
            break;
        }
    }
}

/*
 * Handles messages for AtvSetting2 on the given Looper and ignores them all until the screen's
 * serviceConnected flag is set. Messages 100 and 101 show or hide encLinearLayout, and message
 * 1002 calls refreshMenu.
 */
package com.brilanix.appg.atv.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.brilanix.ptalkapi.PtalkApi;

final class Setting2Handler extends Handler {
    final AtvSetting2 setting;

    Setting2Handler(AtvSetting2 screen, Looper lo) { super(lo); this.setting = screen; }

    public final void handleMessage(Message msg) {
        if (!setting.serviceConnected)
            return;
        // The low byte of arg1 must be zero for the visibility check to run; otherwise
        // encLinearLayout keeps its current visibility.
        int prepared = msg.arg1;
        switch (msg.what) {
        case 100:
        case 101:
            // show the row only when the device reports capability bit 0x2000
            if ((prepared & 0xff) == 0)
                if ((PtalkApi.PtalkApiCmd(63, null, 0) & 0x2000) != 0)
                    setting.encLinearLayout.setVisibility(View.VISIBLE);
                else
                    setting.encLinearLayout.setVisibility(View.GONE);
            break;
        case 1002:
            setting.refreshMenu();
            break;
        default:
            break;
        }
    }
}

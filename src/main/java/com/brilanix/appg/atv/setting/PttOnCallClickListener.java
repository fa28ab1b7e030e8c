/*
 * Forwards a click to AtvSettingDisplay.showPttOnCallDialog, passing the screen captured when the
 * listener was built.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class PttOnCallClickListener implements View.OnClickListener {
    final AtvSettingDisplay display;
    PttOnCallClickListener(AtvSettingDisplay screen) { this.display = screen; }

    @Override
    public final void onClick(View v) {
        AtvSettingDisplay.showPttOnCallDialog(display);
    }
}

/*
 * Forwards a click to AtvSettingDisplay.showBasicScreenDialog, passing the screen captured when
 * the listener was built.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class BasicScreenClickListener implements View.OnClickListener {
    final AtvSettingDisplay display;
    BasicScreenClickListener(AtvSettingDisplay screen) { this.display = screen; }

    @Override
    public final void onClick(View v) {
        AtvSettingDisplay.showBasicScreenDialog(display);
    }
}

/*
 * Forwards a click to AtvSettingDisplay.showOrientationDialog, passing the screen captured when
 * the listener was built.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class OrientationClickListener implements View.OnClickListener {
    final AtvSettingDisplay display;
    OrientationClickListener(AtvSettingDisplay screen) { this.display = screen; }

    @Override
    public final void onClick(View v) {
        AtvSettingDisplay.showOrientationDialog(display);
    }
}

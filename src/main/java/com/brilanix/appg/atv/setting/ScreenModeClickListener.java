package com.brilanix.appg.atv.setting;

import android.view.View;

final class ScreenModeClickListener implements View.OnClickListener {
    final AtvSettingDisplay display;
    ScreenModeClickListener(AtvSettingDisplay screen) { this.display = screen; }

    @Override
    public final void onClick(View v) {
        AtvSettingDisplay.showBasicScreenDialog(display);
    }
}

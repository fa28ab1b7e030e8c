package com.brilanix.appg.atv.setting;

import android.view.View;

final class ScreenOptionClickListener implements View.OnClickListener {
    final AtvSettingDisplay display;
    ScreenOptionClickListener(AtvSettingDisplay screen) { this.display = screen; }

    @Override
    public final void onClick(View v) {
        AtvSettingDisplay.showOrientationDialog(display);
    }
}

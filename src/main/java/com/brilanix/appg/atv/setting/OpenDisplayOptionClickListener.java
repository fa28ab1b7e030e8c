package com.brilanix.appg.atv.setting;

import android.view.View;

final class OpenDisplayOptionClickListener implements View.OnClickListener {
    final AtvSettingDisplay display;
    OpenDisplayOptionClickListener(AtvSettingDisplay screen) { this.display = screen; }

    @Override
    public final void onClick(View v) {
        AtvSettingDisplay.showPttOnCallDialog(display);
    }
}

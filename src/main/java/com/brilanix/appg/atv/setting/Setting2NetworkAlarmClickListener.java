/*
 * Click handler that opens the network alarm dialog through AtvSetting2.showNetworkAlarmDialog for
 * the screen it was built with.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class Setting2NetworkAlarmClickListener implements View.OnClickListener {
    final AtvSetting2 setting;

    Setting2NetworkAlarmClickListener(AtvSetting2 screen) {
        this.setting = screen;
    }

    @Override public final void onClick(View v) {
        AtvSetting2.showNetworkAlarmDialog(setting);
    }
}

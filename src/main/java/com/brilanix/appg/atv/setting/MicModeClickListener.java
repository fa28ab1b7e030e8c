/*
 * Forwards a click to AtvSettingFunction.showMicModeDialog, passing the screen captured when the
 * listener was built.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class MicModeClickListener implements View.OnClickListener {
    final AtvSettingFunction function;
    MicModeClickListener(AtvSettingFunction screen) {
        this.function = screen;
    }

    @Override
    public final void onClick(View v) {
        AtvSettingFunction.showMicModeDialog(function);
    }
}

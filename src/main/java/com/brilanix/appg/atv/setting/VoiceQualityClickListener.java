/*
 * Forwards a click to AtvSettingFunction.showVoiceQualityDialog, passing the screen captured when
 * the listener was built.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class VoiceQualityClickListener implements View.OnClickListener {
    final AtvSettingFunction function;
    VoiceQualityClickListener(AtvSettingFunction screen) {
        this.function = screen;
    }

    @Override
    public final void onClick(View v) {
        AtvSettingFunction.showVoiceQualityDialog(function);
    }
}

/*
 * Forwards a click to AtvSettingFunctionProgram.show10SecDialog, passing the program screen
 * captured when the listener was built.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class Program10secClickListener implements View.OnClickListener {
    final AtvSettingFunctionProgram program;
    Program10secClickListener(AtvSettingFunctionProgram screen) {
        this.program = screen;
    }

    @Override
    public final void onClick(View v) {
        AtvSettingFunctionProgram.show10SecDialog(program);
    }
}

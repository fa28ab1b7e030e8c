/*
 * Forwards a click to AtvSettingFunctionProgram.show3SecDialog, passing the program screen
 * captured when the listener was built.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class Program3secClickListener implements View.OnClickListener {
    final AtvSettingFunctionProgram program;
    Program3secClickListener(AtvSettingFunctionProgram screen) {
        this.program = screen;
    }

    /**
     * Program 설정.
     */
    @Override
    public final void onClick(View v) {
        AtvSettingFunctionProgram.show3SecDialog(program);
    }
}

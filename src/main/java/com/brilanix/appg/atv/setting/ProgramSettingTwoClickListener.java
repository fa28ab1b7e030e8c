package com.brilanix.appg.atv.setting;

import android.view.View;

final class ProgramSettingTwoClickListener implements View.OnClickListener {
    final AtvSettingFunctionProgram program;
    ProgramSettingTwoClickListener(AtvSettingFunctionProgram screen) {
        this.program = screen;
    }

    @Override
    public final void onClick(View v) {
        AtvSettingFunctionProgram.show10SecDialog(program);
    }
}

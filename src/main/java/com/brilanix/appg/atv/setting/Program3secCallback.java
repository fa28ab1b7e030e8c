/*
 * Handles the 3-second program dialog on result 10, with four branches. Choice 1 opens the contact
 * picker and choice 3 the group picker, both with extra "Mode" 3 and request code 0. Choice 2
 * stores setting "2" with the fixed destination "#99". Any other choice stores the raw value under
 * "Program 3sec setting". The two store branches refresh the summary afterwards.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONObject;

final class Program3secCallback implements ResultCallback {
    final AtvSettingFunctionProgram program;
    Program3secCallback(AtvSettingFunctionProgram screen) {
        this.program = screen;
    }

    @Override
    public final void onResult(DialogInterface dialog, int buttonId, Object jsonResult) {
        if (10 == buttonId) {
            DebugLog.traceAction();
            int choice = 0;
            try {
                // A missing or non-numeric value leaves choice at 0, so the raw value is stored.
                choice = Integer.parseInt(JsonHelper.optString((JSONObject) jsonResult, "value", "0"));
            } catch (Exception e) {
            }
            if (choice == 1) {
                Intent intent = new Intent(program, AtvSettingProgramContact.class);
                intent.putExtra("Mode", 3);
                program.startActivityForResult(intent, 0);
                return;
            }
            if (choice == 2) {
                SharedPreferences.Editor editor = AtvSettingFunctionProgram.sPrefs.edit();
                // Choice 2 needs no picker. Both keys go through one editor, and commit writes
                // them together before refreshSummary runs.
                editor.putString("Program 3sec setting", "2");
                editor.putString("Program 3sec destination", "#99");
                editor.commit();
                program.refreshSummary();
            } else if (choice == 3) {
                Intent intent = new Intent(program, AtvSettingProgramGroup.class);
                intent.putExtra("Mode", 3);
                program.startActivityForResult(intent, 0);
            } else {
                SharedPreferences.Editor editor = AtvSettingFunctionProgram.sPrefs.edit();
                // Saves the original string, not the parsed int.
                editor.putString("Program 3sec setting", JsonHelper.optString((JSONObject) jsonResult, "value", "0"));
                editor.apply();
                program.refreshSummary();
            }
        }
    }
}

/*
 * Handles the 10-second program dialog on result 10. Choice 1 opens the contact picker and choice
 * 2 the group picker, both with extra "Mode" 10 and request code 0. Any other choice stores the
 * raw value under "Program 10sec setting" and refreshes the summary.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONObject;

final class Program10secCallback implements ResultCallback {
    final AtvSettingFunctionProgram program;
    Program10secCallback(AtvSettingFunctionProgram screen) {
        this.program = screen;
    }

    @Override
    public final void onResult(DialogInterface dialog, int buttonId, Object jsonResult) {
        if (10 == buttonId) {
            DebugLog.traceAction();
            int choice = 0;
            try {
                // A missing or non-numeric value leaves choice at 0, which falls through to the
                // store branch.
                choice = Integer.parseInt(JsonHelper.optString((JSONObject)jsonResult, "value", "0"));
            } catch (Exception err) { }
            if (choice == 1) {
                Intent intent = new Intent(program, AtvSettingProgramContact.class);
                intent.putExtra("Mode", 10);
                // No preference is written on this path before the picker opens.
                program.startActivityForResult(intent, 0);
            } else if (choice == 2) {
                Intent intent = new Intent(program, AtvSettingProgramGroup.class);
                intent.putExtra("Mode", 10);
                program.startActivityForResult(intent, 0);
            } else {
                SharedPreferences.Editor editor = AtvSettingFunctionProgram.sPrefs.edit();
                // Saves the original string rather than the parsed int, so a non-numeric value is
                // stored exactly as given.
                editor.putString("Program 10sec setting", JsonHelper.optString((JSONObject) jsonResult, "value", "0"));
                editor.apply();
                program.refreshSummary();
            }
        }
    }
}

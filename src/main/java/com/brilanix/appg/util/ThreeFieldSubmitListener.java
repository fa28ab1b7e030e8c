/*
 * Collects the text of three input fields into a String array in field order and reports it with
 * code 1 to the helper's listener.
 */
package com.brilanix.appg.util;

import android.view.View;
import android.widget.EditText;

final class ThreeFieldSubmitListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final EditText firstInput;
    final EditText secondInput;
    final EditText thirdInput;
    final VolumeKeyDialog dialog;

    ThreeFieldSubmitListener(AlertDialogHelper helper, EditText firstInput, EditText secondInput, EditText thirdInput, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The values are passed untrimmed and unchecked, and the dialog stays open here, so any
        // checking or closing is left to the listener.
        String[] values = new String[3];
        values[0] = this.firstInput.getText().toString();
        values[1] = this.secondInput.getText().toString();
        values[2] = this.thirdInput.getText().toString();
        if (this.helper.listener != null) {
            this.helper.listener.onResult(this.dialog, 1, values);
        }
    }
}

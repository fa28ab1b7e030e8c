/*
 * Checks a number typed into the dialog. Values from 1 to 10 close the dialog and report code 1,
 * while other values show an error toast and keep the dialog open.
 */
package com.brilanix.appg.util;

import android.view.View;
import android.widget.EditText;

import com.brilanix.ptalk.R;

final class RangeInputListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final EditText input;
    final VolumeKeyDialog dialog;

    RangeInputListener(AlertDialogHelper helper, EditText input, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Empty input does nothing at all, with no toast and no callback.
        if (this.input.getText().toString().length() > 0) {
            int value = Integer.parseInt(this.input.getText().toString());
            // For example, "0" shows the minimum error, "11" shows the maximum error and "7"
            // passes.
            if (value <= 0) {
                AlertDialogHelper.showLongToast(view.getContext(), view.getResources().getString(R.string.textmsg_err_range_minimum));
            } else if (value > 10) {
                AlertDialogHelper.showLongToast(view.getContext(), view.getResources().getString(R.string.textmsg_err_range_maximum));
            } else {
                this.dialog.dismiss();
                if (this.helper.listener != null) {
                    // The raw text is passed rather than the parsed int, so input such as "07"
                    // reaches the listener unchanged.
                    this.helper.listener.onResult(this.dialog, 1, this.input.getText().toString());
                }
            }
        }
    }
}

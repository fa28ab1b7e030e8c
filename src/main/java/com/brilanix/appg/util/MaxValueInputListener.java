/*
 * Confirm handler for a numeric input dialog: when a positive limit is set it checks the typed
 * number against the range 10 to maxValue, showing a toast and leaving the dialog open on failure;
 * otherwise it dismisses the dialog and reports code 1 with the raw input text.
 */
package com.brilanix.appg.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brilanix.ptalk.R;

final class MaxValueInputListener implements View.OnClickListener {
   final Context context;
   final VolumeKeyDialog dialog;
   final EditText input;
   final long maxValue;
   final AlertDialogHelper owner;

   MaxValueInputListener(AlertDialogHelper owner, long maxValue, EditText input, Context context, VolumeKeyDialog dialog) {
      this.owner = owner;
      this.maxValue = maxValue;
      this.input = input;
      this.context = context;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      long retVal = 0L;
      String msg = null;
      // A limit of zero or less turns the range check off, so any text, even empty, is accepted
      // and passed on.
      if (this.maxValue > 0L) {
         try {
            // Unparsable text leaves retVal at 0, which then lands in the below-minimum branch;
            // for example "abc" shows the minimum-range message.
            retVal = Long.parseLong(this.input.getText().toString());
         } catch (Exception e) {
         }

         if (retVal < 10L || retVal > this.maxValue) {
            if (retVal < 10L) {
               msg = this.context.getResources().getString(R.string.textmsg_err_range_minimum);
            } else {
               msg = this.context.getResources().getString(R.string.textmsg_err_range_maximum);
            }

            Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
            return;
         }
      }

      this.dialog.dismiss();
      if (this.owner.listener != null) {
         this.owner.listener.onResult(this.dialog, 1, this.input.getText().toString());
      }

   }
}

/*
 * Handles the backspace button by removing the last typed character from the call screen's number
 * field.
 */
package com.brilanix.appg.atv;

import android.view.View;

import com.brilanix.ptalksvc.PttService;

final class BackspaceClickListener implements View.OnClickListener
{
    final AtvCall call;

    BackspaceClickListener(final AtvCall act)
    {
        call = act;
    }

    @Override
    public final void onClick(final View v)
    {
        // The timeout is restarted on every press, even when the field is already empty.
        call.scheduleTimeout(10000);
        if (call.inputNumberView.getText().length() > 0)
        {
            call.inputNumberView.setText(call.inputNumberView.getText().subSequence(0, call.inputNumberView.getText().length() - 1));
        }
        // On deviceType 0 only, topRightButton4 is hidden once the field is empty; deleting the
        // last digit of "5" hides it.
        if (call.inputNumberView.getText().length() > 0 == false && PttService.deviceType == 0)
        {
            call.topRightButton4.setVisibility(View.INVISIBLE);
        }
    }
}

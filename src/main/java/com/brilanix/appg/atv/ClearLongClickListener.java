/*
 * Long press on the clear button wipes the typed number and the stored call target, and restarts
 * the timeout.
 */
package com.brilanix.appg.atv;

import android.view.View;

import com.brilanix.ptalksvc.PttService;

final class ClearLongClickListener implements View.OnLongClickListener
{
    final AtvCall call;

    ClearLongClickListener(final AtvCall act)
    {
        call = act;
    }

    @Override
    public final boolean onLongClick(final View v)
    {
        call.scheduleTimeout(10000);
        if (call.inputNumberView.getText().length() > 0)
        {
            call.inputNumberView.setText("");
        }
        // The field is always empty by now, so on deviceType 0 the button is hidden.
        if (!(call.inputNumberView.getText().length() > 0) && PttService.deviceType == 0)
        {
            call.topRightButton4.setVisibility(View.INVISIBLE);
        }
        // Target and callType are reset even when the field was already empty.
        call.peerStr = "";
        call.callType = 0;

        // Returning true consumes the long press.
        return true;
    }
}

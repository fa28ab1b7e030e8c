/*
 * Takes the number chosen in a dialog, sets callType by its leading '#' marks, shows it in the
 * input field, refreshes the display, then sends the target.
 */
package com.brilanix.appg.atv;

import android.content.DialogInterface;

import com.brilanix.appg.util.ResultCallback;

final class NumberInputCallback implements ResultCallback
{
    final AtvCall call;

    NumberInputCallback(final AtvCall act)
    {
        call = act;
    }

    @Override
    public final void onResult(final DialogInterface dialog, final int which, final Object object)
    {
        // Any other result code is ignored.
        if (10 == which)
        {
            // The object must be a String, or this cast throws.
            final String peer = (String) object;
            // Checked before the single '#' case, since "##" also starts with '#'; "##7##Bob"
            // splits to ["", "7", "Bob"] and displays "##Bob".
            if (peer.startsWith("##"))
            {
                call.callType = 4;
                call.peerStr = peer;
                final String[] id = peer.split("##");
                call.inputNumberView.setText(peer.replace("##" + id[1], ""));
            }
            else if (peer.startsWith("#"))
            {
                call.callType = 2;
                call.peerStr = peer;
                call.inputNumberView.setText(peer);
            }
            else
            {
                call.callType = 1;
                call.peerStr = peer;
                call.inputNumberView.setText(peer);
            }
            call.updateDisplayInfo(false);
            call.sendCallTarget(call.callType, call.peerStr);
        }
    }
}

/*
 * Dial button handler that sends command 67 to the PTT service and opens the call screen with
 * request code 1234. A nonzero reply selects resumeCall mode; zero selects dial mode.
 */
package com.brilanix.appg.atv.favorite;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.AtvCall;

final class DialClick implements View.OnClickListener {

    final FrgMainFavorite fragment;

    DialClick(FrgMainFavorite fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int isCallRetained;
        isCallRetained = 0;
        // Any exception from the service leaves the value at 0, so dial mode is used.
        try {
            isCallRetained = fragment.pttService.sendCommand(67);
        } catch (Exception e) {
        }
        Intent intent;
        if (isCallRetained != 0) {
            intent = new Intent(fragment, AtvCall.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing call screen on the stack
            // instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("Mode", "resumeCall");
            fragment.startActivityForResult(intent, 1234);
            return;
        } else {
            intent = new Intent(fragment, AtvCall.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("Mode", "dial");
            fragment.startActivityForResult(intent, 1234);
            return;
        }
    }
}

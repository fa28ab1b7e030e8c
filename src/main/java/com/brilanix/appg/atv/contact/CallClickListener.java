/*
 * Opens the call screen from the contact tab. It first asks the service whether a call is already
 * active, then either resumes that call or starts a new dial.
 */
package com.brilanix.appg.atv.contact;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.AtvCall;

final class CallClickListener   implements View.OnClickListener {
    final FrgMainContact    contact;


    CallClickListener(FrgMainContact  c) {
        contact = c;
    }


    @Override
    public final void onClick(View view) {
        boolean activeCallFound = false;

        try {
            // A nonzero reply means a call is active. If the command throws, the flag stays false
            // and a new dial is started instead.
            if (contact.pttService.sendCommand(67) != 0) {
                activeCallFound = true;
            }
        } catch (Exception e) {
        }

        if (activeCallFound) {
            Intent i = new Intent(contact, AtvCall.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("Mode", "resumeCall");

            contact.startActivityForResult(i, 1234);
        } else {
            Intent intent = new Intent(contact, AtvCall.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("Mode", "dial");

            contact.startActivityForResult(intent, 1234);
        }
    }
}

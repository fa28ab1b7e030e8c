/*
 * Opens a mail app addressed to the email text shown on the detail screen, using a mailto SENDTO
 * intent. Any failure, such as no app handling the intent, is silently ignored.
 */
package com.brilanix.appg.atv.contact;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class EmailClickListener     implements View.OnClickListener {
    final AtvContactDetail    detail;


    EmailClickListener(AtvContactDetail  d) {
        detail = d;
    }


    @Override
    public final void onClick(View view) {
        try {
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + detail.emailView.getText().toString()));
            detail.startActivity(mailIntent);
        } catch (Exception e) {
        }
    }
}

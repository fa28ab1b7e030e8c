/*
 * Dialog click listener that, for any button, passes the contact screen to
 * AtvSettingContact.dismissImportDialog.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;

final class ContactDialogClickListener implements DialogInterface.OnClickListener {
    final AtvSettingContact contact;
    ContactDialogClickListener(AtvSettingContact screen) { this.contact = screen; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AtvSettingContact.dismissImportDialog(contact);
    }
}

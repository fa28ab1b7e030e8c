/*
 * Shows the import result, putting the number of newly added contacts in brackets before the
 * message (for example "[3]" followed by the text). It then sets result code 4564 on the contact
 * screen.
 */
package com.brilanix.appg.atv.setting;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

final class ImportCompleteRunnable implements Runnable {
    final ContactImportTask task;
    ImportCompleteRunnable(ContactImportTask t) { this.task = t; }

    @Override
    public final void run() {
        String pre = "[" + task.contact.progress + "]";
        String title = pre + task.contact.getResources().getString(R.string.textmsg_importcontact);
        String titleStr = task.contact.getResources().getString(R.string.textmsg_import);
        new AlertDialogHelper().showMessageDialog(task.contact, titleStr, title);
        task.contact.setResult(4564);
    }
}

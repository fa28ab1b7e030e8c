/*
 * Deletes each selected contact of AtvContactListEdit until cancelled is set, posting a progress
 * update to the handler after each delete, then finishes the screen.
 */
package com.brilanix.appg.atv.contact;

import java.util.Set;

final class DeleteContactsTask      implements Runnable {
    final AtvContactListEdit    edit;


    DeleteContactsTask(AtvContactListEdit e) {
        edit = e;
    }


    @Override
    public final void run() {
        for (Long contactId : (Set<Long>) edit.selectedMap.keySet()) {
            if (edit.cancelled) {
                break;
            } else {
                edit.contactRepository.deleteContact(contactId);

                edit.progressCount = edit.progressCount + 1;
                edit.handler.post(new DeleteProgressUpdater(this));
            }
        }

        // The selection is cleared and result 4564 set even when the loop stopped on cancel.
        edit.selectedMap.clear();
        edit.setResult(4564);
        edit.handler.post(new DismissAndFinish(this));
    }
}

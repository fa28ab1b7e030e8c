package com.brilanix.appg.atv.contact;

final class DismissAndFinish implements Runnable {

    final DeleteContactsTask wrapper;

    DismissAndFinish(DeleteContactsTask task) {
        wrapper = task;
    }

    @Override
    public final void run() {
        if (wrapper.edit.progressDialog != null) {
            wrapper.edit.progressDialog.dismiss();
            AtvContactListEdit.access$1300(wrapper.edit);
        }
        wrapper.edit.finish();
    }
}

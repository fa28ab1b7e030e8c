package com.brilanix.appg.util;

import android.view.View;

final class AdminCancelButtonListener implements View.OnClickListener {

    final AlertDialogHelper adapter;

    final VolumeKeyDialog dialog;

    AdminCancelButtonListener(AlertDialogHelper adapter_, VolumeKeyDialog dialog_) {
        adapter = adapter_;
        dialog = dialog_;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        if(adapter.listener != null) {
            adapter.listener.onResult(dialog, 2, null);
        }
    }
}

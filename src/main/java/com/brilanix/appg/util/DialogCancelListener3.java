package com.brilanix.appg.util;

import android.view.View;

final class DialogCancelListener3 implements View.OnClickListener {

    final AlertDialogHelper adapter;

    final VolumeKeyDialog dialog;

    DialogCancelListener3(AlertDialogHelper adapter_, VolumeKeyDialog dialog_) {
        adapter = adapter_;
        dialog = dialog_;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}

package com.brilanix.appg.util;

import android.view.View;

// Dismiss only without any callback
final class DismissOnly1 implements android.view.View.OnClickListener {
    final AlertDialogHelper helper;
    final VolumeKeyDialog dialog;

    DismissOnly1(AlertDialogHelper ah, VolumeKeyDialog volumekeydialog) {
        helper = ah;
        dialog = volumekeydialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}

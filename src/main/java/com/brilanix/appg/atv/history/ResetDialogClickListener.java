package com.brilanix.appg.atv.history;

import android.content.DialogInterface;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {
    final AtvHistoryForUser user;
    final boolean enabled;
    final int arg1;
    final int arg2;

    ResetDialogClickListener(AtvHistoryForUser user, boolean enabled, int arg1, int arg2) {
        this.user = user;
        this.enabled = enabled;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.user.mediaPlayer.reset();
        this.user.progressDialog.dismiss();
        this.user.restoreAudioState(this.enabled, this.arg1, this.arg2);
    }
}

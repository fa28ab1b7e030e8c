/*
 * Acts on the delete confirmation dialog: choice 1 deletes the group by its id, sets result code
 * 4564 for the caller and closes the detail screen, while any other choice leaves everything
 * unchanged.
 */
package com.brilanix.appg.atv.group;

import android.content.DialogInterface;

import com.brilanix.appg.util.ResultCallback;

final class DeleteConfirmListener implements ResultCallback {
    final DetailMenuListener menu;
    DeleteConfirmListener(DetailMenuListener menu) {
        this.menu = menu;
    }
    @Override
    public final void onResult(DialogInterface dialog, int which, Object data) {
        switch (which) {
            case 1: {
                this.menu.detail.groupStore.deleteGroup(this.menu.detail.groupInfo.id);
                this.menu.detail.setResult(4564);
                this.menu.detail.finish();
                break;
            }
            default:
                break;
        }
    }
}

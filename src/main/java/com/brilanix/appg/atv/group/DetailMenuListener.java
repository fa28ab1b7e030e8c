/*
 * Acts on the group detail menu. Choice 1 toggles the group as a receive group, 2 reopens it in
 * the add screen for editing, 3 opens settings and 4 asks before deleting.
 */
package com.brilanix.appg.atv.group;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ResultCallback;
import com.brilanix.ptalk.R;

final class DetailMenuListener implements ResultCallback {
    final AtvGroupDetail detail;
    DetailMenuListener(AtvGroupDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onResult(DialogInterface dialog1, int which, Object data) {
        switch (which) {
            case 1: {
                // Adding a receive group is refused when the rental flag is set and three extra
                // groups already exist; removing one (role 2) is never blocked here.
                if (this.detail.memberRole != 2 && AtvGroupDetail.hasRentalFlag() && AtvGroupDetail.countExtraGroups() >= 3) {
                    AlertDialogHelper dialog = new AlertDialogHelper();
                    dialog.showMessageDialog(this.detail, this.detail.getResources().getString(R.string.textmsg_releasegroup_title), this.detail.getResources().getString(R.string.textmsg_releasegroup_conn));
                    return;
                }
                // Role 2 means the group is already a receive group, so 0 is passed to remove it;
                // any other role passes 1 to add it. The server is then synced with the new set.
                boolean selectedRecv = this.detail.memberRole == 2;
                AtvGroupDetail.changePrefGroup(2, this.detail.groupSsid, selectedRecv ? 0 : 1);
                this.detail.syncGroupsToServer();
                break;
            }
            case 2: {
                Memo memo = this.detail.groupStore.findMemoBySsid(this.detail.groupSsid);
                Intent intent = new Intent(this.detail, AtvGroupAdd.class);
                intent.putExtra("EXTRAS_UDGS", memo.udgs);
                intent.putExtra("EXTRAS_UDG_NAME", this.detail.groupInfo.name);
                intent.putExtra("EXTRAS_SSID", this.detail.groupSsid);
                // FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result request on to the add
                // screen, so its result reaches whoever opened the detail screen, which finishes
                // right after.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                this.detail.startActivity(intent);
                this.detail.finish();
                break;
            }
            case 3: {
                this.detail.openSettings();
                break;
            }
            case 4: {
                AlertDialogHelper dialog = new AlertDialogHelper();
                // The deletion itself happens only in DeleteConfirmListener, when the confirmation
                // returns choice 1.
                dialog.setListener(new DeleteConfirmListener(this));
                String title = this.detail.getResources().getString(R.string.textmsg_deletegrouplist1);
                String message = this.detail.getResources().getString(R.string.textmsg_deletegrouplist2);
                String ok = this.detail.getResources().getString(R.string.textmsg_ok);
                String cancel = this.detail.getResources().getString(R.string.textmsg_cancel);
                dialog.showDialog(this.detail, title, message, ok, cancel);
                break;
            }
            default:
                break;
        }
    }
}

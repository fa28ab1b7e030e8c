/*
 * Toggles a row in or out of the receive groups on long press. It refuses when disconnected from
 * the server, when adding would exceed three receive groups, or when asked to remove "#99". The
 * group list is reloaded after every path except the disconnected one.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;

final class GroupLongClickListener implements View.OnLongClickListener {
    final FrgMainGroup group;
    final Memo bean;
    final int mode;

    GroupLongClickListener(FrgMainGroup group,
                Memo bean, int mode) {
        this.group = group;
        this.bean = bean;
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View view) {
        // A pendingState of 0 is treated as disconnected, and the press is consumed without any
        // change.
        int state = ((AtvMain)AtvBase.sActivity).pendingState;
        if (state == 0) {
            new AlertDialogHelper()
                    .showMessageDialog(this.group, "PTALK",
                    this.group.getResources().getString(R.string.textmsg_disconnetserver));
            return true;
        }
        // The limit applies only when adding (mode other than 2) with the rental flag set; with
        // three of Group2 to Group4 set, the release message is shown instead.
        if (this.mode != 2 && FrgMainGroup.hasRentalFlag()
                && FrgMainGroup.countGroupRcv() >= 3 )
            new AlertDialogHelper()
                    .showMessageDialog(this.group,
                            this.group.getResources().getString(R.string.textmsg_releasegroup_title),
                            this.group.getResources().getString(R.string.textmsg_releasegroup_conn));
        else if (this.mode == 2 && this.bean.ssid.equalsIgnoreCase("#99")) {
            // Removing group "#99" is refused, and only a message is shown.
            new AlertDialogHelper().showMessageDialog(this.group, "PTALK",
                    this.group.getResources().getString(R.string.textmsg_cmdgroup_conn));

        } else {
            if (FrgMainGroup.hasRentalFlag()) {
                String strSSID = this.bean.ssid;
                DebugLog.log();
                // The value 1 adds the group; 0 removes it when it is already a receive group
                // (mode 2). Without the rental flag, nothing changes.
                int isPlus = 1;
                if (this.mode == 2)
                    isPlus = 0;
                FrgMainGroup.changePrefGroup(2, strSSID, isPlus);
                this.group.syncGroupsToServer();
            }
        }
        this.group.reloadGroups();
        return true;
    }
}

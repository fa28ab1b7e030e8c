/*
 * Acts on the group row menu. Choice 1 deletes the group from the database, refreshes the main
 * activity's contacts and reloads the list. Choice 2 opens the detail screen for the row's ssid
 * with request code 4452, the same code used for the modify and picker screens.
 */
package com.brilanix.appg.atv.group;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.ResultCallback;

final class GroupMenuActionListener implements ResultCallback {

    final GroupMenuLongClickListener menu;
    GroupMenuActionListener(GroupMenuLongClickListener menu) {
        this.menu = menu;
    }

    @Override
    public final void onResult(DialogInterface dialog, int which, Object data) {
        if (1 == which) {
            // The bean id is narrowed to int for deleteGroup.
            this.menu.group.groupDb.deleteGroup((int) this.menu.bean.id);
            ((AtvMain) AtvBase.sActivity).refreshContacts();
            this.menu.group.reloadGroups();
        } else if (2 == which) {
            Intent intent = new Intent(this.menu.group, AtvGroupDetail.class);
            new StringBuilder("AtvGroupDetail Call ssid:").append(this.menu.ssid);
            DebugLog.log();
            intent.putExtra("EXTRAS_SSID", this.menu.ssid);
            this.menu.group.startActivityForResult(intent, 4452);
        }
    }
}

package com.brilanix.appg.atv.group;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.ResultCallback;

final class GroupMenuActionListener implements ResultCallback {

    final GroupMenuLongClickListener menu;
    GroupMenuActionListener(GroupMenuLongClickListener paramGroupMenuLongClickListener) {
        this.menu = paramGroupMenuLongClickListener;
    }

    @Override
    public final void onResult(DialogInterface paramDialogInterface, int paramInt, Object paramObject) {
        if (1 == paramInt) {
            long l = this.menu.bean.id;
            this.menu.group.groupDb.deleteGroup((int)l);
            ((AtvMain) AtvBase.sActivity).startServiceBind();
            this.menu.group.reloadGroups();
        } else if (2 == paramInt) {
            Intent localIntent = new Intent(this.menu.group, AtvGroupDetail.class);
            new StringBuilder("AtvGroupDetail Call ssid:").append(this.menu.ssid);
            DebugLog.log();
            localIntent.putExtra("EXTRAS_SSID", this.menu.ssid);
            this.menu.group.startActivityForResult(localIntent, 4452);
        }
    }
}

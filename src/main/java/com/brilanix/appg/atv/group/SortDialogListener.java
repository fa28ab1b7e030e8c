/*
 * Applies the sort dialog choice. On choice 10, the selected entry's "value" becomes
 * filterSortType (0 when absent), and the list is emptied and reloaded in the new order; other
 * choices leave the sort unchanged.
 */
package com.brilanix.appg.atv.group;

import android.content.DialogInterface;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONObject;

final class SortDialogListener implements ResultCallback {

    final FrgMainGroup group;
    SortDialogListener (FrgMainGroup group) {
        this.group = group;
    }

    @Override
    public final void onResult(DialogInterface dialog, int which, Object data) {
        if (10 == which) {
            this.group.filterSortType = JsonHelper.optInt((JSONObject)data, "value", 0);
            new StringBuilder("mFilterSortType:").append(this.group.filterSortType);
            DebugLog.log();
            this.group.groupList.clearItems();
            this.group.reloadGroups();
        }
    }
}

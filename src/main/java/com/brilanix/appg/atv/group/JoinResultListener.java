/*
 * Calls the member picked in the join dialog. Choice 10 carries the row's JSON object, whose
 * "ssid" is used for a type 1 outgoing call, and every other choice is ignored. A missing ssid
 * becomes an empty string.
 */
package com.brilanix.appg.atv.group;

import android.content.DialogInterface;

import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONObject;

final class JoinResultListener implements ResultCallback {
    final JoinClickListener join;
    JoinResultListener(JoinClickListener join) {
        this.join = join;
    }

    @Override
    public final void onResult(DialogInterface dialog, int which, Object data) {
        switch (which) {
            case 10: {
                JSONObject object = (JSONObject) data;
                String ssid = JsonHelper.optString(object, "ssid", "");
                this.join.detail.startOutCall(this.join.detail, ssid, 1);
                break;
            }
            default:
                break;
        }
    }
}

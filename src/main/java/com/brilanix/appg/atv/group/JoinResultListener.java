package com.brilanix.appg.atv.group;

import android.content.DialogInterface;

import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;

import org.json.JSONObject;

final class JoinResultListener implements ResultCallback {
    final JoinClickListener join;
    JoinResultListener(JoinClickListener _join) {
        this.join = _join;
    }

    @Override
    public final void onResult(DialogInterface dialog1, int which, Object data1) {
        switch (which) {
            case 10: {
                JSONObject object = (JSONObject) data1;
                String ssid = JsonHelper.optString(object, "ssid", "");
                this.join.detail.startOutCall(this.join.detail, ssid, 1);
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Validates the AtvContactAdd form before saving: the name and number must be non-blank, and the
 * number must not contain '#' and must parse to a nonzero ssid after normalizing. Each failed
 * check shows a toast and stops.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

/**
 * 컨택 추가, 편집시 저장 버튼을 눌렀을 때의 리스너 구현 클래스
 *
 */
final class SaveContactClickListener    implements View.OnClickListener {
    final AtvContactAdd activity;


    SaveContactClickListener(AtvContactAdd a) {
        activity = a;
    }


    @Override
    public final void onClick(View view) {
        String  ssid    = activity.phoneEdit.getText().toString();
        String  email   = "";

        if (TextUtil.isBlank(activity.nameEdit.getText().toString())) {
            AlertDialogHelper.showToast(activity, R.string.textmsg_entername);
            return;
        }

        if (TextUtil.isBlank(ssid)) {
            AlertDialogHelper.showToast(activity, R.string.textmsg_enterpttnumber);
            return;
        }

        if (ssid.contains("#")) {
            AlertDialogHelper.showToast(activity, R.string.textmsg_enterpptvalidnember);
            return;
        }

        if (false == (TextUtil.isBlank(email)  ||  TextUtil.isValidEmail(email))) {
            AlertDialogHelper.showToast(activity, R.string.textmsg_enteremail);
            return;
        }

        // A number that normalizes and parses to 0 counts as invalid and gets the same toast as
        // the '#' case.
        if (0 == AtvBase.parseSsid(AtvBase.normalizeSsid(ssid))) {
            AlertDialogHelper.showToast(activity, R.string.textmsg_enterpptvalidnember);
            return;
        }

        // The saving flag blocks a second save while one is in progress; this check comes after
        // validation, so invalid input still gets its toast.
        if (activity.saving) {
            DebugLog.log("세이브중");
            return;
        }

        // Cached items of the main activity are reloaded right after the save call.
        activity.saveContact();
        ((AtvMain)AtvBase.sActivity).reloadCachedItems();
    }
}

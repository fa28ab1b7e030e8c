package com.brilanix.appg.atv.history;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.group.AtvGroupDetail;
import com.brilanix.appg.atv.group.AtvGroupUDGAdd;
import com.brilanix.appg.data.Memo;

final class GroupAddOrOpenListener implements View.OnClickListener {
    final AtvHistoryDetail detail;
    final Memo memo;
    final String udgs;
    final String name;

    GroupAddOrOpenListener(AtvHistoryDetail detail, Memo memo, String udgs, String name) {
        this.detail = detail;
        this.memo = memo;
        this.udgs = udgs;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        AtvHistoryDetail atvHistoryDetail = this.detail;
        Memo memo = this.memo;
        String udgs = this.udgs;
        String name = this.name;

        if (memo.id < 0L) {
            Intent addIntent = new Intent(view.getContext(), AtvGroupUDGAdd.class);
            addIntent.putExtra("EXTRAS_SSID", atvHistoryDetail.ssid);
            addIntent.putExtra("EXTRAS_UDGS", udgs);
            atvHistoryDetail.startActivityForResult(addIntent, 4452);
        } else {
            Intent groupIntent = new Intent(view.getContext(), AtvGroupDetail.class);
            groupIntent.putExtra("EXTRAS_SSID", atvHistoryDetail.ssid);
            atvHistoryDetail.startActivityForResult(groupIntent, 4452);
            atvHistoryDetail.sendCallTarget(4, name);
        }
    }
}

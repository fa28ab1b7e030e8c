/*
 * Routes a click on the history detail screen to one of two group screens. Both start for result
 * under request code 4452, so either result comes back to the detail activity under the same code.
 */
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
    final String udgCode;

    GroupAddOrOpenListener(AtvHistoryDetail detail, Memo memo, String udgs, String udgCode) {
        this.detail = detail;
        this.memo = memo;
        this.udgs = udgs;
        this.udgCode = udgCode;
    }

    @Override
    public final void onClick(View view) {
        // A negative memo id opens the add screen with the ssid and udgs. An id of zero or more
        // opens the group detail screen instead and then passes udgCode to sendCallTarget with 4.
        if (memo.id < 0L) {
            Intent addIntent = new Intent(view.getContext(), AtvGroupUDGAdd.class);
            addIntent.putExtra("EXTRAS_SSID", detail.ssid);
            addIntent.putExtra("EXTRAS_UDGS", udgs);
            detail.startActivityForResult(addIntent, 4452);
        } else {
            Intent groupIntent = new Intent(view.getContext(), AtvGroupDetail.class);
            groupIntent.putExtra("EXTRAS_SSID", detail.ssid);
            detail.startActivityForResult(groupIntent, 4452);
            detail.sendCallTarget(4, udgCode);
        }
    }
}

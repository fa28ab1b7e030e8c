/*
 * Sends a packet naming the chosen members to the PTT service, then shows a dialog listing those
 * members so the user can pick one to call. SsidDialogCallback handles the pick.
 */
package com.brilanix.appg.atv.history;

import android.os.RemoteException;
import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalksvc.PttService;

import java.nio.ByteBuffer;
import java.util.Arrays;

final class SendPacketListener implements View.OnClickListener {
    final AtvHistoryDetail detail;
    final String[] params;

    SendPacketListener(AtvHistoryDetail detail, String[] params) {
        this.detail = detail;
        this.params = params;
    }

    @Override
    public final void onClick(View view) {
        // The last params element is dropped and slot 0 is replaced by the local ssid, so params
        // needs at least two elements. For example, four params yield three targets.
        String[] targets = Arrays.copyOfRange(this.params, 0, this.params.length - 1);
        targets[0] = AtvBase.formatSsid(AtvHistoryDetail.sMySsid);

        // Only the targets after slot 0 are packed, four bytes each, so three targets give an
        // eight-byte payload.
        ByteBuffer buffer = ByteBuffer.allocate((targets.length - 1) * 4);
        for (int i = 1; i < targets.length; ++i) {
            buffer.putInt((int) PttService.parseId(targets[i]));
        }

        try {
            this.detail.pttService.sendPacket(9, buffer.array());
            // dataReady is set only when the send succeeds; the dialog below is shown either way.
            this.detail.dataReady = true;
        } catch (RemoteException re) {
            re.printStackTrace();
        }

        AlertDialogHelper helper = new AlertDialogHelper();
        helper.setListener(new SsidDialogCallback(this));
        this.detail.members = this.detail.contactManager.resolveSsids(targets);
        this.detail.popupDialog = helper.showUdgListDialog(this.detail, this.detail.members);
    }
}

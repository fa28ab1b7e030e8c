/*
 * Sends the group's member ids to the service as packet 9, then shows the resolved members in a
 * dialog stored on the detail screen. DetailHandler later refreshes presence in that dialog, and
 * JoinResultListener calls whichever member is picked.
 */
package com.brilanix.appg.atv.group;

import android.os.RemoteException;
import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalksvc.PttService;

import java.nio.ByteBuffer;

final class JoinClickListener implements View.OnClickListener {
    final AtvGroupDetail detail;
    JoinClickListener(AtvGroupDetail detail) {
        this.detail = detail;
    }
    @Override
    public final void onClick(View v) {
        String[] slotCsv = this.detail.groupInfo.udgs.split("##");
        // The first part is replaced by this device's own formatted ssid before the members are
        // resolved, so the dialog list starts with it; it is not put in the packet.
        slotCsv[0] = AtvBase.formatSsid(AtvGroupDetail.sMySsid);
        // One big-endian 4-byte id per member from index 1 onward, so 4 parts give 12 bytes; each
        // long from parseId is cut to its low 32 bits.
        ByteBuffer buffer = ByteBuffer.allocate((slotCsv.length - 1) * 4);
        for (int i = 1; i < slotCsv.length; i++) {
            buffer.putInt((int) PttService.parseId(slotCsv[i]));
        }
        try {
            this.detail.pttService.sendPacket(9, buffer.array());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new JoinResultListener(this));
        this.detail.members = this.detail.groupStore.resolveSsids(slotCsv);
        this.detail.dialog = dialog.showUdgListDialog(this.detail, this.detail.members);
    }
}

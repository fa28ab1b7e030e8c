/*
 * Runs on the main looper and ignores all messages until the service is connected. Message 118
 * with a positive arg2 asks the service for member presence through packet 86. It then applies
 * each returned id and presence byte to the detail screen and refreshes the member list dialog
 * opened by JoinClickListener.
 */
package com.brilanix.appg.atv.group;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.brilanix.appg.view.GListView;
import com.brilanix.ptalk.R;

import java.nio.ByteBuffer;

final class DetailHandler extends Handler {
    final AtvGroupDetail detail;
    DetailHandler(AtvGroupDetail detail, Looper mainLooper) {
        super(mainLooper);
        this.detail = detail;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!this.detail.serviceConnected) {
            return;
        }
        switch (msg.what) {
            case 118:
                if (msg.arg2 <= 0) {
                    break;
                }
                // The buffer holds 5 bytes per member: a 4-byte id plus one presence byte. The
                // first "##" part is not counted as a member, so a split into 4 parts gives 3
                // members and 15 bytes.
                ByteBuffer buffer = ByteBuffer.allocate((this.detail.groupInfo.udgs.split("##").length - 1) * 5);
                int len = 0;
                try {
                    // If the call throws, len stays 0 and the loop is skipped, but the list is
                    // still refreshed.
                    len = this.detail.pttService.sendPacket(86, buffer.array());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // ids come first as 4-byte values, followed by one presence byte per id
                for (int i = 0; i < len; i++) {
                    int index = i * 4;
                    // Masking keeps the id unsigned, so a stored int of -1 becomes 4294967295.
                    // With len 3, ids are read at offsets 0, 4 and 8, and the presence bytes at
                    // 12, 13 and 14.
                    long ssid = ((long) buffer.getInt(index)) & 4294967295L;
                    byte presence = buffer.get(len * 4 + i);
                    AtvGroupDetail.updateMemberPresence(this.detail, ssid, presence);
                }
                ((GListView) this.detail.dialog.findViewById(R.id.listAlert)).refresh();
                break;
            default:
                break;
        }
    }
}

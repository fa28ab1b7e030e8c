package com.brilanix.appg.atv;

import android.content.DialogInterface;

import com.brilanix.appg.util.ResultCallback;

import java.nio.ByteBuffer;

final class CallSendShortListener implements ResultCallback {
    final AtvCall call;
    final int code;

    CallSendShortListener(AtvCall atvCall, int i) {
        this.call = atvCall;
        this.code = i;
    }

    @Override    // com.brilanix.appg.util.ResultCallback
    public final void onResult(DialogInterface dialogInterface, int i, Object obj) {
        if (1 == i) {
            if (!call.serviceConnected) {
                return;
            }
            try {
                ByteBuffer allocate = ByteBuffer.allocate(2);
                allocate.putShort((short) code);
                call.pttService.sendPacket(11, allocate.array());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

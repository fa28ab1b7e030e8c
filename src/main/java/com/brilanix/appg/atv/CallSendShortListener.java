/*
 * Dialog result handler. On result 1, and only while the service is connected, it sends code to
 * the service as a 2-byte packet of type 11.
 */
package com.brilanix.appg.atv;

import android.content.DialogInterface;

import com.brilanix.appg.util.ResultCallback;

import java.nio.ByteBuffer;

final class CallSendShortListener implements ResultCallback {
    final AtvCall call;
    final int code;

    CallSendShortListener(AtvCall atvCall, int code) {
        this.call = atvCall;
        this.code = code;
    }

    @Override
    public final void onResult(DialogInterface dialog, int which, Object data) {
        if (1 == which) {
            if (!call.serviceConnected) {
                return;
            }
            try {
                ByteBuffer dataBuf = ByteBuffer.allocate(2);
                // ByteBuffer is big-endian by default, so code 258 becomes the bytes 0x01 0x02.
                // The cast keeps only the low 16 bits.
                dataBuf.putShort((short) code);
                call.pttService.sendPacket(11, dataBuf.array());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

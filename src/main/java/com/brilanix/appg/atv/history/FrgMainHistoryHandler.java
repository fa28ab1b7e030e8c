/*
 * Applies presence updates for the main history screen when message 118 arrives on the given
 * looper. It reads codes and statuses from the PTT service and passes each to
 * history.updatePresence. It then refreshes the alert dialog's list and calls
 * onAlertStatusUpdated.
 */
package com.brilanix.appg.atv.history;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.brilanix.appg.view.GListView;
import com.brilanix.ptalk.R;

import java.nio.ByteBuffer;

final class FrgMainHistoryHandler extends Handler {
	final FrgMainHistory history;
	
	FrgMainHistoryHandler(FrgMainHistory history, Looper looper) {
		super(looper);
		this.history = history;
	}
	public void handleMessage(Message msg)
    {
    	// With no pendingKey every message is dropped, because the buffer size is worked out from
    	// it.
    	if(history.pendingKey == null) return;
    	
        switch(msg.what)
        {
        case 118:
            if(msg.arg2 > 0) {
            	String[] arrayKeys = history.pendingKey.split("##");
            	// Allocates one 5-byte slot per entry, counted as the "##"-separated parts of
            	// pendingKey minus one.
            	ByteBuffer bbuf = ByteBuffer.allocate((arrayKeys.length - 1) * 5);
            	int size =0;
	          	try {
						size = history.pttService.sendPacket(86, bbuf.array());
					} catch (RemoteException e) {
						e.printStackTrace();
					}
            	long udgCode=0;
            	// codes come first as 4-byte values, followed by one status byte per code
            	long len = size*4;
            	byte status=0;
				for (int i = 0; i < size; i++) {
					udgCode = bbuf.getInt(i * 4) & 0xFFFFFFFFl;
					// Statuses start after size*4 bytes of codes. For example, size 3 puts them at
					// offsets 12 to 14.
					status = bbuf.get((int)len + i);
					history.updatePresence(udgCode, status);
				}
	      		
	      		((GListView) history.dialog.findViewById(R.id.listAlert)).refresh();
				history.onAlertStatusUpdated();
            }
            break;
        }
    }
}

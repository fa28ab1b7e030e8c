/*
 * Handles two message codes on the detail screen's looper. Code 114 ends a call alert: it records
 * it in history, dismisses the progress dialog, shows a success or failure toast and returns to
 * AtvMain at position 0. Code 118 reads codes and statuses from the PTT service into the alert
 * popup's presence list. It uses the dataReady flag shared with AtvHistoryDetail.
 */
package com.brilanix.appg.atv.history;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.appg.view.GListView;
import com.brilanix.ptalk.R;

import java.nio.ByteBuffer;

final class DetailHandler extends Handler {
	final AtvHistoryDetail detail;
	
	DetailHandler(AtvHistoryDetail detail, Looper looper) {
		super(looper);
		this.detail = detail;
	}
	
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 114:

			// Acts only while the dialog is showing, so a 114 arriving after dismissal does
			// nothing.
			if (detail.dialog != null && detail.dialog.isShowing()) {
				HistoryDatabase.getInstance(detail).insertRecord(this.detail.ssid, 1,
						4, this.detail.ssid);

				DialogUtils.dismissQuietly(detail.dialog);

				// Only the low byte of arg1 is checked; for example, arg1 0x100 still counts as
				// success.
				if ((msg.arg1 & 0xFF) == 0) {
					AtvHistoryDetail.showToast(detail, 
							detail.getResources().getString(R.string.textmsg_callalert), detail
									.getResources().getString(
											R.string.textmsg_alertsuccess));
				} else {
					AtvHistoryDetail.showToast(detail, 
							detail.getResources().getString(R.string.textmsg_callalert), detail
									.getResources().getString(
											R.string.textmsg_alertfail));
				}
				Intent newIntent = new Intent(detail, AtvMain.class);
				newIntent.setAction("MOVE");
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
		     		      			Intent.FLAG_ACTIVITY_SINGLE_TOP);
				newIntent.putExtra("EXTRAS_POSITION", 0);
				detail.startActivity(newIntent);
				detail.finish();
			}

			break;
		case 118:
			// Results are applied only when dataReady is set, and the flag is reset below in both
			// cases, so one 118 consumes it.
			if (detail.dataReady) {
				if(msg.arg2 > 0) {
					String[] arrayKeys = detail.udgs.split("##");
					// Allocates 5 bytes per entry, with one entry fewer than the "##"-separated
					// parts of udgs. For example, "a##b##c" gives 2 entries and 10 bytes.
					ByteBuffer bbuf = ByteBuffer.allocate((arrayKeys.length - 1) * 5);
					int size =0;
		          	try {
							// sendPacket fills the buffer and returns the entry count. On
							// RemoteException the size stays 0, no entry is read, but the list is
							// still refreshed.
							size = detail.pttService.sendPacket(86, bbuf.array());
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					long udgCode=0;
					// codes come first as 4-byte values, followed by one status byte per code
					long len = size*4;
					byte status=0;
					for (int i = 0; i < size; i++) {
						// ByteBuffer reads big-endian by default, and the mask keeps the code as
						// an unsigned 32-bit value. With size 2, codes sit at offsets 0 and 4 and
						// statuses at 8 and 9.
						udgCode = bbuf.getInt(i * 4) & 0xFFFFFFFFl;
						status = bbuf.get((int)len + i);
						AtvHistoryDetail.updatePresence(detail, udgCode, status);
					}
		      		
					((GListView) detail.popupDialog.findViewById(R.id.listAlert)).refresh();
				}
			}
			detail.dataReady = false;
			break;
		}
	}
}

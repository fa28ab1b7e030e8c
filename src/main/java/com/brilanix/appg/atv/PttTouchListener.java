/*
 * Touch handler for the PTT button of AtvFour. A press sets AtvBase.sPttEnabled and starts an
 * outgoing call chosen by the "quickPTT" setting. A release or cancel calls resumeOrStartCall when
 * pttReady is false, else clears sPttEnabled. Without a service connection it only performs a
 * click.
 */
package com.brilanix.appg.atv;

import android.view.MotionEvent;
import android.view.View;

import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;

final class PttTouchListener implements View.OnTouchListener {

	final AtvFour fourActivity;

	PttTouchListener(AtvFour fourActivity) {
		this.fourActivity = fourActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (!fourActivity.serviceConnected) {
			v.performClick();
			return false;
		}
		
		int quickPTT = 0;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DebugLog.trace();
				AtvBase.sPttEnabled = true;
				try {
					// A missing or non-numeric setting leaves quickPTT at 0, the last-call mode.
					quickPTT = Integer.parseInt(AtvBase.sPrefs.getString("quickPTT", "0"));
				} catch (Exception e) {
				}
		
				if(quickPTT == 0) {
					HistoryRecord record = fourActivity.historyDb.getLastRecord();
					// An id of 0 or less means no history record, so nothing is started.
					if(record.id > 0) {
						String target = record.ssid;
						int type = record.callType;
						// dynamic group: append the member list
						if(type == 4)
							target += record.udgs;
		
						fourActivity.startOutCall(fourActivity, target, type);
					}
					
				} else if(quickPTT == 1 || quickPTT == 2){
					String target = AtvBase.sPrefs.getString("quickPTTSSID", "");
					int type = 1;
					// Mode 1 treats a target starting with "##" as a dynamic group with members
					// from "quickPTTUDGS", otherwise as a group (type 2); mode 2 calls a single
					// peer (type 1).
					if(quickPTT == 1) {
						if(target.startsWith("##")) {
							type = 4;
							target += AtvBase.sPrefs.getString("quickPTTUDGS", "");
						} else
							type = 2;
					}
		
					fourActivity.startOutCall(fourActivity, target, type);
				} else {
					AlertDialogHelper.showLongToast(fourActivity, R.string.textmsg_quick_ptt_is_disabled);
				}
		
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				DebugLog.trace();

				if (!fourActivity.pttReady)
					fourActivity.resumeOrStartCall(fourActivity);
				else
					AtvBase.sPttEnabled = false;
		
				break;

			default:
				v.performClick();
				break;
		}

		// Every path returns false, so the view's own touch handling still runs.
		return false;
	}
}

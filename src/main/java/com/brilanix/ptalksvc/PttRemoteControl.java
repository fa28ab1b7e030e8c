/*
 * Maps a remote PTT control's on/off into handler messages: 1003 for press and 1004 for release.
 * In toggle mode each "on" alternates between press and release, and "off" is ignored. Otherwise
 * "on" presses and "off" releases. remotePttDown and pttKeyHeld record the press, so releasePtt
 * sends 1004 only when a press is outstanding.
 */
package com.brilanix.ptalksvc;

import android.content.Context;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;

final class PttRemoteControl extends PttControl {
	final PttService service;

	PttRemoteControl(PttService owner, Context context) {
		super(context);
		this.service = owner;
	}

	@Override
	public final void setPttActive(boolean on) {
		// While the service is disabled, only a press shows the toast and nothing is sent.
		if (!service.usePtalk) {
			if (on) AlertDialogHelper.showLongToast(service.getApplicationContext(), service.getString(R.string.msg_ptalk_disabled));
			return;
		}
		if (service.handler != null) {
			if (on) {
				if (service.useToggle) {
					if (!service.pttToggledOn) {
						service.handler.sendEmptyMessage(1003);
						service.pttToggledOn = true;
						DebugLog.debug();
					} else {
						service.handler.sendEmptyMessage(1004);
						service.pttToggledOn = false;
						service.remotePttDown = false;
						PttService.pttKeyHeld = false;
						DebugLog.debug();
						return;
					}
				} else {
					service.handler.sendEmptyMessage(1003);
					DebugLog.debug();
				}
				service.remotePttDown = on;
				PttService.pttKeyHeld = true;	// held: the grant is kept (as the headset's PTT button)
			} else if (!service.useToggle) {
				service.remotePttDown = false;
				PttService.pttKeyHeld = false;
				service.handler.sendEmptyMessage(1004);
				DebugLog.debug();
			}
		}
	}

	@Override
	public void releasePtt() {
		// A release is sent only for a press this control recorded, and pttKeyHeld is cleared so a
		// late grant gets released.
		if (service.remotePttDown && service.handler != null) {
			service.handler.sendEmptyMessage(1004);
			service.remotePttDown = false;
			PttService.pttKeyHeld = false;
		}
	}
}

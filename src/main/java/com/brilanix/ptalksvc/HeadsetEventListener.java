/*
 * Reacts to Bluetooth headset and SCO audio events by updating shared fields on the owning
 * PttService and posting numbered messages to its handler. SCO connect and disconnect flip
 * btScoConnected and refresh headset state. When the output type is 2, a connect turns SCO routing
 * on and plays any tone that PttMessageHandler deferred, and a disconnect stops SCO. Headset
 * button presses post 1003 and releases post 1004, and headsetPttDown is tracked so that a
 * disconnect during a press still sends the release.
 */
package com.brilanix.ptalksvc;

import android.content.Context;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;

final class HeadsetEventListener extends HeadsetMonitor {
	final PttService service;

	public HeadsetEventListener(PttService owner, Context context) {
		super(context, owner.handler);
		service = owner;
	}

	@Override
	public void onScoAudioDisconnected() {
		DebugLog.debug();
		service.btScoConnected = false;
		service.refreshHeadsetState();
		// SCO is stopped only once audio setup has finished and Bluetooth (type 2) is the selected
		// output.
		if (PttService.audioSetupDone && PttService.audioOutputType == 2) {
			if (PttService.btScoController != null)
				PttService.btScoController.stopBluetoothSco();
		}
	}

	@Override
	public void onScoAudioConnected() {
		new StringBuilder("onScoAudioConnected PttONSound=").append(service.pttOnSoundPending)
				.append(" ONSoundSend=").append(service.sendAfterOnSound);
		DebugLog.debug();
		// SCO came up, so the pending timeout task must not fire.
		service.handler.removeCallbacks(service.scoTimeoutTask);
		service.btScoConnected = true;
		service.refreshHeadsetState();
		if (PttService.audioOutputType == 2) {
			service.audioManager.setBluetoothScoOn(true);
			service.setCurrentVolume();
		}
		// Plays the tone PttMessageHandler held back while SCO was not yet connected. With
		// sendAfterOnSound set, tone 0 is played, or command 82 is sent directly when muted or
		// without a player. Otherwise tone 2 is played.
		if (service.pttOnSoundPending) {
			service.pttOnSoundPending = false;
			if (service.sendAfterOnSound) {
				if (!service.muted && service.soundPlayer != null)
					service.soundPlayer.playSound(0, service.talkActive);
				else
					PtalkApi.PtalkApiCmd(82, null, 0);
			} else if (!service.muted && service.soundPlayer != null)
				service.soundPlayer.playSound(2, service.talkActive);
		}
	}

	@Override
	public void onHeadsetDisconnected() {
		new StringBuilder("onHeadsetDisconnected ").append(PttService.audioOutputType);
		DebugLog.debug();
		service.btScoConnected = false;
		service.refreshHeadsetState();
		PttService.btHeadsetConnected = false;
		// Bluetooth output is gone, so audio falls back to the previously used output type.
		if (PttService.audioOutputType == 2) {
			service.switchAudioOutput(PttService.getLastOutputType());
		}
		// A press still held at disconnect would never get its release, so 1004 is sent here.
		if (service.headsetPttDown && service.handler != null) {
			service.handler.sendEmptyMessage(1004);
			service.headsetPttDown = false;
		}
	}

	@Override
	public void onHeadsetConnected() {
		new StringBuilder("onHeadsetConnected ").append(PttService.audioOutputType);
		DebugLog.debug();
		service.refreshHeadsetState();
		PttService.btHeadsetConnected = true;
		// Message 1017 switches output to type 2 after 800 ms, and only if SCO is ready by then.
		if (PttService.audioOutputType != 2) {
			service.handler.sendEmptyMessageDelayed(1017, 800L);
		}
	}

	@Override
	public void onHeadsetPttDown() {
		if (!service.usePtalk) {
			AlertDialogHelper.showLongToast(service.getApplicationContext(), service.getString(R.string.msg_ptalk_disabled));
			return;
		}
		DebugLog.debug();
		if (service.handler != null)
			service.handler.sendEmptyMessage(1003);
		if (PttService.audioOutputType == 2) {
			service.prepareBluetoothPtt();
		}
		service.headsetPttDown = true;
		// With pttKeyHeld set, a later 107 grant is kept instead of being released with command 4.
		PttService.pttKeyHeld = true;
	}

	@Override
	public void onHeadsetPttUp() {
		if (!service.usePtalk) return;
		DebugLog.debug();
		if (service.handler != null)
			service.handler.sendEmptyMessage(1004);
		service.headsetPttDown = false;
	}
}

/*
 * Handler callback that turns numbered events, from the PtalkApi layer and from internal 1000+
 * messages, into PttService state changes, tones and PtalkApi commands. After handling, each
 * message is forwarded to every registered client callback, and while callScreenStarting is set a
 * copy is queued in pendingCallEvents. State is shared through PttService fields: firstPttOn marks
 * the first event of a call, and pttOnSoundPending with sendAfterOnSound hands a deferred tone to
 * HeadsetEventListener once SCO connects. Failed 104/105 group messages return early without being
 * forwarded.
 */
package com.brilanix.ptalksvc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.brilanix.appg.NotifyIntentService;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalkapi.PtalkApi;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class PttMessageHandler implements Handler.Callback {
	final PttService service;

	PttMessageHandler(PttService service) {
		this.service = service;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		new StringBuilder("what=").append(msg.what).append(" arg1=").append(msg.arg1).append(" arg2=")
				.append(msg.arg2);
		DebugLog.debug();
		switch (msg.what) {
		case 100:
			service.updateNotification();
			break;
		case 108:
			service.showRedLed();
			service.talkActive = true;
			service.silenceNeeded = true;
			service.updateNotification();
			new StringBuilder("UI_MSG_PTT_ON_NOTIFY mIsPhoneIdleState:").append(service.phoneIdle);
			DebugLog.debug();
			if (service.phoneIdle) {
				new StringBuilder("UI_MSG_PTT_ON_NOTIFY mFirstPttOn:").append(service.firstPttOn);
				DebugLog.debug();
				// firstPttOn limits the dispatch, the vibration and the tone to the first PTT-on
				// of a call.
				if (service.firstPttOn) {
					service.firstPttOn = false;
					service.dispatchEvent(108, msg.arg1, msg.arg2);
					if (service.useVibratorPtt) {
						Vibrator vibrator = (Vibrator) service
								.getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
					}
					// With Bluetooth output ready but SCO not yet connected, the tone is deferred
					// to onScoAudioConnected, and sendAfterOnSound false selects tone 2 there.
					// Otherwise tone 2 is queued to play 150 ms from now.
					if (!service.scoPreferred
							&& PttService.audioOutputType == 2
							&& !service.btScoConnected
							&& PttService.isBluetoothScoReady()) {
						service.pttOnSoundPending = true;
						service.sendAfterOnSound = false;
					} else {
						service.pttOnSoundPending = false;
						if (!service.muted && service.soundPlayer != null)
							service.soundPlayer.enqueueSound(2,
									service.talkActive, 150L);
					}
				}
			} else if (service.firstPttOn)
				service.firstPttOn = false;
			// The mask reads arg2 as unsigned, so -1 becomes 4294967295 before formatting.
			String text = PttService.formatIdShort(msg.arg2 & 0xffffffffL);
			service.historyDb.updateLastSsid(service.historyId, text);
			service.startAudioSession();
			break;
		case 101:
			DebugLog.debug();
			// The low byte of arg1 is the result code, and 0 means registration succeeded.
			if ((msg.arg1 & 0xff) == 0) {
				PttService.registrationState = 1;
				PttService.mySsid = msg.arg2 & 0xffffffffL;
				new StringBuilder("mMySSID:").append(PttService.mySsid);
				DebugLog.debug();
				String ssid = PttService.formatIdShort(PttService.mySsid);
				PttService.capabilities = PtalkApi.PtalkApiCmd(63, null, 0);
				// Command 64 fills the 1024-byte table, then every byte from 256 on is cleared. A
				// group index of 256 or more therefore reads as zero and is left out.
				byte[] groupInfo = new byte[1024];
				int index = 256;
				PtalkApi.PtalkApiCmd(64, groupInfo, groupInfo.length);
				for (; index < 1024; index++)
					groupInfo[index] = 0;
				// The buffer holds four shorts. Present groups are packed in order and the rest is
				// padded with zeros, so if only group1=5 and group3=7 are present, the result is
				// 5,7,0,0.
				ByteBuffer buff = ByteBuffer.allocate(8);
				if (groupInfo[service.group1] > 0)
					buff.putShort((short) service.group1);
				if (groupInfo[service.group2] > 0)
					buff.putShort((short) service.group2);
				if (groupInfo[service.group3] > 0)
					buff.putShort((short) service.group3);
				if (groupInfo[service.group4] > 0)
					buff.putShort((short) service.group4);
				for (; buff.position() < buff.capacity(); buff.putShort((short) 0));
				PtalkApi.PtalkApiCmd(6, buff.array(), buff.capacity());
				service.processGroupChange();
				service.updateNotification();
				service.autoSelectTxMic();
				SharedPreferences.Editor editor = service.preferences.edit();
				editor.putBoolean("isLogout", service.isLogout);
				editor.putString("mySSID", ssid);
				editor.commit();
				service.setSessionFlag(service.sessionFlag);
				// Message 1020 arrives after 1800000 ms (30 minutes) and clears the session flag.
				service.handler.sendEmptyMessageDelayed(1020, 1800000L);
				service.resetAudioPath();
			} else {
				PttService.registrationState = 0;
				service.updateNotification();
			}
			break;
		case 103:
			int errorCode = msg.arg1 & 0xFF;
			// Error 10 logs out and disables the service. Any other code except 54 and 11 starts
			// ACTION_CERTI. In every case the code then falls through to the registration reset
			// and PTT-off cleanup.
			if (errorCode == 10) {
				SharedPreferences.Editor sp = service.preferences.edit();
				sp.putBoolean("isLogout", true);
				sp.putBoolean("usePtalk", false);
				sp.commit();
				service.stopPtalk();
			} else if (errorCode != 54 && errorCode != 11) {
				Intent i = new Intent("ACTION_CERTI");
				NotifyIntentService.startWithWakeLock(service, i);
			}
			// falls through
		case 102:
			PttService.registrationState = 0;
			// falls through to the PTT off handling
		case 111:
		case 112:
		case 1013:
			DebugLog.debug();
			service.showBlueLed();
			service.pttToggledOn = false;
			service.stopCallAudio();
			// The busy tone (4) plays only for message 112 with reason code 52.
			if (msg.what == 112 && (msg.arg1 & 0xff) == 52 && !service.muted && service.soundPlayer != null)
				service.soundPlayer.playSound(4, service.talkActive);
			service.restoreAudioState();
			service.firstPttOn = true;
			service.talkActive = false;
			service.pttOnSoundPending = false;
			service.updateNotification();
			service.finishPttOff();
			// The call state from command 67 decides firstPttOn afterwards: 0 or -1 means no call,
			// so the next PTT-on counts as first. Any other value makes it false, which overrides
			// the earlier assignment.
			int callState = PtalkApi.PtalkApiCmd(67, null, 0);
			new StringBuilder("mfirstPttOn : ").append(service.firstPttOn).append(", call_state : ").append(callState);
			DebugLog.debug();
			if (callState == 0 || callState == -1) {
				service.firstPttOn = true;
			} else {
				service.firstPttOn = false;
			}
			break;
		case 104:
		case 105:
			DebugLog.debug();
			if ((msg.arg1 & 0xff) == 0) {
				// Group ids are 10-bit fields: bits 8–17 and 20–29 of arg1, and bits 0–9 and 16–25
				// of arg2. For example, arg1=0x00300500 gives group1=5 and group2=3.
				service.group1 = msg.arg1 >> 8 & 0x3ff;
				service.group2 = msg.arg1 >> 20 & 0x3ff;
				service.group3 = msg.arg2 & 0x3ff;
				service.group4 = msg.arg2 >> 16 & 0x3ff;
				service.activeGroupsChanged();
				break;
			}
			if (msg.what == 104 && (msg.arg1 & 0xff) == 10)	// no group privilege
				service.soundPlayer.playSound(4, service.talkActive);
			service.group1 = 0;
			service.group2 = 0;
			service.group3 = 0;
			service.group4 = 0;
			// a failed group notification is not forwarded to the clients
			return false;
		case 106:
			// On the first event of a call, the audio state is saved before the event is
			// dispatched.
			if (service.firstPttOn) {
				service.firstPttOn = false;
				service.saveAudioState();
				service.dispatchEvent(106, msg.arg1, msg.arg2);
			}
			String mySsidText = PttService.formatIdShort(PttService.mySsid);
			service.historyDb.updateLastSsid(service.historyId, mySsidText);
			service.startAudioSession();
			break;
		case 107:
			int result = msg.arg1 & 0xff;
			DebugLog.debug();
			// A successful grant that arrives after the key was released is given back at once
			// with command 4.
			if (!PttService.pttKeyHeld && result == 0) {
				DebugLog.info();
				try {
					PtalkApi.PtalkApiCmd(4, null, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (result == 0) {
					// sosState 10 skips onCallStarted, but the rest of the grant handling still
					// runs.
					if (PttService.sosState != 10)
						service.onCallStarted();
					service.updateNotification();
					service.talkActive = true;
					service.startAudioSession();
					// This uses the same SCO deferral as message 108, but with sendAfterOnSound
					// true, so tone 0 and command 82 follow once SCO connects. Otherwise command
					// 82 goes out now, through the tone or directly.
					if (!service.scoPreferred
							&& PttService.audioOutputType == 2
							&& !service.btScoConnected
							&& PttService.isBluetoothScoReady()) {
						service.pttOnSoundPending = true;
						service.sendAfterOnSound = true;
					} else {
						service.pttOnSoundPending = false;
						if (!service.muted && service.soundPlayer != null)
							service.soundPlayer.playSound(0, service.talkActive);
						else
							PtalkApi.PtalkApiCmd(82, null, 0);
					}
				} else {
					if (!service.muted && service.soundPlayer != null)
						service.soundPlayer.playSound(4, service.talkActive);
					// For a denied request whose arg2 byte 1 is 0, the call is torn down if it had
					// already started.
					if ((((msg.arg2 >> 8) & 0xff) == 0)
							&& !service.firstPttOn) {
						service.stopCallAudio();
						service.restoreAudioState();
						service.firstPttOn = true;
						service.talkActive = false;
						service.pttOnSoundPending = false;
						service.updateNotification();
						service.finishPttOff();
					}
				}
				String ssidText = PttService.formatIdShort(PttService.mySsid);
				service.historyDb.updateLastSsid(service.historyId, ssidText);
			}
			break;
		case 109:
			// The release reason comes from byte 1 of arg2 here, while message 110 takes it from
			// the top byte of arg1.
			service.handleCallRelease(msg.arg2 >> 8 & 0xff);
			service.pttToggledOn = false;
			break;
		case 110:
			service.handleCallRelease(msg.arg1 >> 24 & 0xff);
			service.pttToggledOn = false;
			if (!service.muted && service.soundPlayer != null)
				service.soundPlayer.playSound(1, service.talkActive);
			break;
		case 113:
			// Reason 0 records the peer, starts audio and holds the wake lock for 10 s. Reason 50
			// dispatches 1016. Reasons 51, 55 and 56 dispatch 1015 and also post 1015 to the
			// handler.
			int reason = msg.arg1 >> 8 & 0xff;
			if (reason == 0) {
				service.callSetupPeer = msg.arg2;
				service.startAudioSession();
				if (service.wakeLock != null)
					service.wakeLock.acquire(10000L);
			} else if (reason == 50) {
				service.dispatchEvent(1016, msg.arg1, msg.arg2);
			} else if (reason == 51 || reason == 55 || reason == 56) {
				service.dispatchEvent(1015, msg.arg1, msg.arg2);
				service.handler.sendEmptyMessage(1015);
			}
			break;
		case 115:
		case 117:
		case 119:
		case 1003:
		case 1004:
		case 1005:
		case 1006:
			service.dispatchEvent(msg.what, msg.arg1, msg.arg2);
			break;
		case 121:
			if (!service.muted && service.soundPlayer != null)
				service.soundPlayer.playSound(8, service.talkActive);
			break;
		case 122:
			DebugLog.debug();
			PttService.capabilities = msg.arg1;
			service.resetAudioPath();
			service.updateNotification();
			break;
		case 123:
			DebugLog.info();
			service.firstPttOn = true;
			break;
		case 1000:
			if (service.usePtalk) {
				service.loadAccountInfo();
				// login request: account fields at fixed offsets, followed by the SIM serial
				ByteBuffer buffer = ByteBuffer.allocate(148);
				if (buffer != null) {
					buffer.putInt(0, 0);
					((Buffer) buffer).position(4);
					buffer.put(service.serverUrl.getBytes());
					((Buffer) buffer).position(68);
					buffer.put(service.userId.getBytes());
					((Buffer) buffer).position(84);
					buffer.put(service.authKey);
					((Buffer) buffer).position(116);
					String simSerialNumber = ((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE))
							.getSimSerialNumber();
					buffer.put((simSerialNumber == null ? "" : simSerialNumber).getBytes());
					PtalkApi.PtalkApiCmd(0, buffer.array(), buffer.capacity());
				}
			}
			break;
		case 1017:
			// Message 1017 is posted by HeadsetEventListener 800 ms after a headset connects.
			if (PttService.isBluetoothScoReady())
				service.switchAudioOutput(2);
			break;
		case 1018:
			PttService.btScoController.startBluetoothSco();
			break;
		case 1020:
			service.setSessionFlag(false);
			break;
		default:
			break;
		}
		// Each client gets the event. A RemoteException from one client is logged and the loop
		// goes on, and finishBroadcast must pair with beginBroadcast.
		int i = service.clientCallbacks.beginBroadcast();
		for (int j = 0; j < i; j++) {
			try {
				service.clientCallbacks.getBroadcastItem(j).onEvent(
						msg.what, msg.arg1, msg.arg2);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		service.clientCallbacks.finishBroadcast();
		new StringBuilder("mNewCall=").append(service.callScreenStarting).append(" msg=").append(msg.what);
		DebugLog.debug();
		// While the call screen is starting, each event is kept as {what, arg1, arg2} in
		// pendingCallEvents.
		if (service.callScreenStarting) {
			int event[] = new int[3];
			event[0] = msg.what;
			event[1] = msg.arg1;
			event[2] = msg.arg2;
			service.pendingCallEvents.add(event);
		}
		return false;
	}
}

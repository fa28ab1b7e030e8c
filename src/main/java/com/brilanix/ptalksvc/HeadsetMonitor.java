/*
 * Turns Bluetooth headset connection changes, SCO audio state updates and vendor PTT commands into
 * calls on abstract hooks that a subclass implements. The constructor registers the receiver with
 * the given handler, so onReceive and the start-up check both run on that handler's thread. The
 * receiver stays registered until stop() is called.
 */
package com.brilanix.ptalksvc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAssignedNumbers;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

/**
 * 블루투스 헤드셋 연결, SCO 오디오 상태, 헤드셋 PTT 버튼을 감시하여 하위 클래스에 알린다
 */
abstract class HeadsetMonitor extends BroadcastReceiver {
	final Context context;

	HeadsetMonitor(Context context, Handler handler) {
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
		// PTT button of the headset: vendor AT command "+PTT=P" (press) / "+PTT=R" (release)
		filter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
		// the event carries the category of the company that the Bluetooth stack gives the command
		for (int company : new int[] { BluetoothAssignedNumbers.PLANTRONICS, BluetoothAssignedNumbers.APPLE, BluetoothAssignedNumbers.GOOGLE })
			filter.addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY + "." + company);
		context.registerReceiver(this, filter, null, handler);
		// a headset connected before the service started
		handler.post(new Runnable() {
			@Override
			public void run() {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED)
					onHeadsetConnected();
			}
		});
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
			// A missing extra reads as disconnected; connecting and disconnecting states match
			// neither branch and are ignored.
			int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
			if (state == BluetoothProfile.STATE_CONNECTED)
				onHeadsetConnected();
			else if (state == BluetoothProfile.STATE_DISCONNECTED)
				onHeadsetDisconnected();
		} else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
			// A missing extra reads as an error state, which, like connecting, is ignored.
			int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
			if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED)
				onScoAudioConnected();
			else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
				onScoAudioDisconnected();
		} else if (BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {
			String cmd = intent.getStringExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD);
			// Only the first argument is read, through String.valueOf; any command other than
			// +PTT, a missing argument array or an empty one is dropped.
			Object[] args = (Object[]) intent.getExtras().get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
			if ("+PTT".equals(cmd) && args != null && args.length > 0) {
				if ("P".equals(String.valueOf(args[0])))
					onHeadsetPttDown();
				else if ("R".equals(String.valueOf(args[0])))
					onHeadsetPttUp();
			}
		}
	}

	/**
	 * Call it once: unregistering a receiver that is no longer registered throws.
	 */
	final void stop() {
		context.unregisterReceiver(this);
	}

	public abstract void onScoAudioConnected();

	public abstract void onScoAudioDisconnected();

	public abstract void onHeadsetConnected();

	public abstract void onHeadsetDisconnected();

	public abstract void onHeadsetPttDown();

	public abstract void onHeadsetPttUp();
}

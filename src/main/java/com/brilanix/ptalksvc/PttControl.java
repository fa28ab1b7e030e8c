/*
 * Registers itself as soon as it is built to receive media-button key events and the
 * audio-becoming-noisy broadcast. Headset-hook and play/pause presses become setPttActive calls,
 * and noisy audio becomes releasePtt. stop() unregisters the receiver and releases PTT.
 */
package com.brilanix.ptalksvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * 화면 밖의 PTT 버튼(유선 헤드셋/리모컨 버튼)을 감시하여 하위 클래스에 알린다
 */
abstract class PttControl extends BroadcastReceiver {
	final Context context;

	/**
	 * Registering in the constructor means every instance stays registered until stop() is called.
	 */
	PttControl(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_BUTTON);
		// the headset with the button is unplugged: the control is lost
		filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		// One below SYSTEM_HIGH_PRIORITY, so it is reached early in an ordered broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Noisy audio releases PTT without needing a key event.
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			releasePtt();
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Repeats are skipped, so holding the button triggers only the first down event.
		if (event == null || event.getRepeatCount() > 0)
			return;
		int code = event.getKeyCode();
		if (code != KeyEvent.KEYCODE_HEADSETHOOK && code != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
			return;
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			setPttActive(true);
		else if (event.getAction() == KeyEvent.ACTION_UP)
			setPttActive(false);
		// Aborting an ordered broadcast keeps lower-priority receivers from handling the same
		// press.
		if (isOrderedBroadcast())
			abortBroadcast();
	}

	final void stop() {
		// Calling stop() a second time makes unregisterReceiver throw IllegalArgumentException.
		context.unregisterReceiver(this);
		releasePtt();
	}

	public abstract void setPttActive(boolean on);

	public abstract void releasePtt();
}

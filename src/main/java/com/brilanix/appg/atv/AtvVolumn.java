/*
 * Volume bar for the current PTT audio output, with a seek bar from 0 to the stream's maximum
 * index. PttService.speakerVolume and earphoneVolume hold percentages instead: onCreate converts
 * percent to index, and setVolumeLevel and onDestroy convert back, onDestroy also saving to
 * preferences. The stream itself is only changed while PttService.audioSetupDone or a history
 * playback is active. Message 1 is posted to volumeHandler 3 s after opening and pushed back 3 s
 * by restartCloseTimer on each volume key or touch.
 */
package com.brilanix.appg.atv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilanix.appg.atv.history.AtvHistoryDetail;
import com.brilanix.appg.atv.history.AtvHistoryForUser;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

public class AtvVolumn extends AtvBase {
	SeekBar seekBar;
	int maxVolume;
	ImageView speakerIcon;
	Handler volumeHandler;
	AudioManager audioManager4;
	/**
	 * True when audioOutputType is 1; selects which of the two stored percentages is read and
	 * written.
	 */
	boolean isSpeaker;
	int streamType;
	private TextView gap1View = null;
	private TextView gap2View = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volumn_bar);

		volumeHandler = new VolumnHandler(this, Looper.myLooper());

		gap1View = (TextView) findViewById(R.id.gap1);
		gap2View = (TextView) findViewById(R.id.gap2);

		// get seek bar
		seekBar = (SeekBar) findViewById(R.id.seekSpeaker);
		speakerIcon = (ImageView) findViewById(R.id.imgSpeaker);

		int progress = 0;
		Intent intent = getIntent();
		if (intent != null)
			progress = intent.getIntExtra("volume", progress);

		audioManager4 = (AudioManager) getSystemService(AUDIO_SERVICE);
		streamType = PttService.streamType;
		isSpeaker = (PttService.audioOutputType == 1);
		
		// stream 6 (Bluetooth SCO) is handled as the voice call stream
		if(streamType == 6)
			streamType = AudioManager.STREAM_VOICE_CALL;
		
		int storedVolume = (isSpeaker) ? PttService.speakerVolume : PttService.earphoneVolume;
		maxVolume = audioManager4.getStreamMaxVolume(streamType);
		// Percent to index with rounding: 60% with maximum 15 gives (900 + 50) / 100 = 9.
		storedVolume = (storedVolume * maxVolume + 50) / 100;
		// Outside active audio the stored percentage is shown instead of the stream's own level.
		int currentVolume = (PttService.audioSetupDone || AtvHistoryDetail.playing || AtvHistoryForUser.playing) ? 
				audioManager4.getStreamVolume(streamType) : storedVolume ;
		
		seekBar.setMax(maxVolume);
		progress = currentVolume + progress;
		// E.g. current 15 plus offset 1 on maximum 15 is clamped back to 15.
		if (progress < 0)
			progress = 0;
		if (progress > maxVolume)
			progress = maxVolume;

		seekBar.setProgress(progress);

		// seek bar progress change listener
		SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new VolumnSeekBarListener(this);

		// bind seek bar change listener to seek bar
		seekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

		gap1View.setOnTouchListener(new VolumnTouchListener(this));
		gap2View.setOnTouchListener(new VolumnButtonTouchListener(this));

		int audioType = PttService.audioOutputType;
		// Output types 0 to 3 each get an icon; any other value keeps the layout's image.
		if (audioType == 0)
			speakerIcon.setImageResource(R.drawable.s_btn_connect_speaker_off);
		else if (audioType == 1)
			speakerIcon.setImageResource(R.drawable.s_btn_speaker);
		else if (audioType == 2)
			speakerIcon.setImageResource(R.drawable.s_btn_bluetooth);
		else if (audioType == 3)
			speakerIcon.setImageResource(R.drawable.s_btn_mute);

		volumeHandler.sendEmptyMessageDelayed(1, 3000);
	}

	@Override
	protected final void setupViews() {
	}

	@Override
	protected final void setupListeners() {
	}

	@Override
	protected final void setupData() {
	}

	@Override
	protected final void setupState() {
	}

	final void restartCloseTimer() {
		// Removing the pending message first leaves only one queued, 3 s from now.
		volumeHandler.removeMessages(1);
		volumeHandler.sendEmptyMessageDelayed(1, 3000);
	}

	final void setVolumeLevel(int level) {
		if (PttService.audioSetupDone || AtvHistoryDetail.playing || AtvHistoryForUser.playing)
			audioManager4.setStreamVolume(streamType, level,
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		// Index to percent with rounding: 9 of 15 gives (900 + 7) / 15 = 60.
		level = (level * 100 + maxVolume / 2) / maxVolume;
		if (isSpeaker)
			PttService.speakerVolume = level;
		else
			PttService.earphoneVolume = level;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			restartCloseTimer();
			int progress = seekBar.getProgress();
			// Stops at 0 and at maxVolume, so extra presses keep the level and only restart the
			// timer.
			if (progress > 0)
				progress--;
			seekBar.setProgress(progress);
			setVolumeLevel(progress);
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			restartCloseTimer();
			int progress = seekBar.getProgress();
			if (progress < maxVolume)
				progress++;
			seekBar.setProgress(progress);
			setVolumeLevel(progress);
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Key-ups of both volume keys are consumed, matching the handled key-downs.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		restartCloseTimer();
		// Any touch on the activity restarts the timer; returning false leaves the event
		// unconsumed.
		return false;
	}

	@Override
	protected void onDestroy() {
		SharedPreferences.Editor e = getSharedPreferences("PTalk_preferences", MODE_PRIVATE).edit();

		// Same rounding as setVolumeLevel, then stored under "PTalk_preferences" with a
		// synchronous commit.
		int volume = (seekBar.getProgress() * 100 + maxVolume / 2) / maxVolume;

		if(isSpeaker) {
			PttService.speakerVolume = volume;
			e.putInt("speakerVolume", volume);
		}
		else {
			PttService.earphoneVolume = volume;
			e.putInt("earphoneVolume", volume);
		}

		e.commit();

		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
}

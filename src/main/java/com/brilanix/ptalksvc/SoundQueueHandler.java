/*
 * Runs on the SoundPlayer thread. Each message drains pendingQueue in order, skipping requests
 * more than 200 ms past due, starting each tone in the SoundPool and sleeping for its length so
 * that tones do not overlap. Sound 0 issues command 82 whether it is played, stale or unloaded.
 */
package com.brilanix.ptalksvc;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalkapi.PtalkApi;

import java.util.concurrent.LinkedBlockingDeque;

final class SoundQueueHandler extends Handler {
	
	final SoundEffectPlayer owner;

	SoundQueueHandler(SoundEffectPlayer player, Looper looper) {
		super(looper);
		owner = player;
	}


	@Override
	public final void handleMessage(Message msg) {
		long delay;
		SoundRequest request;
		int playId, volume, streamVolume, prevMode;
		float realVolume;
		LinkedBlockingDeque<SoundRequest> pendingQueue = owner.pendingQueue;

		// One message can empty the whole queue, so later messages may find nothing to do.
		while (pendingQueue.size() > 0) {
			request = pendingQueue.removeFirst();
			delay = SystemClock.uptimeMillis() - request.enqueuedAt;
			
			// For example, a request due at 1000 and handled at 1250 has a delay of 250, so it is
			// skipped.
			if (delay > 200) {// ignore all the old audio requests
				if (request.soundId == 0)			PtalkApi.PtalkApiCmd(82, null, 0);
				new StringBuilder("SoundId=").append(request.soundId).append(" delay=").append(delay);
				DebugLog.info();
				continue;
			}
			
			if (request.soundId < 0 || request.soundId >= SoundEffectPlayer.SOUND_POOL_STREAMS)
				continue;
			if (SoundEffectPlayer.soundIds[request.soundId] < 0) {
				if (request.soundId == 0)	PtalkApi.PtalkApiCmd(82, null, 0);
				continue;
			}
			
			prevMode = owner.audioManager.getMode();
			
			// Output type 1 forces the speakerphone on before playing.
			if (PttService.audioOutputType == 1 && !owner.audioManager.isSpeakerphoneOn())
				owner.audioManager.setSpeakerphoneOn(true);
			
			new StringBuilder("play ").append(owner.audioManager.getMode());
			DebugLog.info();
			
			playId = SoundEffectPlayer.soundIds[request.soundId];
			// For example, volumePercent 80 with halfVolume gives 40, played at 0.4. At 0 nothing
			// plays, but the thread still sleeps for the tone's length.
			volume = SoundEffectPlayer.volumePercent;
			if (SoundEffectPlayer.halfVolume)
				volume /= 2;
			realVolume = (float) volume / 100;
			SoundEffectPlayer.playing = true;

			if (volume > 0) SoundEffectPlayer.soundPool.play(playId, realVolume, realVolume, 1, 0, 1.0f);
			streamVolume = owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			new StringBuilder("play id=").append(request.soundId).append(" volume=").append(realVolume)
					.append(", ").append(streamVolume).append(",0 mode=").append(prevMode);
			DebugLog.info();
			// Command 82 follows the start of tone 0 without waiting for the tone to end.
			if (request.soundId == 0) PtalkApi.PtalkApiCmd(82, null, 0);

			try {
				// Blocking here holds back the next queued tone until this one has finished.
				Thread.sleep(request.duration);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			SoundEffectPlayer.playing = false;
		}
	}
}

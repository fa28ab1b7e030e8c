/*
 * Plays short tones from a static SoundPool on a dedicated "SoundPlayer" thread. The constructor
 * resets the nine slots, rebuilds the pool, loads the chosen tone set into slots 0–7 and hold_end
 * into slot 8, and caches each tone's length. enqueueSound adds a SoundRequest to pendingQueue and
 * posts message 1 to SoundQueueHandler, which drains the queue, and playSound enqueues with no
 * delay. The pool and slot table are static, so a new instance releases the previous pool.
 */
package com.brilanix.ptalksvc;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;

import java.util.concurrent.LinkedBlockingDeque;

public final class SoundEffectPlayer {

    /**
     * The row is chosen by the "effect_tone_set" preference, and the position within the row is
     * the sound id callers pass.
     */
    public static final int[][] TONE_SETS = {
        {
            R.raw.ptt_on, R.raw.ptt_off, R.raw.call_rcv,
            R.raw.call_rcv, R.raw.busy, R.raw.busy,
            R.raw.busy, R.raw.alert
        },
        {
            R.raw.tone_talk_permit, R.raw.tone_clear_to_send, R.raw.tone_ca_ack_rcvd,
            R.raw.tone_ca_ack_rcvd_grp, R.raw.tone_dispatch_busy, R.raw.tone_reject,
            R.raw.tone_fail, R.raw.tone_ca_style_1
        }
    };

    static final int SOUND_POOL_STREAMS = 9;

    /**
     * Per-slot tone length in ms, which the player thread sleeps after starting each tone.
     */
    private static final int[] toneDurations = new int[SOUND_POOL_STREAMS];


    /**
     * When set, the playback volume is halved.
     */
    public static boolean halfVolume = false;

    public static int volumePercent = 100;

    /**
     * True while the player thread is sleeping through a tone.
     */
    public static boolean playing = false;

    private Handler handler;
    private HandlerThread handlerThread;

    static SoundPool soundPool = null;

    static int[] soundIds = new int[SOUND_POOL_STREAMS];

    LinkedBlockingDeque<SoundRequest> pendingQueue = new LinkedBlockingDeque<SoundRequest>();	// filled by the service, drained by the SoundPlayer thread

    AudioManager audioManager;


    /**
     * Lengths have a floor of 50 ms, so a 20 ms clip, or a -1 reported for unknown length, is
     * stored as 50.
     */
    private static void cacheToneDuration(Context context, int sound_id, int resource_id) {
        int duration = 0;
        MediaPlayer player = MediaPlayer.create(context, resource_id);
        duration = player.getDuration();
        player.release();
        if (duration <= 50) duration = 50;
        SoundEffectPlayer.toneDurations[sound_id] = duration;
    }

    private static void loadSoundIds(Context context, int res_ids[]) {
        int i;
        for (i=0; i<res_ids.length; i++) {
            // Slots hold -1 when empty, so only a real earlier load is unloaded before reloading.
            if (soundIds[i] >= 0) {
                soundPool.unload(soundIds[i]);
                soundIds[i] = -1;
            }
            soundIds[i] = soundPool.load(context, res_ids[i], 1);
            cacheToneDuration(context, i, res_ids[i]);
        }
    }

    public static void loadToneSet(Context context) {
        SharedPreferences pref_entries =
                context.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
        // Load the selected tone set.
        int toneset = 0;
        try {
            String str_set =
                    pref_entries.getString("effect_tone_set", "0");
            // A non-numeric setting leaves set 0 in place, and an out-of-range number is also
            // forced to 0.
            toneset = Integer.parseInt(str_set);
        } catch (Exception e) {}

        if (toneset < 0 || toneset >= TONE_SETS.length) toneset = 0;
        loadSoundIds(context, TONE_SETS[toneset]);
    }


    SoundEffectPlayer(Context context) {


        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


        int i;

        for (i = 0; i < SOUND_POOL_STREAMS; i++)
            soundIds[i] = -1;

        // The pool is static, so a pool left from an earlier instance is released first.
        if (soundPool != null) soundPool.release();

        soundPool = new SoundPool(SOUND_POOL_STREAMS, AudioManager.STREAM_MUSIC, 0);

        loadToneSet(context);

        // The last slot (8) lies outside both tone sets and always holds hold_end.
        i = SOUND_POOL_STREAMS - 1;
        soundIds[i] = soundPool.load(context, R.raw.hold_end, 1);
        cacheToneDuration(context, i, R.raw.hold_end);

        HandlerThread thread = new HandlerThread("SoundPlayer");
        // As a daemon, the player thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();

        handler = new SoundQueueHandler(this, thread.getLooper());
        handlerThread = thread;
    }

    /**
     * Quits the player looper and releases the shared pool.
     */
    final void shutdown() {
        if (handlerThread != null) handlerThread.getLooper().quit();
        if (soundPool != null) soundPool.release();
    }

    final void enqueueSound(int id, boolean ptt, long autoPlayDelay) {
        // Ids outside 0–8 are dropped silently.
        if (id < 0 || id >= SOUND_POOL_STREAMS)
            return;
        new StringBuilder("id=").append(id).append(" ptt=").append(ptt);
        DebugLog.info();
        SoundRequest request = new SoundRequest(this);
        request.enqueuedAt = SystemClock.uptimeMillis() + autoPlayDelay;	// its age counts from when it is due
        request.soundId = id;
        request.duration = SoundEffectPlayer.toneDurations[id];
        request.ptt = ptt;
        // Without a handler nothing is queued, because nothing would drain it.
        if (handler != null) {
            pendingQueue.add(request);
            // A delayed request gets its own delayed wake-up, and an earlier message may already
            // play it once it is due.
            if (autoPlayDelay != 0)
                handler.sendEmptyMessageDelayed(1, autoPlayDelay);
            else
                handler.sendEmptyMessage(1);
        }
    }

    final void playSound(int id, boolean ptt) {
        enqueueSound(id, ptt, 0);
    }
}

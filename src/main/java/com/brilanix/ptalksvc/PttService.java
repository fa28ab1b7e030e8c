/*
 * Runs a foreground service that starts or stops the PtalkApi engine as the usePtalk preference
 * changes, and sends engine, phone and preference events through one handler. onCreate builds the
 * shared pieces in order: the handler first, because the recorder and the engine hook take it, and
 * loadSettings before isLogout is worked out. Public static fields hold state that screens read
 * directly, and switchAudioOutput, startAudioSession and stopCallAudio drive the audio route from
 * that state. A call opens its history row in onCallStarted or dispatchEvent(108) and closes it in
 * finishPttOff, with callOpen guarding the close.
 */
package com.brilanix.ptalksvc;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brilanix.appg.NotifyIntentService;
import com.brilanix.appg.atv.AtvCall;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PTT 서비스: 엔진(PtalkApi)을 구동하고 엔진 이벤트를 바인드된 화면에 전달한다
 */
public class PttService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

	static final int NOTIFICATION_ID = 1320;

	// 화면들이 읽는 상태
	public static int deviceType = 0;
	public static int audioOutputType = 1;		// 0 receiver, 1 speaker, 2 bluetooth, 3 mute
	/**
	 * Holds 6 instead of an AudioManager constant while routing to bluetooth; setCurrentVolume
	 * maps 6 back to the voice-call stream.
	 */
	public static int streamType = AudioManager.STREAM_MUSIC;
	public static int speakerVolume = 50;
	public static int earphoneVolume = 50;
	public static boolean audioSetupDone = false;
	public static boolean pttKeyHeld = false;
	public static int sosState = 0;
	public static int registrationState = 0;		// 1 = registered
	public static long mySsid = 0;
	public static int capabilities = 0;
	public static boolean btHeadsetConnected = false;
	public static AudioManager btScoController;
	public static String recordFileName = null;
	/**
	 * switchAudioOutput skips 2 and 3 here, so a fall-back from bluetooth or mute never lands on
	 * bluetooth or mute.
	 */
	private static int lastOutputType = 1;		// output before bluetooth / mute

	Handler handler;
	SharedPreferences preferences;
	AudioManager audioManager;
	SoundEffectPlayer soundPlayer;
	HeadsetEventListener headsetListener;
	PttRemoteControl remoteControl;
	HistoryDatabase historyDb;
	/**
	 * Stays -1 until the first row is inserted; it names the row finishPttOff closes while
	 * callOpen is set.
	 */
	int historyId = -1;
	boolean callOpen = false;		// historyId 의 통화가 아직 끝나지 않았다
	long callOpenTime = 0;			// 그 통화가 시작된 때 (elapsedRealtime: 통화 시간은 단말 시계가 바뀌어도 맞다)
	CallRecorder recorder;
	PowerManager.WakeLock wakeLock;
	final RemoteCallbackList<IRemoteServiceCallback> clientCallbacks = new RemoteCallbackList<IRemoteServiceCallback>();
	/**
	 * Each entry is an event array kept for the call screen while callScreenStarting is set; the
	 * list is emptied when a launch begins, on hand-over and in finishPttOff.
	 */
	final List<int[]> pendingCallEvents = new ArrayList<int[]>();
	boolean callScreenStarting = false;
	/**
	 * openCallScreen launches nothing while this is above zero.
	 */
	int callScreens = 0;

	boolean talkActive = false;
	boolean silenceNeeded = false;
	boolean phoneIdle = true;
	/**
	 * onCallStarted acts only while this is true and clears it, so one start opens one history
	 * row.
	 */
	boolean firstPttOn = true;
	boolean useVibratorPtt = true;
	boolean scoPreferred = false;
	boolean btScoConnected = false;
	boolean pttOnSoundPending = false;
	boolean sendAfterOnSound = false;
	boolean muted = false;
	boolean pttToggledOn = false;
	boolean isLogout = true;
	boolean sessionFlag = false;
	boolean usePtalk = false;
	boolean useToggle = false;
	boolean remotePttDown = false;
	boolean headsetPttDown = false;
	int group1, group2, group3, group4;
	String serverUrl = "";
	String userId = "";
	/**
	 * 32 bytes, either decoded from a stored 64-character hex password or filled by PtalkEncrypt
	 * from the plain password.
	 */
	byte[] authKey = new byte[32];

	long callStartTime = 0;
	String callTarget = "";
	int callTargetType = 0;
	int callSetupPeer; // 113 (call set-up): the incoming call's group or UDG id
	int ledColor = Color.BLUE;
	/**
	 * The output setMute(false) goes back to; kept from the last non-mute output seen when muting.
	 */
	int unmuteOutput = 1;
	/**
	 * Taken by saveAudioState before a session changes them and put back by restoreAudioState.
	 */
	int savedMode = AudioManager.MODE_NORMAL;
	boolean savedSpeaker = false;

	final Runnable scoTimeoutTask = new ScoTimeoutTask(this);
	final PhoneStateListener phoneListener = new GsmCallListener(this);
	final IBinder binder = new PttServiceBinder(this);

	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.debug();
		preferences = getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// A static alias to the same AudioManager, so static helpers such as isBluetoothScoReady
		// can reach it.
		btScoController = audioManager;
		historyDb = HistoryDatabase.getInstance(this);
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PttService");
		handler = new Handler(new PttMessageHandler(this));
		recorder = new CallRecorder(handler);
		loadSettings();
		// loadSettings must already have run so usePtalk is set; the saved isLogout flag counts
		// only when the service is enabled, e.g. usePtalk true and a saved false gives false, and
		// message 1000 is sent below.
		isLogout = !usePtalk || preferences.getBoolean("isLogout", true);
		soundPlayer = new SoundEffectPlayer(this);
		// The preference is multiplied by 5; the default of 20 gives 100.
		SoundEffectPlayer.volumePercent = preferences.getInt("effectVolume", 20) * 5;
		headsetListener = new HeadsetEventListener(this, this);
		remoteControl = new PttRemoteControl(this, this);
		PtalkApi.setEventHandler(handler);
		preferences.registerOnSharedPreferenceChangeListener(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		updateNotification();
		// pending call alert / missed call notifications come back after a restart
		NotifyIntentService.startWithWakeLock(this, new Intent("RESUME_NOTIFY"));
		NotifyIntentService.startWithWakeLock(this, new Intent("RESUME_ALERT"));
		if (!isLogout)
			handler.sendEmptyMessage(1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the start action touches sessionFlag: true for "P2", false for any other value or a
		// missing extra. START_STICKY lets the system recreate the service with a null intent,
		// which leaves sessionFlag alone.
		if (intent != null && "com.brilanix.ptalksvc.start".equals(intent.getAction()))
			sessionFlag = "P2".equals(intent.getStringExtra("re_auth"));
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_NONE);
		headsetListener.stop();
		remoteControl.stop();
		PtalkApi.setEventHandler(null);
		handler.removeCallbacksAndMessages(null);
		// Stopping the recorder here writes the WAV header of a recording that is still open.
		recorder.stop();
		soundPlayer.shutdown();
		clientCallbacks.kill();
		stopForeground(true);
		super.onDestroy();
	}

	// 서비스가 읽는 설정
	private void loadSettings() {
		usePtalk = preferences.getBoolean("usePtalk", false);
		useToggle = preferences.getBoolean("useToggle", false);
		useVibratorPtt = preferences.getBoolean("useVibratorPtt", true);
		// The current static value is the default, so a missing key leaves the volume unchanged.
		speakerVolume = preferences.getInt("speakerVolume", speakerVolume);
		earphoneVolume = preferences.getInt("earphoneVolume", earphoneVolume);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The group slots written by activeGroupsChanged match no branch and are ignored here.
		if ("usePtalk".equals(key)) {
			usePtalk = prefs.getBoolean(key, false);
			if (usePtalk) {
				isLogout = false;
				handler.sendEmptyMessage(1000);
			} else {
				isLogout = true;
				PtalkApi.PtalkApiCmd(2, null, 0);
				handler.sendEmptyMessage(1001);
			}
			updateNotification();
		} else if ("effectVolume".equals(key)) {
			SoundEffectPlayer.volumePercent = prefs.getInt(key, 20) * 5;
		} else if ("MIC mode".equals(key)) {
			autoSelectTxMic();
		} else if ("useVibratorPtt".equals(key) || "useToggle".equals(key)
				|| "speakerVolume".equals(key) || "earphoneVolume".equals(key)) {
			loadSettings();
		}
	}

	// ---- SSID ----

	/** SSID 문자열(숫자, '-' 허용)을 32비트 값으로; 잘못된 값은 0 */
	public static long parseId(String str) {
		if (str == null)
			return 0;
		str = str.replace("-", "").trim();
		// Ten digits are the most an unsigned 32-bit value needs, which also keeps Long.parseLong
		// from overflowing.
		if (str.length() == 0 || str.length() > 10)
			return 0;
		for (int i = 0; i < str.length(); i++)
			if (!Character.isDigit(str.charAt(i)))
				return 0;
		long ssid = Long.parseLong(str);
		return ssid > 0xffffffffL ? 0 : ssid;
	}

	/** DB와 설정에 저장되는 형태 (숫자만) */
	public static String formatIdShort(long ssid) {
		// The mask prints the value as unsigned 32 bits: -1 gives "4294967295".
		return Long.toString(ssid & 0xffffffffL);
	}

	/** 화면에 보이는 형태: 뒤 4자리 앞에 '-' */
	public static String formatId(long ssid) {
		String digits = formatIdShort(ssid);
		// Example: 1234567 gives "123-4567"; 4567 stays "4567".
		if (digits.length() <= 4)
			return digits;
		return digits.substring(0, digits.length() - 4) + "-" + digits.substring(digits.length() - 4);
	}

	public static long getDirectorySize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		// A plain file also has no listing, so it returns its own length; trimRecordFolder relies
		// on this to size each entry.
		if (files == null)
			return dir.length();
		for (File f : files)
			size += f.isDirectory() ? getDirectorySize(f) : f.length();
		return size;
	}

	// ---- audio ----

	static boolean isBluetoothScoReady() {
		// Needs the connected-headset flag, the AudioManager alias from onCreate, and platform
		// support for SCO outside calls.
		return btHeadsetConnected && btScoController != null && btScoController.isBluetoothScoAvailableOffCall();
	}

	/** 헤드셋이 끊어졌을 때 돌아갈 출력 */
	static int getLastOutputType() {
		return lastOutputType;
	}

	private static int streamFor(int type) {
		// 2 gives 6, 0 the voice-call stream, and 1 or any other value the music stream.
		if (type == 2)
			return 6;
		return type == 0 ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
	}

	void switchAudioOutput(int type) {
		if (type != 2 && type != 3)
			lastOutputType = type;
		audioOutputType = type;
		// Mute keeps the previous streamType so the volume still has a stream to set; e.g. speaker
		// to mute leaves music and sets it to 0.
		if (type != 3)
			streamType = streamFor(type);
		// The route is applied only during a session, but message 1007 is sent every time.
		if (audioSetupDone)
			applyAudioRoute();
		handler.sendEmptyMessage(1007);
	}

	private void applyAudioRoute() {
		// Speakerphone is on only for output 1; message 1018 is skipped when SCO is already
		// connected or not ready.
		audioManager.setSpeakerphoneOn(audioOutputType == 1);
		if (audioOutputType == 2 && isBluetoothScoReady() && !btScoConnected)
			handler.sendEmptyMessage(1018);
		setCurrentVolume();
	}

	void startAudioSession() {
		// A second call does nothing until stopCallAudio clears audioSetupDone.
		if (audioSetupDone)
			return;
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioSetupDone = true;
		applyAudioRoute();
	}

	void saveAudioState() {
		savedMode = audioManager.getMode();
		savedSpeaker = audioManager.isSpeakerphoneOn();
	}

	void stopCallAudio() {
		if (audioSetupDone && btScoConnected)
			btScoController.stopBluetoothSco();
		// With the flag cleared, later switchAudioOutput calls stop touching the route until
		// startAudioSession runs again.
		audioSetupDone = false;
	}

	void restoreAudioState() {
		audioManager.setMode(savedMode);
		audioManager.setSpeakerphoneOn(savedSpeaker);
	}

	void resetAudioPath() {
		// Falls back from bluetooth once the headset is gone, then works out the stream again;
		// saving only outside a session keeps the values from before it, not those the session
		// set.
		if (audioOutputType == 2 && !btHeadsetConnected)
			audioOutputType = lastOutputType;
		if (audioOutputType != 3)
			streamType = streamFor(audioOutputType);
		if (!audioSetupDone)
			saveAudioState();
	}

	void setCurrentVolume() {
		int stream = streamType == 6 ? AudioManager.STREAM_VOICE_CALL : streamType;
		// Example: speaker at 50 on a stream with max 15 gives (50*15+50)/100 = 8, rounding to the
		// nearest step; mute gives 0, and receiver or bluetooth use earphoneVolume.
		int percent = audioOutputType == 3 ? 0 : audioOutputType == 1 ? speakerVolume : earphoneVolume;
		int max = audioManager.getStreamMaxVolume(stream);
		audioManager.setStreamVolume(stream, (percent * max + 50) / 100, 0);
	}

	void autoSelectTxMic() {
		int micMode = 2;
		try {
			// A non-numeric MIC mode preference keeps the default 2.
			micMode = Integer.parseInt(preferences.getString("MIC mode", "2"));
		} catch (NumberFormatException e) {
		}
		// the A906 chooses its transmit microphone through a vendor audio parameter
		if (deviceType == 1)
			audioManager.setParameters("mic_mode=" + micMode + ";");
	}

	void refreshHeadsetState() {
		updateNotification();
	}

	void prepareBluetoothPtt() {
		// Also skipped when SCO is not ready; the earlier timeout is removed first so only one is
		// pending, firing 3 s after the request.
		if (btScoConnected || !isBluetoothScoReady())
			return;
		handler.sendEmptyMessage(1018);
		handler.removeCallbacks(scoTimeoutTask);
		handler.postDelayed(scoTimeoutTask, 3000L);
	}

	void setMute(boolean mute) {
		// Example: on speaker (1), setMute(true) saves 1 and switches to 3; setMute(false) returns
		// to 1. Muting twice keeps 1, because 3 is never saved.
		muted = mute;
		if (mute && audioOutputType != 3)
			unmuteOutput = audioOutputType;
		switchAudioOutput(mute ? 3 : unmuteOutput);
	}

	void signal(int toneId) {
		// Tones are dropped while muted; talkActive goes to the player with each tone.
		if (!muted && soundPlayer != null)
			soundPlayer.playSound(toneId, talkActive);
	}

	// ---- notification ----

	void showRedLed() {
		// Only the colour changes; it shows on the next updateNotification.
		ledColor = Color.RED;
	}

	void showBlueLed() {
		ledColor = Color.BLUE;
	}

	void updateNotification() {
		String text;
		// The first match wins in this order: off, not registered, in a call, registered; the
		// group suffix below depends only on registration and a non-zero first group.
		if (!usePtalk)
			text = getString(R.string.svc_state_off);
		else if (registrationState != 1)
			text = getString(R.string.svc_state_not_registered);
		else if (talkActive)
			text = getString(R.string.svc_state_in_call, formatId(mySsid));
		else
			text = getString(R.string.svc_state_registered, formatId(mySsid));
		if (registrationState == 1 && group1 != 0)
			text += " #" + group1;
		Intent intent = new Intent(this, AtvMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(getString(R.string.app_name)).setContentText(text)
				.setSmallIcon(R.drawable.ic_stat_ptalk).setOngoing(true)
				.setLights(ledColor, 1000, 1000)
				.setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		Notification noti = builder.getNotification();
		noti.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Calling startForeground again with the same id replaces the shown notification and keeps
		// the service in the foreground.
		startForeground(NOTIFICATION_ID, noti);
	}

	// ---- groups, session, login ----

	void processGroupChange() {
		activeGroupsChanged();
		// the screens pre-select the last call target again (cmd 10)
		handler.sendEmptyMessage(1014);
	}

	void activeGroupsChanged() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("Group1", group1);
		editor.putInt("Group2", group2);
		editor.putInt("Group3", group3);
		editor.putInt("Group4", group4);
		// commit writes synchronously; these keys match no branch in onSharedPreferenceChanged.
		editor.commit();
		updateNotification();
	}

	void setSessionFlag(boolean flag) {
		sessionFlag = flag;
		// the re-authentication asked for at start-up is over
		if (!flag)
			preferences.edit().putString("re_auth", "no").commit();
	}

	void loadAccountInfo() {
		serverUrl = preferences.getString("URL", "");
		userId = preferences.getString("UserId", "");
		String password = preferences.getString("Password", "");
		// A 64-character hex string starting with 001c is taken as a ready key, 64 hex characters
		// making the same 32 bytes PtalkEncrypt fills; any other password goes through
		// PtalkEncrypt.
		if (password.length() == 64 && password.startsWith("001c")) {
			authKey = TextUtil.fromHex(password);
		} else {
			authKey = new byte[32];
			PtalkApi.PtalkEncrypt(password.getBytes(), authKey);
		}
		// the group slots to restore after the login (PttMessageHandler 101)
		group1 = preferences.getInt("Group1", 0);
		group2 = preferences.getInt("Group2", 0);
		group3 = preferences.getInt("Group3", 0);
		group4 = preferences.getInt("Group4", 0);
	}

	void stopPtalk() {
		// the usePtalk pref written just before has normally logged out already
		if (usePtalk) {
			usePtalk = false;
			isLogout = true;
			PtalkApi.PtalkApiCmd(2, null, 0);
		}
		updateNotification();
	}

	// ---- call ----

	void onCallStarted() {
		if (!firstPttOn)
			return;
		firstPttOn = false;
		// Outgoing rows are type 1 and take the target kept by rememberTarget.
		callStartTime = System.currentTimeMillis();
		openCallRecord(callTarget, callTargetType, 1, formatIdShort(mySsid));
	}

	/** 통화 기록을 남기고, 녹음 설정이 켜져 있고 서버가 녹음을 허용하면(0x8000) 통화 음성을 녹음한다 */
	private void openCallRecord(String peer, int callType, int type, String lastSsid) {
		historyId = historyDb.insertRecord(peer, callType, type, lastSsid);
		callOpen = true;
		// The duration uses elapsedRealtime, while the file name uses callStartTime, which the
		// caller sets just before.
		callOpenTime = SystemClock.elapsedRealtime();
		// recordFileName gets the path, or null if the recorder could not start; names are start
		// time, "_", row id and ".wav", so they sort by start time.
		if (preferences.getBoolean("useRecord", true) && (capabilities & 0x8000) != 0)
			recordFileName = recorder.start(new File(preferences.getString("recordFolder",
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/ptalk/REC/")),
					TextUtil.formatDate(callStartTime, "yyyyMMdd_HHmmss") + "_" + historyId + ".wav");
	}

	/** 녹음 폴더를 recordSize(MB) 안으로: 가장 오래된 녹음부터 지우고, 방금 끝난 녹음은 남긴다 */
	private void trimRecordFolder(File folder) {
		// recordSize is in megabytes: the default 200 gives 209715200 bytes.
		long limit = Long.parseLong(preferences.getString("recordSize", "200")) * 1048576L;
		File[] files = folder.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);	// 파일 이름이 녹음 시작 시각
		long size = getDirectorySize(folder);
		// The last entry in sort order is never deleted, even if it alone exceeds the limit.
		// Example: 200 MB limit, 250 MB in the folder, oldest entries 30 MB and 40 MB: both go,
		// leaving 180 MB.
		for (int i = 0; i < files.length - 1 && size > limit; i++) {
			size -= getDirectorySize(files[i]);
			files[i].delete();
		}
	}

	/** the floor was released (110) or the peer answered (109); cause is the new floor state, 2 = I talk */
	void handleCallRelease(int cause) {
		// Only a cause other than 2 ends talking and turns the LED blue; the notification is
		// refreshed either way.
		if (cause != 2) {
			talkActive = false;
			showBlueLed();
		}
		updateNotification();
	}

	void finishPttOff() {
		remotePttDown = false;
		if (callOpen) {
			// 통화가 끝났다: 통화 시간과 녹음 파일을 기록에 남긴다
			callOpen = false;
			// recorder.stop() returns null when nothing was recorded, so the row then gets the
			// duration in milliseconds and a null path.
			historyDb.updateCallEnd(historyId, SystemClock.elapsedRealtime() - callOpenTime, recorder.stop());
			// Trimming runs only after a recording that started, on the folder that holds it.
			if (recordFileName != null)
				trimRecordFolder(new File(recordFileName).getParentFile());
		}
		recordFileName = null;
		callScreenStarting = false;
		pendingCallEvents.clear();
	}

	/** 화면에 보이지 않을 수 있는 이벤트를 처리한다 */
	void dispatchEvent(int what, int arg1, int arg2) {
		String peer;
		Intent intent;
		switch (what) {
		case 106:
			callStartTime = System.currentTimeMillis();
			break;
		case 108:
			// someone else opened a call: record it and bring up the call screen
			callStartTime = System.currentTimeMillis();
			// The low 4 bits of arg1 are the call type; arg2 is the talker id, printed unsigned.
			int type = arg1 & 0x0f;
			String talker = formatIdShort(arg2 & 0xffffffffL);
			// 108 names the talker; the group or UDG of the call came with its set-up (113)
			peer = type == 1 ? talker : peerString(type, callSetupPeer) + (type == 4 ? "##" + talker : "");
			// 착신 거절(blockPTTonCall: 1 그룹, 2 UDG, 4 개인 통화)이면 끊고 부재중으로 남긴다
			if ((preferences.getInt("blockPTTonCall", 0) & (type == 1 ? 4 : type == 2 ? 1 : type == 4 ? 2 : 0)) != 0) {
				historyId = historyDb.insertRecord(peer, type, 5, talker);
				PtalkApi.PtalkApiCmd(5, null, 0);
				break;
			}
			openCallRecord(peer, type, 2, talker);
			openCallScreen("firstInCall", peer, type);
			break;
		case 1003:
		case 1005:
			// a PTT key with no call screen: call the last target again
			HistoryRecord last = historyDb.getLastRecord();
			// No last row, or an id of 0, opens nothing; a non-zero result of engine command 67
			// picks resumeCall, and a UDG row has its members appended to the ssid.
			if (last != null && last.id > 0)
				openCallScreen(PtalkApi.PtalkApiCmd(67, null, 0) != 0 ? "resumeCall" : "outCallExt",
						last.callType == 4 ? last.ssid + last.udgs : last.ssid, last.callType);
			break;
		case 1015:
			intent = new Intent("ACTION_BLOCK");
			intent.putExtra("PeerStr", peerString(arg1 & 0x0f, arg2));
			intent.putExtra("CallType", arg1 & 0x0f);
			// Bits 8 to 15 of arg1 carry the reason; bits 0 to 3 the call type.
			intent.putExtra("Reason", arg1 >> 8 & 0xff);
			NotifyIntentService.startWithWakeLock(this, intent);
			break;
		case 1016:
			intent = new Intent("ACTION_ABSENCE");
			intent.putExtra("PeerStr", peerString(arg1 & 0x0f, arg2));
			intent.putExtra("CallType", arg1 & 0x0f);
			NotifyIntentService.startWithWakeLock(this, intent);
			break;
		case 115:
			peer = formatIdShort(arg2 & 0xffffffffL);
			// 받은 착신알림은 type 3 으로 남긴다 (보낸 것은 4)
			historyDb.insertRecord(peer, 1, 3, peer);
			intent = new Intent("ACTION_CALLALERT");
			intent.putExtra("PeerStr", peer);
			intent.putExtra("Time", System.currentTimeMillis());
			NotifyIntentService.startWithWakeLock(this, intent);
			break;
		case 117:
			intent = new Intent("ACTION_MGRS");
			// Type 2 makes this "#" and the low 10 bits of arg2.
			intent.putExtra("PeerStr", peerString(2, arg2));
			NotifyIntentService.startWithWakeLock(this, intent);
			break;
		default:
			break;
		}
	}

	private static String peerString(int callType, int id) {
		// Group and type 3 ids keep their low 10 bits, e.g. 1030 gives "#6"; UDG ids get "##"; any
		// other type prints as an unsigned ssid.
		if (callType == 2 || callType == 3)
			return "#" + (id & 0x3ff);
		if (callType == 4)
			return "##" + formatIdShort(id & 0xffffffffL);
		return formatIdShort(id & 0xffffffffL);
	}

	private void openCallScreen(String mode, String peer, int callType) {
		// callScreenStarting stays set until handOverPendingEvents or finishPttOff clears it.
		if (callScreens > 0)
			return;
		Intent intent = new Intent(this, AtvCall.class);
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Mode", mode);
		intent.putExtra("PeerStr", peer);
		intent.putExtra("CallType", callType);
		pendingCallEvents.clear();
		callScreenStarting = true;
		startActivity(intent);
	}

	/** PTT-on 요청(50-53)의 대상을 통화 기록용으로 기억한다 */
	void rememberTarget(int cmd, byte[] buf) {
		// Reads big-endian, ByteBuffer's default. Example for 53 with 12 bytes holding 100, 0,
		// 205: "##100##205", since zero members are skipped; a buffer too short for its command
		// leaves the old target.
		ByteBuffer in = ByteBuffer.wrap(buf);
		if (cmd == 50 && buf.length >= 4) {
			callTargetType = 1;
			callTarget = formatIdShort(in.getInt(0) & 0xffffffffL);
		} else if ((cmd == 51 || cmd == 52) && buf.length >= 2) {
			callTargetType = cmd == 51 ? 2 : 3;
			callTarget = "#" + (in.getShort(0) & 0x3ff);
		} else if (cmd == 53 && buf.length >= 4) {
			callTargetType = 4;
			StringBuilder sb = new StringBuilder("##").append(formatIdShort(in.getInt(0) & 0xffffffffL));
			for (int i = 4; i + 4 <= buf.length; i += 4) {
				long member = in.getInt(i) & 0xffffffffL;
				if (member != 0)
					sb.append("##").append(formatIdShort(member));
			}
			callTarget = sb.toString();
		}
	}

	/** 통화 화면이 등록되면 그동안 쌓인 이벤트를 넘겨준다 */
	void handOverPendingEvents(final IRemoteServiceCallback callback) {
		// The list is copied before clearing so the posted task keeps the events, which it gets
		// later on the handler thread rather than inside this call.
		final List<int[]> events = new ArrayList<int[]>(pendingCallEvents);
		pendingCallEvents.clear();
		callScreenStarting = false;
		handler.post(new PendingEventsTask(callback, events));
	}
}

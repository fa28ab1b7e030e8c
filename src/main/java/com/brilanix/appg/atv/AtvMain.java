/*
 * Runs the main call screen. onCreate registers a screen-on receiver and, on Android 6.0 or later,
 * asks the user to exempt the app from battery optimization. The base-class setup hooks then bind
 * the views, load the contact cache, send the user to login or settings based on stored
 * preferences, and start a background polling thread that every onResume replaces. Once the
 * service is connected, dispatchKeyEvent takes over the hardware keys: PTT keys start an outgoing
 * call chosen by the quickPTT preference, volume keys go to handleVolumeKey, and digit keys open
 * the dial screen. cachedItems is shared state that reloadCachedItems fills and findCachedItem
 * reads.
 */
package com.brilanix.appg.atv;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanix.appg.NotifyIntentService;
import com.brilanix.appg.callback.StateListener;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.CrashReporter;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.appg.util.TitledToast;
import com.brilanix.firmware.FirmwareUpdater;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 메인 통화화면 Activity
 *
 */
public class AtvMain extends AtvBase {

	/**
	 * True while left Shift is held, as tracked in dispatchKeyEvent; in that mode only digits 3
	 * and 8 dial ('#' and '*') and other digits dial nothing.
	 */
	private boolean symbolDialMode;

	/** 음성전송방식 */
	public int primaryPttSlot = 0;
	/**
	 * Copied from PttService.streamType in setupListeners, as primaryPttSlot is copied from
	 * PttService.audioOutputType.
	 */
	public int secondaryPttSlot = 0;

	/**
	 * onCallEnded puts this back to 0.
	 */
	public int pendingState = 0;
	/**
	 * Raw map keyed by SSID and filled by contactDb.loadAllContacts; findCachedItem casts each
	 * value to Person.
	 */
	public HashMap cachedItems = new HashMap();

	/**
	 * Creation time in milliseconds; dispatchKeyEvent honours a first PTT key repeat only within
	 * 500 ms of it.
	 */
	long startTime = 0;

	TextView mySsidView = null;
	TextView mgrsView = null;
	TextView mgrs2View = null;
	TextView otpPtt1View = null;
	TextView otpPtt2View = null;
	TextView dialView = null;
	
	private TextView bottomSettingView = null;

	/**
	 * Stays true until the first onResume, so that the logout and usePtalk checks setupData
	 * already did are not run again there.
	 */
	private boolean firstResume = true;

	private TitledToast toastHelper = null;
	Dialog alertDialog = null;
	private StateListener callController = null;

	/**
	 * Set by a first back press; a second press while it is still set finishes the activity.
	 */
	boolean exitPending = false;
	private Toast exitToast = null;

	private Button goSetButton = null;
	private Button hiddenPttButton = null;
	boolean isVisible = false;
	private Handler exitHandler = new Handler();
	/**
	 * Posted 2000 ms after a first back press and removed if a second press comes first.
	 */
	private Runnable exitResetTask = new AtvMainRunnable(this);

	/**
	 * Static so a thread started by an earlier call or instance can still be found and interrupted
	 * before it is replaced.
	 */
	private static Thread pollThread;
	private BroadcastReceiver screenOnReceiver = new AtvMainTimeReceiver(this);
	Comparator comparator = new AtvMainDescendingComparator(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Crash 발생시 Report 를 위한 핸들러
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));

		sActivity = this;
		startTime = System.currentTimeMillis();

		// Priority 999 places this receiver early among ordered receivers for the screen-on
		// broadcast.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.setPriority(999);
		registerReceiver(screenOnReceiver, filter);
		isVisible = true;

		// isIgnoringBatteryOptimizations exists only from API 23, so older devices skip the
		// request entirely.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String packageName = getPackageName();
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			if (!pm.isIgnoringBatteryOptimizations(packageName)) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packageName));
				startActivity(intent);
			}
		}
	}

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_main);
	}

	@Override
	protected final void setupListeners() {
		DebugLog.debug();

		mySsidView = (TextView) findViewById(R.id.etMySSID);
		mySsidView.setSelected(true);
		mgrsView = (TextView) findViewById(R.id.etMGRS);
		mgrsView.setSelected(true);
		mgrs2View = (TextView) findViewById(R.id.etMGRS2);
		mgrs2View.setSelected(true);
		otpPtt1View = (TextView) findViewById(R.id.etOTPTT1);
		otpPtt1View.setSelected(true);
		otpPtt2View = (TextView) findViewById(R.id.etOTPTT2);
		otpPtt2View.setSelected(true);
		dialView = (TextView) findViewById(R.id.btnDial);
		bottomSettingView = (TextView) findViewById(R.id.btnBottomSetting);
		goSetButton = (Button) findViewById(R.id.btnGoSet);
		
		// Device type 0 is the only case in which the settings button is made visible.
		if (PttService.deviceType == 0) {
			goSetButton.setVisibility(View.VISIBLE);
		}
		primaryPttSlot = PttService.audioOutputType;
		secondaryPttSlot = PttService.streamType;
		hiddenPttButton = (Button) findViewById(R.id.btnPTTHidden);
	}

	@Override
	protected final void setupData() {
		DebugLog.debug();
		suppressKeys = true;

		DebugLog.debug();

		topTitleBar.setVisibility(View.GONE);

		bottomSettingView.setText(R.string.textmsg_navi);
		handleNotifyIntent(getIntent());
		reloadCachedItems();

		// The default of true makes a missing preference count as logged out, which opens the
		// hidden login screen with request code 4452.
		boolean isLogout = sPrefs.getBoolean("isLogout", true);

		if (isLogout) {
			startActivityForResult(new Intent(this, AtvHiddenLogin.class), 4452);
		} else {
			boolean usePtalk = sPrefs.getBoolean("usePtalk", false);

			if (!usePtalk) {
				AlertDialogHelper.showLongToast(this, R.string.msg_ptalk_disabled);
				openSettings();
			}
		}

		// Reset here so the first onResume after setup skips the preference checks.
		firstResume = true;

		DebugLog.debug();
		FirmwareUpdater fu = new FirmwareUpdater();
		fu.checkVersion(this, sMySsid);


		startPollingThread();
	}

	private void startPollingThread() {
		// interrupt only signals the old thread; it keeps running until it reacts to the
		// interrupt.
		if (pollThread != null && pollThread.isAlive()) {
			pollThread.interrupt();
		}

		pollThread = new Thread(new AtvMainLogoutWaiter(this));
		pollThread.start();
	}

	/**
	 * A missing Notify extra does nothing. "Absence" and "Block" cancel notification 1321 or 1322
	 * and hand the same intent, with a new action, to NotifyIntentService. Any other value is
	 * ignored.
	 */
	private void handleNotifyIntent(Intent intent) {
		DebugLog.debug();
		String notify = intent.getStringExtra("Notify");

		if (notify == null) {
			return;
		}

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (notify.equals("Absence")) {
			nm.cancel(1321);
			intent.setAction("CANCEL_ABSENCE");
			NotifyIntentService.startWithWakeLock(this, intent);
		} else if (notify.equals("Block")) {
			nm.cancel(1322);
			intent.setAction("CANCEL_BLOCK");
			NotifyIntentService.startWithWakeLock(this, intent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		DebugLog.debug();
		// Both branches take the same path; intents with any other action are dropped.
		if ("MOVE".equals(intent.getAction())) {
			handleNotifyIntent(intent);
		} else if ("ACTION_ABSENCE".equals(intent.getAction()) || "ACTION_BLOCK".equals(intent.getAction())) {
			handleNotifyIntent(intent);
		}
	}

	@Override
	protected void onResume() {
		DebugLog.debug();

		// After the first resume, a user who turned the feature off or logged out in a screen
		// opened from here gets this activity closed.
		if (!firstResume) {
			boolean usePtalk = sPrefs.getBoolean("usePtalk", false);

			if (!usePtalk) {
				finish();
			}
		}

		if (!firstResume) {
			boolean isLogout = sPrefs.getBoolean("isLogout", true);

			if (isLogout) {
				finish();
			}
		}

		super.onResume();

		if (firstResume) {
			firstResume = false;
		}

		// Showing over the lock screen and keeping the screen on are set or cleared together on
		// every resume.
		if (sPrefs.getBoolean("useSkipLockScreen", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		startPollingThread();

		isVisible = true;
	}

	@Override
	protected void onPause() {
		DebugLog.debug();
		isVisible = false;
		super.onPause();
	}

	@Override
	protected final void setupState() {

		DebugLog.debug();
		// The handler is bound to the looper of the thread that runs setupState.
		handler = new AtvMainHandler(this, Looper.myLooper());

		dialView.setOnClickListener(new AtvMainCallClickListener(this));

		bottomSettingView.setOnClickListener(new AtvMainButtonClickListener(this));
		goSetButton.setOnClickListener(new AtvMainOtherButtonClickListener(this));

		AtvMainTouchListener l = new AtvMainTouchListener(this);

		hiddenPttButton.setOnTouchListener(l);
		int screens = sPrefs.getInt("showBasicScreen", 0);
		boolean usePtalk = sPrefs.getBoolean("usePtalk", false);

		// The four-screen view opens at start only when showBasicScreen is 1 and usePtalk is on.
		if (screens == 1 && usePtalk) {
			openFourScreen();
		}
		if (PttService.deviceType == 0) {
			hiddenPttButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * State 0 means success: it reports true to callController and signals the service with 0,
	 * while any other state reports false and signals 4. A result toast appears only if the alert
	 * dialog was still showing.
	 */
	public final void updateAlertState(int state) {
		if (callController != null) {
			callController.onStateChanged(state == 0);
		}

		try {
			pttService.signal((state == 0) ? 0 : 4);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (state == 0) {
			if (alertDialog != null && alertDialog.isShowing()) {
				DialogUtils.dismissQuietly(alertDialog);
				String title = getResources().getString(R.string.textmsg_callalert);
				String message = getResources().getString(R.string.textmsg_alertsuccess);
				showToast(title, message);
			}
		} else {
			if (alertDialog != null && alertDialog.isShowing()) {
				DialogUtils.dismissQuietly(alertDialog);
				String title = getResources().getString(R.string.textmsg_callalert);
				String message = getResources().getString(R.string.textmsg_alertfail);
				showToast(title, message);
			}
		}
	}

	/**
	 * The TitledToast is created on first use and reused afterwards.
	 */
	final void showToast(String title, String message) {
		DebugLog.debug("showToast");

		if (toastHelper == null) {
			toastHelper = new TitledToast(this);
		}

		toastHelper.showTitledMessage(title, message);
	}

	public final void refreshContacts() {
		DebugLog.debug();
		reloadCachedItems();
	}

	/**
	 * Passes the flag to setMute, only while the service is bound; a RemoteException is ignored.
	 */
	public final void setRemoteEnabled(boolean enabled) {
		if (serviceConnected) {
			try {
				pttService.setMute(enabled);
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		new StringBuilder().append(getClass().getSimpleName()).append(" requestCode=").append(requestCode)
				.append(" // resultCode=").append(resultCode);
		DebugLog.debug();

		// Result 4567 is ignored and 4564 reloads contacts, whatever the request code; a result
		// from the dial screen (1234) is consumed without reaching the base class.
		if (resultCode == 4567) {
			return;
		} else if (resultCode == 4564) {
			DebugLog.debug();
			reloadCachedItems();
			return;
		}

		switch (requestCode) {
		case 1234: // 다이얼창
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Until the service is bound, every key goes to the default handling.
		if (!serviceConnected) {
			return super.dispatchKeyEvent(event);
		}

		int keyCode = event.getKeyCode();

		if (isPttKey(keyCode)) {
			int event_rc = event.getRepeatCount();
			// A first press (repeat 0) always counts. Repeat 1 counts only within 500 ms of
			// creation, and later repeats are swallowed. For example, repeat 1 at 300 ms starts a
			// call, while at 800 ms it does nothing.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event_rc <= 1) {
				if (event_rc == 1) {
					if (System.currentTimeMillis() - startTime > 500) {
						return true;
					}
				}

				int quickMode = 0;
				try {
					// A quickPTT value that is not numeric falls back to mode 0.
					quickMode = Integer.parseInt(sPrefs.getString("quickPTT", "0"));
				} catch (Exception e) {
				}

				// Mode 0 redials the last history record if its id is positive; group calls (type
				// 4) get the udgs suffix added to the SSID.
				if (quickMode == 0) {
					HistoryRecord historyRecord = historyDb.getLastRecord();

					if (historyRecord.id > 0) {
						String ssid = historyRecord.ssid;
						int type = historyRecord.callType;

						if (type == 4) {
							ssid += historyRecord.udgs;
						}

						startOutCall(this, ssid, type);
					}
				} else if (quickMode == 1 || quickMode == 2) {
					String ssid = sPrefs.getString("quickPTTSSID", "");
					int type = 1;

					// In mode 1, an SSID starting with "##" becomes a type 4 call with the stored
					// UDGS appended (for example, "##12" plus "5" gives "##125"); any other SSID
					// becomes type 2. Mode 2 keeps type 1.
					if (quickMode == 1) {
						if (ssid.startsWith("##")) {
							ssid += sPrefs.getString("quickPTTUDGS", "");
							type = 4;
						} else {
							type = 2;
						}
					}

					startOutCall(this, ssid, type);
				} else {
					AlertDialogHelper.showLongToast(this, R.string.textmsg_quick_ptt_is_disabled);
				}
			}

			// PTT key down and up events are both consumed here, so the base class never sees
			// them.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Only the key-down triggers a volume change, but the key-up is consumed too.
				handleVolumeKey(keyCode, primaryPttSlot);
			}
			return true;
		} else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			// Digits act on key release; the digit text comes from the offset to KEYCODE_0, so
			// KEYCODE_7 gives "7".
			if (event.getAction() == KeyEvent.ACTION_UP) {
				String key = null;

				if (symbolDialMode) {
					// Shift+3 dials '#', Shift+8 dials '*'
					if (keyCode == KeyEvent.KEYCODE_3) {
						key = "#";
					} else if (keyCode == KeyEvent.KEYCODE_8) {
						key = "*";
					}
				} else {
					key = "" + (keyCode - KeyEvent.KEYCODE_0);
				}

				if (key != null) {
					Intent intent = new Intent(this, AtvCall.class);
					// These flags bring an existing AtvCall screen to the front instead of
					// stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("Mode", "dial");
					intent.putExtra("key", key);
					startActivityForResult(intent, 1234);
				}
			}

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
			// Shift is tracked but not consumed, so it still reaches the default handling.
			symbolDialMode = event.getAction() == KeyEvent.ACTION_DOWN;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_MENU) { // 메뉴키
				openSettings();
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		// With the basic screen setting at 1, back goes home instead of starting the exit
		// sequence.
		int mainType = sPrefs.getInt("showBasicScreen", 0);

		if (mainType == 1) {
			openHome();
			return;
		}

		if (exitPending) {
			if (exitToast != null) {
				exitToast.cancel();
			}
			exitHandler.removeCallbacks(exitResetTask);
			exitPending = false;
			finish();
			return;
		}

		// First press: arm a 2000 ms window and show the exit hint.
		exitPending = true;
		exitHandler.removeCallbacks(exitResetTask);
		exitHandler.postDelayed(exitResetTask, 2000);

		// The toast is kept so the second press can cancel the one already showing.
		if (exitToast == null) {
			exitToast = Toast.makeText(this, getString(R.string.txt_guide_app_finish), Toast.LENGTH_SHORT);
		}

		exitToast.show();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(screenOnReceiver);
		cachedItems.clear();
		isVisible = false;
		super.onDestroy();
	}

	public final void reloadCachedItems() {
		cachedItems.clear();
		contactDb.loadAllContacts(cachedItems);
	}

	/**
	 * Returns null for an SSID not found in the cache.
	 */
	public final Person findCachedItem(String ssid) {

		if (cachedItems.containsKey(ssid)) {
			return (Person) cachedItems.get(ssid);
		} else {
			return null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void onGroupsChanged() {
	}

	/**
	 * A group sync only restarts the polling thread.
	 */
	@Override
	public final void syncGroupsFromServer() {
		startPollingThread();
	}

	@Override
	public final void onCallEnded() {
		// 서비스 연결이 끊긴 뒤라 pttService 는 이미 null: 서비스 대신 화면 상태만 되돌린다 (102, 111/112 와 같음)
		pendingState = 0;
		// The call button is cleared here only; the service is not contacted.
		dialView.setSelected(false);
	}

	/**
	 * Posts the updater to the UI thread, so background threads can call this.
	 */
	static void updateStatusViews(AtvMain main) {
		DebugLog.debug();
		main.runOnUiThread(new AtvMainUiUpdater(main));
	}

	/**
	 * Static helper that clears the double-back exit flag on the given activity.
	 */
	static void clearExitPending(AtvMain main) {
		main.exitPending = false;
	}

	/**
	 * Only writes a debug log.
	 */
	static void handleServiceRefresh() {
		DebugLog.debug();
	}
}

/*
 * Runs a screen that shows either a keypad for entering a call target or an in-call panel, chosen
 * in readIntent from the Mode extra. The outCall, resumeCall and firstInCall modes open the
 * in-call panel, sos hands off to openSos and finishes, and any other mode opens the keypad with a
 * 10 s close timeout. The target is held in peerStr and callType, which come from intent extras,
 * the last history record or the typed number; the display and PTT requests read these two fields.
 * Hardware PTT keys are replayed as touch events on the on-screen PTT button, so one touch
 * listener serves both. Typed keys drive a search row matched against contacts and groups, which
 * are loaded once and cached in allRecords.
 */
package com.brilanix.appg.atv;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilanix.appg.NotifyIntentService;
import com.brilanix.appg.callback.StateListener;
import com.brilanix.appg.data.ContactRecord;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.data.Record;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.appg.util.KeypadSearchMatcher;
import com.brilanix.appg.util.SearchDialog;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.util.TitledToast;
import com.brilanix.appg.view.TimmerView;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Dial and call screen. The listeners and CallHandler hold most of the logic; this class is the hub they call.
 * callType: 0 none, 1 private (SSID), 2 group ("#N"), 3 emergency group, 4 UDG ("##id##m1##m2..").
 */
public class AtvCall extends AtvBase {

	// starter extras
	String mode = "";
	/**
	 * The call target in the form given by callType. It is set from the PeerStr extra, from the
	 * last history record when blank, or from typed input in confirmDialInput.
	 */
	String peerStr = "";
	/**
	 * Changes from an intent only when that intent carries PeerStr; otherwise the previous value
	 * is the getIntExtra default and stays.
	 */
	int callType = 0;

	// call state
	String peerSsid = "";
	/**
	 * Set only when AtvSos.setPeerCall succeeds, and cleared by setPttState(false).
	 */
	boolean pttOnRequested = false;
	/**
	 * Mirrored into the static PttService.pttKeyHeld. onDestroy clears both so the static flag is
	 * not left set after the screen goes away.
	 */
	boolean pttHeld = false;
	boolean screenTouchPtt = false;
	/**
	 * While false, requestPttOn returns false without calling the service. initButtonState sets it
	 * back to true once command 67 reports 0.
	 */
	boolean screenPttEnabled = true;
	boolean emergencyMode = false;
	boolean ignoreNextRelease = false;
	boolean allowDim = false;
	boolean muteStatus = false;
	int buttonState = 0;
	/**
	 * Shown in countView only for non-private calls and only when above 0. refreshCallState resets
	 * it.
	 */
	int retryCount = 0;

	// views
	View dialLayout = null;
	View inCallLayout = null;
	TextView inputNumberView = null;
	View pttButton = null;
	View cancelButton = null;
	View recordButton = null;
	TimmerView connectTimerView = null;
	TextView peerNameView = null;
	TextView talkerView = null;
	TextView countView = null;
	View searchRow = null;
	TextView searchResultView = null;
	View searchMoreButton = null;

	/**
	 * Stays null when the ToneGenerator constructor throws in setupData, so each use must check
	 * for null.
	 */
	ToneGenerator toneGenerator = null;
	/**
	 * Same order as keyIds, so index i names the character of the key view keyIds[i].
	 */
	final String[] dialKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "#" };
	private static final int[] keyIds = { R.id.btnKey0, R.id.btnKey1, R.id.btnKey2, R.id.btnKey3, R.id.btnKey4, R.id.btnKey5, R.id.btnKey6,
			R.id.btnKey7, R.id.btnKey8, R.id.btnKey9, R.id.btnKeyStar, R.id.btnKeySharp };

	SearchDialog searchDialog = null;
	KeypadSearchMatcher matcher = null;
	/**
	 * Lazily filled by updateSearchList. Setting it to null forces a reload on the next non-blank
	 * query.
	 */
	ArrayList allRecords = null;

	Handler uiHandler = null;
	/**
	 * The same Handler object as uiHandler (see setupState).
	 */
	Handler uiHandler2 = null;
	Runnable pendingSearch = null;	// pending SearchRunnable
	/**
	 * At most one finish runnable is pending, because scheduleTimeout cancels the old one before
	 * posting a new one.
	 */
	private CallFinishRunnable finishRunnable = null;

	/**
	 * If it is still showing when onCallResult runs, it is dismissed and replaced by a titled
	 * toast with the result.
	 */
	Dialog sendDialog = null;
	private StateListener alertListener = null;

	boolean windowFocused = false;
	/**
	 * Lets onWindowFocusChanged tell a focus loss while resumed apart from one caused by pausing.
	 */
	boolean paused = false;

	long channelScanStart = 0;
	long channelScanTime = 0;

	/**
	 * Caches the views that later methods use and hides topRightButton4 until a mode makes it
	 * relevant.
	 */
	@Override
	protected void setupViews() {
		inflatePanel(R.layout.appg_atv_call);

		dialLayout = findViewById(R.id.dialLayout);
		inCallLayout = findViewById(R.id.inCallLayout);
		inputNumberView = (TextView) findViewById(R.id.txtInputNumber);
		pttButton = findViewById(R.id.btnPtt);
		cancelButton = findViewById(R.id.btnCallCancel);
		recordButton = findViewById(R.id.imgRecord);
		connectTimerView = (TimmerView) findViewById(R.id.timerCall);
		peerNameView = (TextView) findViewById(R.id.txtCallPeer);
		talkerView = (TextView) findViewById(R.id.txtCallTalker);
		countView = (TextView) findViewById(R.id.txtCallCount);
		searchRow = findViewById(R.id.searchRow);
		searchResultView = (TextView) findViewById(R.id.txtSearchResult);
		searchMoreButton = findViewById(R.id.btnSearchMore);

		topTitle.setText(R.string.title_call);
		topRightButton4.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setupListeners() {
		// Each of the twelve key views gets its own listener carrying its index into keyIds.
		for (int i = 0; i < keyIds.length; i++)
			findViewById(keyIds[i]).setOnTouchListener(new CallKeyTouchListener(this, i));

		View backspace = findViewById(R.id.btnBackspace);
		backspace.setOnClickListener(new BackspaceClickListener(this));
		backspace.setOnLongClickListener(new ClearLongClickListener(this));
		findViewById(R.id.btnKeyPlus).setOnLongClickListener(new PlusLongClickListener(this));

		inputNumberView.addTextChangedListener(new AutoSizeTextWatcher(this));
		pttButton.setOnTouchListener(new CallPttTouchListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		topRightButton4.setOnClickListener(new ActionClickListener(this));
	}

	@Override
	protected void setupData() {
		matcher = new KeypadSearchMatcher();
		searchDialog = new SearchDialog(this);
		searchDialog.setListener(new NumberInputCallback(this));
		try {
			// The ToneGenerator constructor throws RuntimeException when the tone player cannot be
			// created. In that case the field stays null and setup goes on.
			toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
		} catch (RuntimeException e) {
			toneGenerator = null;
		}
	}

	@Override
	protected void setupState() {
		// uiHandler must exist before readIntent, because readIntent can call scheduleTimeout,
		// which posts on it.
		uiHandler = new Handler();
		uiHandler2 = uiHandler;
		// the call screen registers as such with the service
		registered = true;
		handler = new CallHandler(this, Looper.myLooper());
		readIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one rather than the first.
		setIntent(intent);
		readIntent(intent);
		// 1002 comes once per bind: run the mode handling again for the new intent
		if (serviceConnected && handler != null)
			handler.sendEmptyMessage(1002);
	}

	private void readIntent(Intent intent) {
		mode = intent.getStringExtra("Mode");
		// A missing Mode becomes "" so the later equals and startsWith calls cannot throw.
		if (mode == null)
			mode = "";
		new StringBuilder("readIntent Mode=").append(mode);
		DebugLog.trace();

		String peer = intent.getStringExtra("PeerStr");
		if (peer != null) {
			peerStr = peer;
			callType = intent.getIntExtra("CallType", callType);
		}

		// Cancels notification 1323 and forwards a copy of this intent, with action CANCEL_MGRS,
		// to NotifyIntentService.
		if ("MGRS".equals(intent.getStringExtra("Notify"))) {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1323);
			Intent cancel = new Intent(intent);
			cancel.setAction("CANCEL_MGRS");
			NotifyIntentService.startWithWakeLock(this, cancel);
		}

		allowDim = true;

		if (mode.equals("sos")) {
			// the SOS key hold is handled by AtvSos
			openSos();
			finish();
			return;
		}

		if (mode.startsWith("outCall") || mode.startsWith("resumeCall") || mode.startsWith("firstInCall")) {
			// Stops any pending dial timeout so the screen is not closed while the call panel is
			// up.
			cancelTimeout();
			if (TextUtil.isBlank(peerStr)) {
				// the call in progress is the last history record
				HistoryRecord last = historyDb.getLastRecord();
				// A non-positive id is skipped, and peerStr then stays blank.
				if (last.id > 0) {
					peerStr = last.ssid;
					callType = last.callType;
					// For a UDG call the member list is appended to the group key, giving the
					// "##id##m1##m2" form the rest of the class reads.
					if (callType == 4)
						peerStr += last.udgs;
				}
			}
			inputNumberView.setText("");
			dialLayout.setVisibility(View.GONE);
			inCallLayout.setVisibility(View.VISIBLE);
			restoreCallLayout();
			updateDisplayInfo(true);
		} else {
			// dial / channel
			inCallLayout.setVisibility(View.GONE);
			dialLayout.setVisibility(View.VISIBLE);
			String key = intent.getStringExtra("key");
			if (key != null)
				inputNumberView.append(key);
			// Every dial intent restarts the 10 s timeout, so a second key intent extends the time
			// the keypad stays open.
			scheduleTimeout(10000);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// PTT keys press the screen PTT button, as the quick PTT does (CallHandler 1002)
		if (serviceConnected && isPttKey(keyCode)) {
			int action = -1;
			// Auto-repeated downs are dropped, so holding a key gives one ACTION_DOWN and one
			// ACTION_UP.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
				action = MotionEvent.ACTION_DOWN;
			else if (event.getAction() == KeyEvent.ACTION_UP)
				action = MotionEvent.ACTION_UP;
			if (action != -1) {
				long now = SystemClock.uptimeMillis();
				// Down time and event time are both now, at position 0,0, which is enough for the
				// PTT button's touch listener.
				MotionEvent motionEvent = MotionEvent.obtain(now, now, action, 0, 0, 0);
				pttButton.dispatchTouchEvent(motionEvent);
				motionEvent.recycle();
			}
			// The key is consumed even when no touch event was sent, such as a repeat, so PTT keys
			// never reach super while connected.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		windowFocused = hasFocus;
		// Focus lost while still resumed posts CallCollapsePanelsRunnable after 100 ms. Focus lost
		// because of onPause posts nothing.
		if (!hasFocus && !paused)
			uiHandler2.postDelayed(new CallCollapsePanelsRunnable(this), 100);
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the activity started with request code 0x1164 rebuilds the cached search
		// records and reruns the current query.
		if (requestCode == 0x1164)
			reloadSearch();
	}

	@Override
	protected void onDestroy() {
		cancelTimeout();
		if (uiHandler != null && pendingSearch != null)
			uiHandler.removeCallbacks(pendingSearch);
		if (searchDialog != null && searchDialog.isShowing())
			searchDialog.dismissDialog();
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
		if (matcher != null)
			matcher.clearKeyMap();
		// Clears the static PttService flag too, in case the screen is destroyed while PTT is
		// still down.
		if (pttHeld) {
			pttHeld = false;
			PttService.pttKeyHeld = false;
		}
		super.onDestroy();
	}

	// after ms, the screen closes if the service is idle (67 == 0)
	final void scheduleTimeout(int ms) {
		// Cancelling first keeps a single finish runnable pending, so the last call to
		// scheduleTimeout sets the deadline.
		cancelTimeout();
		finishRunnable = new CallFinishRunnable(this);
		uiHandler.postDelayed(finishRunnable, ms);
	}

	final void cancelTimeout() {
		if (finishRunnable != null) {
			uiHandler.removeCallbacks(finishRunnable);
			finishRunnable = null;
		}
	}

	/**
	 * Returns 0, the idle value, when the service is not connected or the command throws, so
	 * callers treat failure as no call.
	 */
	private int readCallState() {
		int state = 0;
		try {
			if (serviceConnected)
				state = pttService.sendCommand(67);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	final void initButtonState() {
		int state = readCallState();
		if (state == 0) {
			// no call left to end
			screenPttEnabled = true;
			setButtonState(0);
		}
		// The cancel button shows only while command 67 reports a non-zero state.
		cancelButton.setVisibility(state != 0 ? View.VISIBLE : View.INVISIBLE);
	}

	// 0 idle, 2 I talk, -1 emergency request pending, other: service state
	final void setButtonState(int state) {
		buttonState = state;
		// Only states 2 and -1 select the button. For example, setButtonState(3) stores 3 but
		// leaves the button unselected.
		pttButton.setSelected(state == 2 || state == -1);
	}

	final void updateDisplayInfo(boolean peerChanged) {
		// The name is looked up again only when the peer changed or the view is blank; otherwise
		// the shown name is kept.
		if (peerChanged || TextUtil.isBlank(peerNameView.getText().toString()))
			peerNameView.setText(peerDisplayName());
		peerNameView.setTextColor(emergencyMode || callType == 3 ? Color.RED : Color.BLACK);
		talkerView.setText(peerSsid);
		// Private calls (type 1) never show a count. For example, a group call with retryCount 2
		// shows "2".
		countView.setText((callType != 1 && retryCount > 0) ? String.valueOf(retryCount) : "");
	}

	private String peerDisplayName() {
		if (TextUtil.isBlank(peerStr))
			return "";
		String name = "";
		// For example, "##abc##m1##m2" splits to "", "abc", "m1", "m2", so the memo "##abc" is
		// looked up. Without a name, removing "##abc" leaves "##m1##m2" as the label.
		if (peerStr.startsWith("##")) {
			String[] ids = peerStr.split("##");
			if (ids.length > 1)
				name = contactDb.findMemoBySsid("##" + ids[1]).name;
			if (TextUtil.isBlank(name))
				name = peerStr.replace("##" + (ids.length > 1 ? ids[1] : ""), "");
		} else if (peerStr.startsWith("#")) {
			// Groups are looked up by the whole string, for example "#12", and fall back to that
			// string when no name is stored.
			name = contactDb.findMemoBySsid(peerStr).name;
			if (TextUtil.isBlank(name))
				name = peerStr;
		} else {
			// Private peers are normalized before the contact lookup, but the fallback label is
			// the raw peerStr.
			name = contactDb.findPersonBySsid(normalizeSsid(peerStr)).name;
			if (TextUtil.isBlank(name))
				name = peerStr;
		}
		return name;
	}

	final boolean requestPttOn(int type, String peer) {
		if (!screenPttEnabled)
			return false;
		boolean ok = AtvSos.setPeerCall(this, type, peer);
		if (ok)
			pttOnRequested = true;
		return ok;
	}

	// the emergency call's PTT (CallEmergencyConfirmListener): held as the PTT button's, until its release
	final void startPtt() {
		// If the request fails, the finish runnable is posted after 10 ms, so the screen closes at
		// once when the service is idle.
		if (requestPttOn(callType, peerStr)) {
			pttHeld = true;
			PttService.pttKeyHeld = true;
		} else
			scheduleTimeout(10);
	}

	final void setPttState(boolean on) {
		if (on) {
			// request the floor again in the current call
			requestPttOn(callType, peerStr);
			return;
		}
		pttOnRequested = false;
		try {
			if (serviceConnected)
				pttService.sendCommand(4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the talking state 2 drops to idle. A pending emergency state -1 or a service state
		// is kept, so the button stays selected for -1.
		setButtonState(buttonState == 2 ? 0 : buttonState);
	}

	// the call is over
	final void refreshCallState() {
		connectTimerView.reset();
		peerSsid = "";
		retryCount = 0;
		setButtonState(0);
		recordButton.setVisibility(View.GONE);
		updateDisplayInfo(false);
		// Only dial mode (any case) goes back to the keypad; the in-call modes keep the call panel
		// until the timeout closes the screen.
		if (mode.equalsIgnoreCase("dial")) {
			inCallLayout.setVisibility(View.GONE);
			dialLayout.setVisibility(View.VISIBLE);
		}
		scheduleTimeout(10000);
	}

	final void restoreCallLayout() {
		talkerView.setText("");
		countView.setText("");
		// The record indicator follows the static PttService.recordFileName: it is visible while
		// that name is set.
		recordButton.setVisibility(PttService.recordFileName != null ? View.VISIBLE : View.GONE);
	}

	final boolean validateDialInput() {
		// Fails only when both the typed input and peerStr are blank, so a target set by the
		// intent passes with empty input.
		if (TextUtil.isBlank(inputNumberView.getText().toString()) && TextUtil.isBlank(peerStr)) {
			AlertDialogHelper.showLongToast(this, R.string.msg_invalid_number);
			return false;
		}
		return true;
	}

	// takes the typed number as the call target and shows the in-call panel
	final void confirmDialInput() {
		String input = inputNumberView.getText().toString();
		// A UDG target is never replaced by typed text. For example, typing "#5" gives callType 2
		// and "1234" gives 1; input equal to peerStr changes nothing.
		if (callType != 4 && !TextUtil.isBlank(input) && !input.equals(peerStr)) {
			peerStr = input;
			callType = input.startsWith("#") ? 2 : 1;
		}
		if (dialLayout.getVisibility() == View.VISIBLE) {
			dialLayout.setVisibility(View.GONE);
			inCallLayout.setVisibility(View.VISIBLE);
			restoreCallLayout();
		}
		updateDisplayInfo(true);
	}

	final boolean validateGroupInput() {
		int groupNum = 0;
		try {
			// "#12" yields 12. A blank or non-numeric peerStr throws, which is caught and leaves 0
			// for the validity check.
			groupNum = Integer.parseInt(peerStr.substring(1));
		} catch (Exception e) {
		}
		return AtvSos.isValidRentalNumber(this, groupNum);
	}

	// ActivityInfo orientation of the current rotation (as AlertDialogHelper.applyOrientation)
	final int getScreenOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// For example, at ROTATION_90 a 1280x720 display gives LANDSCAPE and a 720x1280 one gives
		// REVERSE_PORTRAIT. The default case covers ROTATION_0.
		switch (display.getRotation()) {
			case Surface.ROTATION_90:
				return size.x <= size.y ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			case Surface.ROTATION_180:
				return size.y > size.x ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			case Surface.ROTATION_270:
				return size.x > size.y ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			default:
				return size.y > size.x ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}

	// call-alert result (114), as AtvMain.updateAlertState
	final void onCallResult(int res) {
		if (alertListener != null)
			alertListener.onStateChanged(res == 0);
		try {
			pttService.signal(res == 0 ? 0 : 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The toast appears only while sendDialog is still up. A later result reaches only the
		// listener and the service.
		if (sendDialog != null && sendDialog.isShowing()) {
			DialogUtils.dismissQuietly(sendDialog);
			String title = getResources().getString(R.string.textmsg_callalert);
			String message = getResources().getString(res == 0 ? R.string.textmsg_alertsuccess : R.string.textmsg_alertfail);
			new TitledToast(this).showTitledMessage(title, message);
		}
	}

	final void showAlert(String ssid, StateListener listener) {
		// The listener is stored before the target is sent, so onCallResult can notify it when the
		// result arrives.
		alertListener = listener;
		sendTarget(ssid);
	}

	// reload the search records and search the current input again
	final void reloadSearch() {
		allRecords = null;
		updateSearchList(inputNumberView.getText().toString());
	}

	// first service connection for this intent: window flags, the mode is handled once
	final void applyDimState() {
		allowDim = false;
		// Both window flags are added or cleared together, so turning the preference off also lets
		// the screen sleep again.
		if (sPrefs.getBoolean("useSkipLockScreen", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	// message 2000: nothing in the tree sends it
	final void runPendingAction() {
		DebugLog.trace();
	}

	final void updateSearchList(String query) {
		// A blank query hides the row without loading any records.
		if (TextUtil.isBlank(query)) {
			searchRow.setVisibility(View.GONE);
			return;
		}
		if (allRecords == null)
			allRecords = loadSearchRecords();
		ArrayList list = matcher.filterItems(query, allRecords);
		if (list.isEmpty()) {
			searchRow.setVisibility(View.GONE);
			return;
		}
		ContactRecord first = (ContactRecord) list.get(0);
		// For a UDG record the udgs list is shown without its first "##". For example, "##m1##m2"
		// becomes "m1##m2".
		String shown = first.ssid.startsWith("##") ? first.udgs.replaceFirst("##", "") : first.ssid;
		searchResultView.setText(TextUtil.isBlank(first.name) ? shown : first.name + " " + shown);
		searchResultView.setOnClickListener(new CallNumberClickListener(this, first.ssid, first.udgs));
		// Only the first match is shown inline. The more button appears for two or more matches
		// and gets the full list and the query length.
		searchMoreButton.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
		searchMoreButton.setOnClickListener(new CallListClickListener(this, list, query.length()));
		searchRow.setVisibility(View.VISIBLE);
	}

	// contacts, groups "#N" and UDGs "##crc" as search records
	private ArrayList loadSearchRecords() {
		ArrayList records = new ArrayList();
		// The UI language decides the contact sort order in selectContacts. Contacts come first,
		// then groups, and contacts get an empty udgs.
		String language = getResources().getConfiguration().locale.getLanguage();
		for (Iterator it = contactDb.selectContacts(language).iterator(); it.hasNext();) {
			Person person = (Person) it.next();
			records.add(newRecord(person, person.name, person.imagePath, ""));
		}
		for (Iterator it = contactDb.getGroups().iterator(); it.hasNext();) {
			Memo memo = (Memo) it.next();
			records.add(newRecord(memo, memo.name, memo.imagePath, memo.udgs));
		}
		return records;
	}

	/**
	 * Builds a fresh ContactRecord whose id and ssid come from the source record and whose other
	 * fields come from the arguments.
	 */
	private static ContactRecord newRecord(Record from, String name, String imagePath, String udgs) {
		ContactRecord rec = new ContactRecord();
		rec.id = from.id;
		rec.ssid = from.ssid;
		rec.name = name;
		rec.imagePath = imagePath;
		rec.udgs = udgs;
		return rec;
	}

	// key hold over 3 s (CallTimeoutTask, timer thread); no key hold action is known for this screen
	final void onScanTimeout() {
		DebugLog.trace();
	}

	final void onActionButtonClick() {
		AlertDialogHelper helper = new AlertDialogHelper();
		// In a group call the button offers the emergency call menu; in every other case it acts
		// on the typed number.
		if (inCallLayout.getVisibility() == View.VISIBLE && callType == 2) {
			helper.setListener(new CallEmergencyDialogListener(this));
			helper.showCallMenuWithText(this, getResources().getString(R.string.textmsg_emergencycallenglish));
			return;
		}
		String ssid = inputNumberView.getText().toString();
		// Blank input and group numbers starting with "#" get no menu.
		if (TextUtil.isBlank(ssid) || ssid.startsWith("#"))
			return;
		if (ssid.startsWith("*")) {
			// "*N": short code N for the server (command 11), after a confirm
			int code;
			try {
				code = Integer.parseInt(ssid.substring(1));
			} catch (NumberFormatException e) {
				// A code that is not a number, such as "*a", returns without showing anything.
				return;
			}
			helper.setListener(new CallSendShortListener(this, code));
			helper.showCallMenuWithText(this, getResources().getString(R.string.textmsg_send_short_code, code));
			return;
		}
		// The flag tells showCallMenu whether the normalized number is already stored as a
		// contact.
		boolean exists = contactDb.findPersonBySsid(normalizeSsid(ssid)).id > 0;
		helper.setListener(new CallSsidDialogListener(this, ssid));
		helper.showCallMenu(this, exists);
	}
}

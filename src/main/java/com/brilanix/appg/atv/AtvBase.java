/*
 * Base activity for the app's screens. Its onCreate loads the shared preferences, starts and binds
 * the PTT service, measures the screen and finds the common title-bar views, then calls the
 * subclass hooks in a fixed order. It keeps four selected group slots (Group1 to Group4) in
 * preferences and reconciles them with the service by sending packets whose 8-byte buffers are
 * then read back as slot values. Hardware keys are routed through it: PTT keys start calls
 * according to the quickPTT setting, holding back opens the home screen, and volume keys open a
 * volume screen or unmute. Static fields hold the preferences, own id and group list shared by
 * every screen, and every activity started from here gets FLAG_ACTIVITY_CLEAR_TOP added.
 */
package com.brilanix.appg.atv;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanix.appg.atv.setting.AtvSetting;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.SlideSwitch;
import com.brilanix.appg.util.ViewFactory;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.IRemoteService;
import com.brilanix.ptalksvc.IRemoteServiceCallback;
import com.brilanix.ptalksvc.PttService;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public abstract class AtvBase extends FragmentActivity {

	public AudioManager audioManager;

	/**
	 * Most methods here test serviceConnected, not this reference, before calling the service.
	 */
	public IRemoteService pttService = null;
	public boolean serviceConnected = false;
	public Handler handler = null;

	/**
	 * Passed to unregisterCallback in onDestroy together with pttCallback.
	 */
	protected boolean registered = false;

	protected LinearLayout topTitleBar = null;
	public TextView topTitle = null;
	protected Button topLeftButton = null;
	protected ImageButton topRightButton1 = null;
	protected ImageButton topRightButton2 = null;
	protected ImageButton topRightButton3 = null;
	protected ImageButton topRightButton4 = null;

	protected SlideSwitch slideSwitch = null;

	/**
	 * Holds width and height in pixels, in that order, measured once in onCreate.
	 */
	protected int[] screenSize = null;
	protected double screenDiagonalInches = 0.0;

	/**
	 * Both values are copied from PttService statics at creation time and are not refreshed later;
	 * pttInitialMode is the mode handed to handleVolumeKey.
	 */
	public int pttInitialMode = 0;
	public int pttInitialState = 0;

	/**
	 * While true, onKeyDown and onKeyUp stop treating PTT keys specially.
	 */
	protected boolean suppressKeys = false;

	protected HistoryDatabase historyDb = null;
	public ContactDatabase contactDb = null;

	String className = null;

	protected IRemoteServiceCallback pttCallback = new AtvBaseCallback(this);

	protected ServiceConnection serviceConnection = new BaseServiceConnection(this);

	/**
	 * The same listener object is registered on sPrefs in onCreate and removed in onDestroy.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new BasePrefsChangeListener(this);

	public static String formatSsid(long ssid) {
		return PttService.formatIdShort(ssid);
	}

	/**
	 * Parses the string and reformats it in the short form, so its output matches formatSsid
	 * applied to the parsed value.
	 */
	public static String normalizeSsid(String str) {
		return PttService.formatIdShort(PttService.parseId(str));
	}

	public static long parseSsid(String str) {
		return PttService.parseId(str);
	}

	public static String encodeSsid(long ssid) {
		return PttService.formatId(ssid);
	}

	/**
	 * Checksums a list of Long ids by writing each one as 8 big-endian bytes and running CRC32
	 * over the whole buffer, so the result depends only on the set of values, not on their input
	 * order; any element that is not a Long throws ClassCastException.
	 */
	public static long groupListChecksum(ArrayList list) {
		// Sorts the caller's list in place; saveGroupList relies on this order when it rebuilds
		// the group string afterwards.
		Collections.sort(list);

		ByteBuffer buf = ByteBuffer.allocate(list.size() * 8);

		for (Iterator it = list.iterator(); it.hasNext();)
			buf.putLong((Long) it.next());

		Checksum checksum = new CRC32();
		checksum.update(buf.array(), 0, buf.capacity());

		// CRC32 values already fit in 32 bits, so the mask leaves the result unchanged.
		return checksum.getValue() & 0xffffffffl;
	}

	/**
	 * The headset hook, the detected device PTT code and space always count as PTT keys; the other
	 * keys count only when their preference flag is on.
	 */
	public static boolean isPttKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == sPttKeyCode)
			return true;
		if (keyCode == KeyEvent.KEYCODE_SPACE)
			return true;
		// Preferences are read on every call, so sPrefs must already be set by some onCreate or
		// this throws NullPointerException.
		boolean useVolumeUp = sPrefs.getBoolean("useVolumeUpKey", false);
		boolean useVolumeDown = sPrefs.getBoolean("useVolumeDownKey", false);
		boolean useSearch = sPrefs.getBoolean("useSearchKey", false);
		boolean useCamera = sPrefs.getBoolean("useCameraKey", false);
		boolean useCustom = sPrefs.getBoolean("useCustomKey", false);
		int customKeyCode = sPrefs.getInt("customKey", 0);

		if (useVolumeUp && keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			return true;
		if (useVolumeDown && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			return true;
		if (useSearch && keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		if (useCamera && keyCode == KeyEvent.KEYCODE_CAMERA)
			return true;
		// customKey defaults to 0, so enabling the custom key without storing a code makes key
		// code 0 match.
		if (useCustom && keyCode == customKeyCode)
			return true;

		return false;
	}

	protected abstract void setupViews();

	protected abstract void setupListeners();

	protected abstract void setupData();

	protected abstract void setupState();

	/**
	 * Returning false makes onCreate finish the activity right after setupViews, skipping the
	 * other three hooks.
	 */
	protected boolean canStart() {
		return true;
	}

	/**
	 * Called from syncGroupsFromServer only when the slots needed no change.
	 */
	protected void onGroupsChanged() {

	}

	/**
	 * onKeyUp ignores the value returned here.
	 */
	protected boolean handleMenuKey() {
		return true;
	}

	public void onCallEnded() {

	}

	protected void onPreferencesChanged() {

	}

	private LinearLayout contentLayout = null;

	/**
	 * A cancelled Timer cannot be rescheduled, so onKeyDown creates a new one for each back-key
	 * hold.
	 */
	private Timer holdTimer = null;
	private BaseElapsedTask holdTask = null;

	long holdStartTime = 0;
	long holdDuration = 0;
	/**
	 * True while no back-key hold is being timed; onKeyDown clears it on the first back press and
	 * onKeyUp sets it again on release.
	 */
	private boolean firstBackPress = true;

	public static boolean sPttEnabled = false;
	public static long sMySsid = 0;
	/**
	 * 0 means not yet looked up; -1 means the lookup found no PTT key code.
	 */
	public static int sPttKeyCode = 0;
	public static int sLastCode = 0;
	/**
	 * Shared by every screen; each onCreate reassigns it to the same named preferences file.
	 */
	public static SharedPreferences sPrefs = null;
	public static Activity sActivity = null;
	public static String sCallerName = null;
	public static ArrayList sGroupList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		className = this.getClass().getName();

		// Must come before startServiceBind, which reads the re_auth preference from sPrefs.
		sPrefs = getSharedPreferences("PTalk_preferences", MODE_PRIVATE);
		sPrefs.registerOnSharedPreferenceChangeListener(prefChangeListener);

		startServiceBind();

		setContentView(R.layout.appg_atv_base);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();

		WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);

		screenSize = new int[2];
		screenSize[0] = dm.widthPixels;
		screenSize[1] = dm.heightPixels;

		// Width and height in inches from pixels over dpi; for 1080 x 1920 at 480 dpi, x = 2.25
		// and y = 4.0, giving a diagonal of about 4.59.
		double x = (double) screenSize[0] / (double) dm.densityDpi, y = (double) screenSize[1] / (double) dm.densityDpi;
		screenDiagonalInches = Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0));

		topTitleBar = (LinearLayout) findViewById(R.id.baseTopTitle);
		topTitle = (TextView) findViewById(R.id.txtTopTitle);
		topTitle.setSelected(true);
		topLeftButton = (Button) findViewById(R.id.btnTopLeft);
		topRightButton1 = (ImageButton) findViewById(R.id.btnTopRight1);
		topRightButton2 = (ImageButton) findViewById(R.id.btnTopRight2);
		topRightButton3 = (ImageButton) findViewById(R.id.btnTopRight3);
		topRightButton4 = (ImageButton) findViewById(R.id.btnTopRight4);
		contentLayout = (LinearLayout) findViewById(R.id.baseLinear);

		// An empty or missing mySSID string is handed to parseSsid unchanged.
		sMySsid = parseSsid(sPrefs.getString("mySSID", ""));

		pttInitialMode = PttService.audioOutputType;
		pttInitialState = PttService.streamType;

		contactDb = ContactDatabase.getInstance(this);
		historyDb = HistoryDatabase.getInstance(this);

		// look up a device specific PTT key code, if the platform defines one
		if (sPttKeyCode == 0) {
			// Set before the lookup so the reflection runs at most once per process, even when
			// nothing is found or an exception is thrown.
			sPttKeyCode = -1;
			try {
				Class clazz = Class.forName(KeyEvent.class.getName());
				Field[] fields = clazz.getFields();

				for (Field field : fields) {
					if (!field.getName().startsWith("KEYCODE"))
						continue;
					if (!field.getName().contains("PTT"))
						continue;

					// When several public KEYCODE fields contain PTT, the last one in reflection
					// order wins.
					sPttKeyCode = field.getInt(null);
				}

			} catch (Exception e) {
			}
		}

		// setupViews always runs; listeners, data and state are set up only when canStart allows
		// the screen to run.
		setupViews();
		if (canStart()) {
			setupListeners();
			setupData();
			setupState();
		} else
			finish();
	}

	protected final void inflatePanel(int resId) {
		// Ids of 0 or below are ignored; the inflated view fills the baseLinear container.
		if (resId > 0) {
			View view = ViewFactory.inflate(this, resId);
			if (view != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				contentLayout.addView(view, lp);
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		(new StringBuilder()).append(className).append(" requestCode=").append(requestCode).append(" // resultCode=").append(resultCode);
		DebugLog.trace();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startServiceBind() {
		(new StringBuilder("AtvBase startServiceBind :")).append(className).append(" : mServiceConnected:").append(serviceConnected);
		DebugLog.trace();

		// Both starts and binds the service, so the service keeps running after this activity
		// unbinds.
		if (serviceConnected == false) {
			Intent serviceIntent = new Intent(AtvBase.this, PttService.class);
			serviceIntent.setAction("com.brilanix.ptalksvc.start");
			if (sPrefs.getString("re_auth", "no").equals("yes"))
				serviceIntent.putExtra("re_auth", "P2");
			startService(serviceIntent);
			// Bound on the application context, which is why onDestroy unbinds through the same
			// context.
			getApplicationContext().bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The orientation is stored as a string; a non-numeric value makes parseInt throw
		// NumberFormatException here.
		if (getRequestedOrientation() != Integer.parseInt(sPrefs.getString("screenOrientation", "1")))
			setRequestedOrientation(Integer.parseInt(sPrefs.getString("screenOrientation", "1")));

	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onDestroy() {
		(new StringBuilder("onDestroy : ")).append(className);
		DebugLog.trace();

		// Unregisters the callback before unbinding; a failed unregister is only printed and
		// unbinding still goes ahead.
		if (serviceConnected == true) {
			try {
				pttService.unregisterCallback(pttCallback, registered);
			} catch (RemoteException re) {
				re.printStackTrace();
			}
			serviceConnected = false;
			getApplicationContext().unbindService(serviceConnection);
		}

		sPrefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
		// Stops a pending back-hold timer so it cannot fire after the activity is gone.
		if (holdTimer != null)
			holdTimer.cancel();

		super.onDestroy();
	}

	/**
	 * Returns false without changes when the group already sits in slot 1, for example Group1 = 5
	 * and group "#5"; otherwise it puts the group in slot 1 and pushes the slots to the service.
	 */
	public final Boolean selectGroup(String group) {
		DebugLog.trace();

		int selectedGroup1 = sPrefs.getInt("Group1", 0);
		int selectedGroup2 = sPrefs.getInt("Group2", 0);
		int selectedGroup3 = sPrefs.getInt("Group3", 0);
		int selectedGroup4 = sPrefs.getInt("Group4", 0);

		DebugLog.trace();
		DebugLog.trace();
		DebugLog.trace();
		DebugLog.trace();

		if (group.equalsIgnoreCase("#" + selectedGroup1)) {
			return false;
		}
		changePrefGroup(1, group, 1);
		syncGroupsToServer();
		return true;
	}

	/**
	 * Edits the slot preferences: prefindex 1 handles slot 1 alone and prefindex 2 handles slots 2
	 * to 4; isPlus 1 adds and isPlus 0 removes; any other prefindex commits an empty edit.
	 */
	public static void changePrefGroup(int prefindex, String group, int isPlus) {
		(new StringBuilder("change_prefGroup type:")).append(prefindex).append(", group:").append(group).append(", flag:").append(isPlus);
		DebugLog.trace();

		// Every "#" is removed before parsing; a group that is not numeric after that throws
		// NumberFormatException.
		int settingsgroup = Integer.parseInt(group.replace("#", ""));

		Editor editor = sPrefs.edit();

		if (prefindex == 1) {
			// With the rental flag set, slot 1 is overwritten whatever isPlus is, so removal is
			// not possible here.
			if (hasRentalFlag()) {
				editor.putInt("Group1", settingsgroup);
			} else {
				int selectedGroup1 = sPrefs.getInt("Group1", 0);
				// Removal clears slot 1 only when it holds this group; any other isPlus value
				// leaves it alone.
				if (isPlus == 1) {
					editor.putInt("Group1", settingsgroup);
				} else if (isPlus == 0 && settingsgroup == selectedGroup1) {
					editor.putInt("Group1", 0);
				}
			}
		} else if (prefindex == 2) {
			int selectedGroup2 = sPrefs.getInt("Group2", 0);
			int selectedGroup3 = sPrefs.getInt("Group3", 0);
			int selectedGroup4 = sPrefs.getInt("Group4", 0);
			if (isPlus == 1) {
				// Adding group 99 does nothing when it already sits in slot 2, 3 or 4, and
				// replaces slot 2 when all three are full; other groups take the first empty slot
				// of 2 and 3, else overwrite slot 4.
				if (settingsgroup == 99 && (selectedGroup2 == 99 || selectedGroup3 == 99 || selectedGroup4 == 99)) {
				} else if (settingsgroup == 99 && selectedGroup2 != 0 && selectedGroup3 != 0 && selectedGroup4 != 0) {
					editor.putInt("Group2", settingsgroup);
				} else if (selectedGroup2 == 0)
					editor.putInt("Group2", settingsgroup);
				else if (selectedGroup3 == 0)
					editor.putInt("Group3", settingsgroup);
				else
					editor.putInt("Group4", settingsgroup);
			} else {
				// Removal shifts the later slots left and zeroes slot 4; for example 7, 8, 9 with
				// 7 removed becomes 8, 9, 0.
				if (selectedGroup2 == settingsgroup) {
					editor.putInt("Group2", selectedGroup3);
					editor.putInt("Group3", selectedGroup4);
					editor.putInt("Group4", 0);
				} else if (selectedGroup3 == settingsgroup) {
					editor.putInt("Group3", selectedGroup4);
					editor.putInt("Group4", 0);
				} else if (selectedGroup4 == settingsgroup) {
					editor.putInt("Group4", 0);
				}
			}
		}
		editor.commit();
	}

	/**
	 * Clears only the first slot, checked from 1 to 4, that holds aGroup; later duplicates remain.
	 */
	public static void clearGroup(int aGroup) {
		Editor e = sPrefs.edit();
		int group1 = sPrefs.getInt("Group1", 0);
		int group2 = sPrefs.getInt("Group2", 0);
		int group3 = sPrefs.getInt("Group3", 0);
		int group4 = sPrefs.getInt("Group4", 0);
		if (group1 == aGroup)
			e.putInt("Group1", 0);
		else if (group2 == aGroup)
			e.putInt("Group2", 0);
		else if (group3 == aGroup)
			e.putInt("Group3", 0);
		else if (group4 == aGroup)
			e.putInt("Group4", 0);
		e.commit();
	}

	public static void readSlots(ByteBuffer dataBuf, short[] slots) {
		// Reads four big-endian shorts from the current position and keeps their low 10 bits (0 to
		// 1023); for example 0x8405 becomes 5. clear() then rewinds the buffer for reuse without
		// erasing it.
		for (int i = 0; i < 4; i++)
			slots[i] = (short) (dataBuf.getShort() & 0x03ff);
		((Buffer) dataBuf).clear();
	}

	/**
	 * Rewinds first so the four values always land in bytes 0 to 7; each int is cast to 16 bits.
	 */
	private static void writeSlots(int[] groups, ByteBuffer dataBuf) {
		((Buffer) dataBuf).clear();
		for (int i = 0; i < 4; i++)
			dataBuf.putShort((short) groups[i]);
	}

	// mpref에서 서버로 전송
	public final void syncGroupsToServer() {
		// Sends packet 0x51 with an 8-byte buffer, reads that buffer back as the server's slots,
		// and sends the preference slots with packet 0x06 only when the two sets disagree.
		DebugLog.trace();

		if (serviceConnected == false)
			return;

		try {
			ByteBuffer dataBuf = ByteBuffer.allocate(8);
			pttService.sendPacket(0x51, dataBuf.array());

			int[] mpGroups = new int[] { 0, 0, 0, 0 };
			mpGroups[0] = sPrefs.getInt("Group1", 0);
			mpGroups[1] = sPrefs.getInt("Group2", 0);
			mpGroups[2] = sPrefs.getInt("Group3", 0);
			mpGroups[3] = sPrefs.getInt("Group4", 0);

			boolean same = true;
			short[] serverSlots = new short[4];
			Arrays.fill(serverSlots, (short) 0);

			// The buffer still holds its initial zero position, so the read starts at byte 0.
			readSlots(dataBuf, serverSlots);

			(new StringBuilder("mpref ")).append(mpGroups[0]).append(", ").append(mpGroups[1]).append(", ").append(mpGroups[2]).append(", ").append(mpGroups[3]);
			DebugLog.trace();
			(new StringBuilder("server ")).append(serverSlots[0]).append(", ").append(serverSlots[1]).append(", ").append(serverSlots[2]).append(", ").append(serverSlots[3]);
			DebugLog.trace();

			// Counts must match first: preferences 5, 7, 0, 0 and server 5, 7, 5, 0 both count 2
			// (two empties, versus one duplicate pair plus one empty), so they are equal.
			if (countInvalidSlots(serverSlots) != countInvalidGroups(mpGroups))
				same = false;

			// Every non-zero preference group must also appear somewhere in the server slots; slot
			// order does not matter.
			for (int i = 0; i < 4; i++) {
				if ((mpGroups[i] != 0) && findServerSlot(mpGroups[i], serverSlots) == -1) {
					same = false;
					break;
				}
			}

			if (!same) {
				DebugLog.trace();
				writeSlots(mpGroups, dataBuf);
				pttService.sendPacket(0x06, dataBuf.array());
			} else {
				DebugLog.trace();
			}
		} catch (RemoteException re) {
			re.printStackTrace();
		}
	}

	/**
	 * Searches slots 1 to 3 only, so a match in slot 0 (Group1) is never reported.
	 */
	private static int findGroupSlot(int aGroup, int[] groups) {
		for (int i = 1; i < 4; i++)
			if (groups[i] == aGroup)
				return i;
		return -1;
	}

	/**
	 * Unlike findGroupSlot, all four slots are searched.
	 */
	private static int findServerSlot(int aGroup, short[] groups) {
		for (int i = 0; i < 4; i++)
			if (groups[i] == aGroup)
				return i;
		return -1;
	}

	// counts duplicated and empty slots
	private static int countInvalidSlots(short[] groups) {
		// Every equal non-zero pair is counted, then each zero; for example 4, 4, 4, 0 has three
		// pairs and one empty, giving 4.
		int retVal = 0;

		for (int i = 0; i < 4;) {
			for (int j = i + 1; j < 4; j++)
				if (groups[i] != 0 && groups[i] == groups[j])
					retVal++;

			i++;
		}

		for (int i = 0; i < 4; i++) {
			if (groups[i] == 0)
				retVal++;
		}

		return retVal;
	}

	// counts duplicated and empty slots
	private static int countInvalidGroups(int[] groups) {
		// Same count as countInvalidSlots, for int slot values.
		int retVal = 0;

		for (int i = 0; i < 4;) {
			for (int j = i + 1; j < 4; j++)
				if (groups[i] != 0 && groups[i] == groups[j])
					retVal++;
			i++;
		}

		for (int i = 0; i < 4; i++) {
			if (groups[i] == 0)
				retVal++;
		}

		return retVal;
	}

	/**
	 * Fetches a group mask and the server slots, repairs the preference slots against the mask and
	 * group 99 rules, stores the groups, then either saves and sends the repaired slots or calls
	 * onGroupsChanged.
	 */
	public void syncGroupsFromServer() {
		DebugLog.trace();

		if (serviceConnected == false)
			return;

		ContactDatabase store = ContactDatabase.getInstance(this);

		try {
			int[] mpgroups = new int[] { 0, 0, 0, 0 };

			ByteBuffer dataBuf = ByteBuffer.allocate(8);

			byte[] groupMask = new byte[1024];
			// The 1024-byte array is passed with packet 0x40 and afterwards read as a per-group
			// mask, where a positive byte means the group is present.
			pttService.sendPacket(0x40, groupMask);

			// only the first 256 entries are used
			for (int i = 256; i < 1024; i++)
				groupMask[i] = 0x00;

			// The slots are fetched after the mask, using the same 8-byte buffer scheme as
			// syncGroupsToServer.
			pttService.sendPacket(0x51, dataBuf.array());

			mpgroups[0] = sPrefs.getInt("Group1", 0);
			mpgroups[1] = sPrefs.getInt("Group2", 0);
			mpgroups[2] = sPrefs.getInt("Group3", 0);
			mpgroups[3] = sPrefs.getInt("Group4", 0);

			// Rental_Group_99 defaults to 1, so only an explicit other value disables the rental
			// handling below.
			int rentalGroupChannel99 = sPrefs.getInt("Rental_Group_99", 1);
			short[] serverslots = new short[4];
			Arrays.fill(serverslots, (short) 0);

			readSlots(dataBuf, serverslots);

			(new StringBuilder("mpref ")).append(mpgroups[0]).append(", ").append(mpgroups[1]).append(", ").append(mpgroups[2]).append(", ").append(mpgroups[3]);
			DebugLog.trace();
			(new StringBuilder("server ")).append(serverslots[0]).append(", ").append(serverslots[1]).append(", ").append(serverslots[2]).append(", ").append(serverslots[3]);
			DebugLog.trace();
			(new StringBuilder("mpref in server ")).append(groupMask[mpgroups[0] & 0xff]).append(", ").append(groupMask[mpgroups[1] & 0xff]).append(", ").append(groupMask[mpgroups[2] & 0xff])
					.append(", ").append(groupMask[mpgroups[3] & 0xff]);
			DebugLog.trace();

			Boolean sync = true;

			// For example, when mask[99] is positive, the rental flag is set, and slots 1 to 3
			// hold 3, 12, 0, 0 with no 99, group 99 goes into the first free slot among 1 to 3
			// (here slot 2), or overwrites slot 2 (index 1) when none is free.
			if (groupMask[99] > 0 && hasRentalFlag() && rentalGroupChannel99 == 1) {
				int n99 = findGroupSlot(99, mpgroups);
				int freeSlot = findGroupSlot(0, mpgroups);
				if (n99 == -1) {
					if (freeSlot != -1)
						mpgroups[freeSlot] = 99;
					else
						mpgroups[1] = 99;
					sync = false;
				}
			} else {
				// Without group 99 in the mask it is removed from slots 1 to 3, shifting later
				// slots left; for example 3, 99, 12, 0 becomes 3, 12, 0, 0.
				if (groupMask[99] == 0) {
					int n99 = findGroupSlot(99, mpgroups);

					if (n99 >= 0) {
						if (n99 == 1) {
							mpgroups[1] = mpgroups[2];
							mpgroups[2] = mpgroups[3];
						} else if (n99 == 2) {
							mpgroups[2] = mpgroups[3];
						}
						mpgroups[3] = 0;
						sync = false;
					}
				}
			}

			// Any remaining slot whose group is absent from the mask is zeroed in place, without
			// shifting.
			for (int i = 0; i < 4; i++) {
				if (groupMask[mpgroups[i]] == 0 && mpgroups[i] != 0) {
					sync = false;
					mpgroups[i] = 0;
				}
			}

			// A group missing from the server slots also forces a resend, even when preferences
			// did not change.
			for (int i = 0; i < 4; i++) {
				if ((mpgroups[i] != 0) && findServerSlot(mpgroups[i], serverslots) == -1) {
					sync = false;
					break;
				}
			}

			// The contact database is updated on every run, whether or not the slots changed.
			store.updateGroups(groupMask, mpgroups);

			// Saves the repaired slots and sends them with packet 0x06 in a fresh buffer;
			// onGroupsChanged runs only on the other branch.
			if (!sync) {
				Editor editor = sPrefs.edit();

				editor.putInt("Group1", mpgroups[0]);
				editor.putInt("Group2", mpgroups[1]);
				editor.putInt("Group3", mpgroups[2]);
				editor.putInt("Group4", mpgroups[3]);
				editor.commit();
				(new StringBuilder("new selected group1:")).append(mpgroups[0]);
				DebugLog.trace();
				(new StringBuilder("new selected group2:")).append(mpgroups[1]);
				DebugLog.trace();
				(new StringBuilder("new selected group3:")).append(mpgroups[2]);
				DebugLog.trace();
				(new StringBuilder("new selected group3:")).append(mpgroups[3]);
				DebugLog.trace();

				dataBuf = ByteBuffer.allocate(8);
				writeSlots(mpgroups, dataBuf);
				pttService.sendPacket(0x06, dataBuf.array());
			} else
				onGroupsChanged();
		} catch (RemoteException re) {
			re.printStackTrace();
		}

	}

	public final void openMainScreen() {
		Intent intent = new Intent(this, AtvMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public final void openFourScreen() {
		Intent intent = new Intent(this, AtvFour.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public final void openSettings() {
		// Request code 0x1164 lets result handlers tell the settings screen apart from the call
		// screens, which use 1234.
		startActivityForResult(new Intent(this, AtvSetting.class), 0x1164);
	}

	/**
	 * Queries the API on each call and tests bit 8 of the result; hasSecondaryFlag tests bit 2 of
	 * the same query.
	 */
	public static boolean hasRentalFlag() {
		return (PtalkApi.PtalkApiCmd(63, null, 0) & 8) != 0;
	}

	public static boolean hasSecondaryFlag() {
		return (PtalkApi.PtalkApiCmd(63, null, 0) & 2) != 0;
	}

	/**
	 * Resumes the current call screen when the service reports a call, otherwise opens an outgoing
	 * call to peer and sends the call target.
	 */
	public final void startOutCall(Activity activity, String peer, int callType) {
		Intent intent = new Intent(activity, AtvCall.class);

		boolean inCall = false;

		DebugLog.trace();

		if (serviceConnected) {
			int state = 0;

			try {
				state = pttService.sendCommand(67);
			} catch (RemoteException re) {
				re.printStackTrace();
			}

			DebugLog.trace();

			// States 0 and 1 count as idle; any other state, for example 2, counts as in a call.
			// Without a service connection the call always counts as idle.
			inCall = state != 0 && state != 1;
		}

		if (inCall) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("Mode", "resumeCall");

			activity.startActivityForResult(intent, 1234);
			AlertDialogHelper.showLongToast(this, R.string.msg_already_in_call);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("Mode", "outCall");
			intent.putExtra("PeerStr", peer);
			intent.putExtra("CallType", callType);
			activity.startActivityForResult(intent, 1234);
			// The target is sent after the call screen is requested; sendCallTarget itself returns
			// early when the service is not connected.
			sendCallTarget(callType, peer);
		}
	}

	public final void resumeOrStartCall(Activity activity) {
		Intent intent = new Intent(activity, AtvCall.class);
		boolean inCall = false;

		DebugLog.trace();
		if (serviceConnected) {
			int state1 = 0;

			try {
				state1 = pttService.sendCommand(67);
			} catch (RemoteException re) {
				re.printStackTrace();
			}

			DebugLog.trace();

			// Stricter than startOutCall: states 0 to 3 all count as idle, and the outCall mode
			// here carries no peer or call type.
			inCall = state1 != 0 && state1 != 1 && state1 != 2 && state1 != 3;
		}

		if (inCall) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("Mode", "resumeCall");

			activity.startActivityForResult(intent, 1234);
			AlertDialogHelper.showLongToast(this, R.string.msg_already_in_call);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("Mode", "outCall");
			activity.startActivityForResult(intent, 1234);
		}
	}

	/**
	 * Call types 2 and 3 send a 2-byte target and type 1 a 4-byte target, both with packet 0x0a;
	 * any other type sends nothing.
	 */
	public final void sendCallTarget(int callType, String peer) {
		if (serviceConnected == false)
			return;

		try {
			if (callType == 2 || callType == 3)
			{
				ByteBuffer dataBuf = ByteBuffer.allocate(2);
				// The first character is dropped before parsing, for example "#12" gives 12, sent
				// as bytes 0x00 0x0C; parse failures and an empty peer end in the catch below.
				dataBuf.putShort((short) Integer.parseInt(peer.substring(1)));
				pttService.sendPacket(0x0a, dataBuf.array());
			} else if (callType == 1)
			{
				// Only the low 32 bits of the parsed id are sent.
				long ssid32 = parseSsid(peer);
				ByteBuffer dataBuf = ByteBuffer.allocate(4);
				dataBuf.putInt((int) ssid32);
				pttService.sendPacket(0x0a, dataBuf.array());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendTarget(CharSequence target) {

		(new StringBuilder("cs=")).append(target.toString());
		DebugLog.trace();

		if (serviceConnected == false)
			return;

		long ssid32 = 0l;

		// Only non-empty targets that do not start with "#" are handled; group targets are
		// ignored.
		if (target.length() != 0 && target.charAt(0) != '#') {
			String cs = target.toString();

			ssid32 = parseSsid(cs) & 0xffffffffl;

			if (ssid32 != 0) {
				ByteBuffer dataBuf = ByteBuffer.allocate(4);
				dataBuf.putInt((int) ssid32);

				try {
					int state = pttService.sendCommand(67);

					// Packet 7 is sent only in state 0; in any other state the handler gets
					// message 114 with arg1 14.
					if (state == 0) {
						pttService.sendPacket(7, dataBuf.array());
					} else {
						if (handler != null)
							handler.sendMessage(handler.obtainMessage(114, 14, 0));
					}
				} catch (RemoteException re) {
					re.printStackTrace();
				}
			} else {
				// An id that parses to 0 reports message 114 with arg1 1 instead of sending
				// anything.
				if (handler != null)
					handler.sendMessage(handler.obtainMessage(114, 1, 0));
			}
		}
	}

	protected static void saveGroupList(Person person, String csv, ContactDatabase store) {
		// Entries are separated by "##"; those that parse to 0 and repeated ids are skipped,
		// keeping first-seen order until the checksum sorts the list.
		String[] groupIds = csv.split("##");
		ArrayList groupList = new ArrayList();
		int cGroups = 0;

		for (String groupId : groupIds) {
			long ssid = parseSsid(groupId);
			ssid &= 0xffffffffl;

			if (ssid != 0 && !groupList.contains(ssid)) {
				groupList.add(ssid);
				cGroups++;
			}
		}

		// With no valid ids nothing is saved and person is left unchanged.
		if (cGroups == 0)
			return;

		long crc32 = groupListChecksum(groupList);

		DebugLog.print("CRC32 ".concat(String.valueOf(crc32)));
		person.udgs = "";
		// Rebuilds udgs from the sorted list, so ids parsing to 5, 3, 5 become "##" +
		// formatSsid(3) + "##" + formatSsid(5).
		for (Iterator i = groupList.iterator(); i.hasNext();) {
			Long ssid = (Long) i.next();
			person.udgs += "##" + AtvBase.formatSsid(ssid & 0xffffffffl);
		}
		// The group is stored under "##" followed by the decimal checksum, so any input with the
		// same set of ids maps to the same key.
		store.saveUserGroup((new StringBuilder("##")).append(String.valueOf(crc32)).toString(), person.udgs, person.name, person.nickname, person.imagePath, person.memo);

	}

	/**
	 * Returns true for both volume keys, consuming them, and false for every other key.
	 */
	public final boolean handleVolumeKey(int keyCode, int mode) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// In mode 3 the key only unmutes the service; it still returns true when the service
			// is not connected.
			if (mode == 3) {
				if (serviceConnected == false)
					return true;

				try {
					pttService.setMute(false);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return true;
			} else {
				// The volume screen gets +1 or -1 for the pressed direction and opens with no
				// transition animation.
				Intent intent = new Intent(this, AtvVolumn.class);
				intent.putExtra("volume", keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
				startActivity(intent);
				overridePendingTransition(0, 0);

				return true;
			}
		}

		return false;
	}

	@Override
	public void startActivity(Intent intent) {

		// Every launch through this activity, including the explicit flag sets elsewhere, gains
		// CLEAR_TOP, so activities above an existing instance of the target are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final int repeatCount = event.getRepeatCount();

		// Handles the first key-down and its first repeat; later repeats fall through to the
		// checks below.
		if (!suppressKeys && isPttKey(keyCode) && repeatCount <= 1) {
			int quickPTT = 0;

			try {
				// A missing or non-numeric quickPTT value leaves the mode at 0.
				quickPTT = Integer.parseInt(sPrefs.getString("quickPTT", "0"));
			} catch (Exception e) {
			}
			// Mode 0 redials the newest history record, appending its udgs when its call type is
			// 4; a record whose id is not positive starts nothing.
			if (quickPTT == 0) {
				HistoryRecord lastRecord = historyDb.getLastRecord();

				if (lastRecord.id > 0) {
					String channel = lastRecord.ssid;
					int type = lastRecord.callType;
					if (type == 4)
						channel += lastRecord.udgs;
					startOutCall(AtvBase.this, channel, type);
				}
			} else if (quickPTT == 1 || quickPTT == 2) {
				int destinationType = 2;

				String channel = sPrefs.getString("quickPTTSSID", "");

				// Mode 1 calls the stored target as type 2, or as type 4 with its udgs appended
				// when it starts with "##"; mode 2 calls it as type 1.
				if (quickPTT == 1) {
					if (channel.startsWith("##")) {
						channel += sPrefs.getString("quickPTTUDGS", "");
						destinationType = 4;
					}
				} else
					destinationType = 1;

				startOutCall(AtvBase.this, channel, destinationType);
			} else {
				AlertDialogHelper.showLongToast(this, R.string.textmsg_quick_ptt_is_disabled);
			}
			return true;
		} else if (keyCode == 267) {
			openSos();
		} else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
			Intent intent = new Intent(AtvBase.this, AtvCall.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("Mode", "channel");
			startActivityForResult(intent, 1234);

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press records the start and schedules the elapsed task after 1200 ms,
			// then every 1000 ms; repeated key-downs do not reschedule it.
			if (firstBackPress) {
				firstBackPress = false;
				holdDuration = 0;

				holdStartTime = System.currentTimeMillis();
				holdTimer = new Timer();
				holdTask = new BaseElapsedTask(this);
				holdTimer.schedule(holdTask, 1200l, 1000l);
			}

			// A back key-down seen once holdDuration has reached 2000 ms cancels the timer and
			// opens the home screen.
			if (holdDuration >= 2000l) {
				holdDuration = 0;
				holdTimer.cancel();
				openHome();
			}
		}

		// Volume keys reach here only when they are not acting as PTT keys, because that case has
		// already returned.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			return handleVolumeKey(keyCode, pttInitialMode);
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// PTT and volume key-ups are consumed so the key-down handling is not paired with a
		// default key-up action.
		if (!suppressKeys && isPttKey(keyCode))
			return true;
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			return true;
		else if (keyCode == KeyEvent.KEYCODE_MENU)
			handleMenuKey();
		else if (keyCode == KeyEvent.KEYCODE_BACK && !firstBackPress) {
			// Releasing back ends the hold; onKeyDown creates a new timer on the next press.
			firstBackPress = true;
			holdTimer.cancel();
		}
		return super.onKeyUp(keyCode, event);
	}

	protected void openSos() {

		DebugLog.trace();
		Intent sendIntent = new Intent(this, AtvSos.class);
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(sendIntent, 1234);
	}

	/**
	 * Pattern 3 is one 100 ms pulse; pattern 10 waits 0 ms, pulses 100 ms, pauses 50 ms and pulses
	 * 100 ms once (-1 means no repeat). Other values do nothing.
	 */
	protected final void vibrate(int pattern) {
		if (pattern == 3) {
			Vibrator v;
			v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			v.vibrate(100);
		} else if (pattern == 10) {
			long[] pattern_ = { 0, 100, 50, 100 };
			Vibrator v;
			v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			v.vibrate(pattern_, -1);
		}
	}

	protected final void openHome() {
		Intent intent;
		// showBasicScreen 1 selects the four-panel screen; any other value selects the main
		// screen.
		if (AtvBase.sPrefs.getInt("showBasicScreen", 0) == 1) {
			DebugLog.trace();
			intent = new Intent(this, AtvFour.class);
		} else {
			DebugLog.trace();
			intent = new Intent(this, AtvMain.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * The key is the prefix, an underscore and the slot, for example ("vol", 5) gives "vol_5";
	 * returns the result of commit.
	 */
	public static boolean saveIntSetting(int slot, String keyPrefix, int value) {
		Editor prefsEditor = sPrefs.edit();
		prefsEditor.putInt((new StringBuilder(String.valueOf(keyPrefix))).append("_").append(slot).toString(), value);
		return prefsEditor.commit();
	}

	public static void loadIntSettings(int settingArr[], String keyPrefix) {
		// Fills exactly 1024 entries with a default of 1, so settingArr must hold at least 1024
		// elements.
		for (int i = 0; i < 1024; i++)
			settingArr[i] = sPrefs.getInt((new StringBuilder(String.valueOf(keyPrefix))).append("_").append(i).toString(), 1);
	}

	/**
	 * Returns the members whose group is present in groupMask, and clears any dropped member's
	 * group from slots 1 to 3 without shifting the other slots.
	 */
	public final ArrayList filterRentalGroups(int groupMask[], ArrayList peers) {
		ArrayList keptPeers = new ArrayList();
		int groups[];
		Boolean isChanged;
		(groups = new int[4])[0] = sPrefs.getInt("Group1", 0);
		groups[1] = sPrefs.getInt("Group2", 0);
		groups[2] = sPrefs.getInt("Group3", 0);
		groups[3] = sPrefs.getInt("Group4", 0);
		isChanged = false;
		for (Iterator i = peers.iterator(); i.hasNext();) {
			int n;
			Memo member = (Memo) i.next();
			if (groupMask[member.group] == 0) {
				if ((n = findGroupSlot(member.group, groups)) != -1) {
					groups[n] = 0;
					(new StringBuilder("isChange group:")).append(member.group);
					DebugLog.trace();
					isChanged = true;
				}
				(new StringBuilder("Not Rental Group:")).append(member.group);
				DebugLog.trace();
			} else
				keptPeers.add(member);
		}

		// Only when a slot was cleared are the slots saved and sent with packet 6; exceptions from
		// the send are swallowed.
		if (isChanged) {

			DebugLog.trace();

			Editor editor = sPrefs.edit();

			editor.putInt("Group1", groups[0]);
			editor.putInt("Group2", groups[1]);
			editor.putInt("Group3", groups[2]);
			editor.putInt("Group4", groups[3]);
			editor.commit();

			try {
				ByteBuffer dataBuf = ByteBuffer.allocate(8);
				writeSlots(groups, dataBuf);
				pttService.sendPacket(6, dataBuf.array());
			} catch (Exception e) {
			}
		}
		return keptPeers;
	}
}

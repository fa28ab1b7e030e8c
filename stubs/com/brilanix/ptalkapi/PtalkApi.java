package com.brilanix.ptalkapi;

import android.os.Handler;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * STAND-IN for the maker's native PTT engine (the JNI library behind PtalkApiCmd / PtalkEncrypt) and for the
 * PTT server behind it. Neither can be had, so this class plays both inside the app process: it answers every
 * command from its input and its own state (account, registration, group slots, call, floor, presence) as the
 * callers in the tree use them, and posts the engine events (what/arg1/arg2) asynchronously to the Handler that
 * PttService registers with {@link #setEventHandler(Handler)}.
 * The static simulate* methods play another user's part (a member talking, a private call or a call alert
 * arriving) for a run or a test.
 */
public final class PtalkApi {

	/** Capability bits (cmd 63 / event 122). */
	public static final int CAP_UDG = 0x2, CAP_EMERGENCY = 0x4, CAP_RENTAL = 0x8, CAP_NO_OUTGOING = 0x10,
			CAP_NO_PRIVATE_OUTGOING = 0x40, CAP_NO_GROUP_OUTGOING = 0x100, CAP_CROSS_BUNCH = 0x800;

	/** Call states answered by cmd 67. */
	public static final int CALL_IDLE = 0, CALL_CONNECTED = 4;

	/** Floor states carried in 107/108 ((arg >> 8) & 0xff). */
	static final int FLOOR_FREE = 0, FLOOR_LISTEN = 1, FLOOR_TALK = 2;

	/** Time a call stays up after the last talk burst before the engine releases it (112). */
	public static long hangTimeMs = 10000L;

	private static Handler eventHandler;

	// server side: accounts that registered once (user id -> password key) and the reachability of peers
	private static final HashMap<String, String> accounts = new HashMap<String, String>();
	private static final HashMap<Long, Integer> peerStates = new HashMap<Long, Integer>(); // 0 offline, 1 online, 2 busy
	private static final boolean[] assignedGroups = new boolean[1024];
	private static int capabilities = CAP_UDG | CAP_EMERGENCY | CAP_CROSS_BUNCH;

	// client side
	private static boolean registered = false;
	private static long mySsid = 0;
	private static final short[] slots = new short[4];
	private static long[] presenceQuery = new long[0];
	private static boolean blockIncoming = false;
	private static int shortCode = -1; // the last short code the server received (cmd 11)

	// the call
	private static int callState = CALL_IDLE;
	private static int callType = 0;
	private static long callPeer = 0;
	private static long talker = 0;

	private static final Runnable hangTimer = new Runnable() {
		@Override
		public void run() {
			synchronized (PtalkApi.class) {
				if (callState != CALL_IDLE && talker == 0)
					endCall(0);
			}
		}
	};

	static {
		for (int g = 1; g < 256; g++)
			assignedGroups[g] = true;
	}

	private PtalkApi() {
	}

	/** The engine posts its events to this handler (PttService.onCreate registers its own). */
	public static synchronized void setEventHandler(Handler handler) {
		if (eventHandler != null)
			eventHandler.removeCallbacks(hangTimer);
		eventHandler = handler;
	}

	/** Event sink: hands one engine event to the registered handler, after the current call returns. */
	public static synchronized void postEvent(int what, int arg1, int arg2) {
		if (eventHandler != null)
			eventHandler.sendMessage(eventHandler.obtainMessage(what, arg1, arg2));
	}

	/** Deterministic 32-byte password hash; it starts 0x00 0x1c, which the callers test to tell it from plain text. */
	public static int PtalkEncrypt(byte[] in, byte[] out) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("SHA-256").digest(in);
		} catch (Exception e) {
			return -1;
		}
		out[0] = 0x00;
		out[1] = 0x1c;
		System.arraycopy(digest, 0, out, 2, 30);
		return 0;
	}

	public static synchronized int PtalkApiCmd(int cmd, byte[] buf, int len) {
		ByteBuffer in = buf == null ? ByteBuffer.allocate(0) : ByteBuffer.wrap(buf, 0, Math.min(len, buf.length));
		switch (cmd) {
		case 0:
			return login(in);
		case 2:
			logout();
			postEvent(102, 0, 0);
			return 0;
		case 4:
			releaseFloor(mySsid);
			return 0;
		case 5:
			if (callState != CALL_IDLE)
				endCall(0);
			return 0;
		case 6:
			return changeGroups(in);
		case 7:
			if (!registered)
				return -1;
			long alerted = in.getInt(0) & 0xffffffffL;
			postEvent(114, alerted == 0 || alerted == mySsid ? 1 : peerState(alerted) == 0 ? 11 : 0, 0);
			return 0;
		case 9:
			presenceQuery = new long[in.remaining() / 4];
			for (int i = 0; i < presenceQuery.length; i++)
				presenceQuery[i] = in.getInt() & 0xffffffffL;
			postEvent(118, 0, presenceQuery.length);
			return 0;
		case 11: // short code to the server
			if (!registered || in.remaining() < 2)
				return -1;
			shortCode = in.getShort(0) & 0xffff;
			return 0;
		case 10: // pre-selected target: the PTT-on command names it again
		case 82:
		case 99:
			return 0;
		case 50:
			return pttOn(1, in.remaining() >= 4 ? in.getInt(0) & 0xffffffffL : 0, in);
		case 51:
			return pttOn(2, in.remaining() >= 2 ? in.getShort(0) & 0x3ff : 0, in);
		case 52:
			return pttOn(3, in.remaining() >= 2 ? in.getShort(0) & 0x3ff : 0, in);
		case 53:
			return pttOn(4, in.remaining() >= 4 ? in.getInt(0) & 0xffffffffL : 0, in);
		case 63:
			return capabilities;
		case 64:
			for (int g = 0; g < len && g < assignedGroups.length; g++)
				buf[g] = (byte) (assignedGroups[g] ? 1 : 0);
			return 0;
		case 66:
			return registered ? 1 : 0;
		case 67:
			return callState;
		case 72: // nobody waits in the server's queue
			return 0;
		case 81:
			for (int i = 0; i < 4 && in.remaining() >= 2; i++)
				in.putShort(slots[i]);
			return 0;
		case 86:
			return readPresence(buf, len);
		case 89:
			blockIncoming = in.remaining() > 0 && in.get(0) != 0;
			return 0;
		default:
			return -1;
		}
	}

	// cmd 0: [0..3] 0, [4..67] server, [68..83] user id, [84..115] password key, [116..147] SIM serial
	private static int login(ByteBuffer in) {
		if (in.remaining() < 116)
			return -1;
		String server = field(in, 4, 64);
		String userId = field(in, 68, 16);
		byte[] key = new byte[32];
		in.position(84);
		in.get(key);
		if (server.length() == 0) {
			postEvent(100, 52, 0); // DNS fail
			return 0;
		}
		long ssid = 0;
		try {
			ssid = Long.parseLong(userId);
		} catch (NumberFormatException e) {
		}
		if (ssid <= 0 || ssid > 0xffffffffL || key[0] != 0x00 || key[1] != 0x1c) {
			postEvent(100, 53, 0); // not authorised: no such account
			return 0;
		}
		String keyHex = hex(key);
		String known = accounts.get(userId);
		if (known != null && !known.equals(keyHex)) {
			postEvent(100, 50, 0); // not authorised: wrong password
			return 0;
		}
		accounts.put(userId, keyHex);
		if (registered && mySsid != ssid)
			logout();
		registered = true;
		mySsid = ssid;
		peerStates.put(ssid, 1);
		postEvent(101, 0, (int) ssid);
		return 0;
	}

	private static void logout() {
		if (callState != CALL_IDLE)
			endCall(0);
		if (registered)
			peerStates.remove(mySsid);
		registered = false;
	}

	// cmd 6: 4 shorts, slot 0 primary, 1..3 scan; every group must be assigned to the account
	private static int changeGroups(ByteBuffer in) {
		if (!registered)
			return -1;
		short[] wanted = new short[4];
		int result = 0;
		for (int i = 0; i < 4 && in.remaining() >= 2; i++) {
			wanted[i] = (short) (in.getShort() & 0x3ff);
			if (wanted[i] != 0 && !assignedGroups[wanted[i]])
				result = 10; // no group privilege
		}
		if (result == 0)
			System.arraycopy(wanted, 0, slots, 0, 4);
		postEvent(104, result | (slots[0] << 8) | (slots[1] << 20), slots[2] | (slots[3] << 16));
		return 0;
	}

	// cmds 50-53: 0 = accepted, the outcome follows as 107
	private static int pttOn(int type, long peer, ByteBuffer in) {
		if (!registered)
			return -1;
		int result = 0;
		if (peer == 0 || (type == 1 && peer == mySsid))
			result = 1; // invalid SSID
		else if ((capabilities & CAP_NO_OUTGOING) != 0
				|| (type == 1 && (capabilities & CAP_NO_PRIVATE_OUTGOING) != 0)
				|| (type != 1 && (capabilities & CAP_NO_GROUP_OUTGOING) != 0)
				|| (type == 3 && (capabilities & CAP_EMERGENCY) == 0)
				|| (type == 4 && (capabilities & CAP_UDG) == 0)
				|| ((type == 2 || type == 3) && !assignedGroups[(int) peer & 0x3ff]))
			result = 10; // no privilege
		else if (type == 4 && in.remaining() < 8)
			result = 18; // no member
		else if (callState != CALL_IDLE && (callPeer != peer || (callType == 1) != (type == 1)))
			result = 2; // busy in another call
		else if (talker != 0 && talker != mySsid && type != 3)
			result = 2; // the floor is taken (an emergency request takes it over)
		else if (type == 1 && peerState(peer) == 0)
			result = 11; // peer not ready
		else if (type == 1 && callState == CALL_IDLE && peerState(peer) == 2)
			result = 15; // peer busy
		if (result != 0) {
			postEvent(107, result, type | ((callState != CALL_IDLE ? FLOOR_LISTEN : FLOOR_FREE) << 8));
			return 0;
		}
		if (eventHandler != null)
			eventHandler.removeCallbacks(hangTimer);
		if (callState == CALL_IDLE) {
			callType = type;
			callPeer = peer;
		}
		callState = CALL_CONNECTED;
		talker = mySsid;
		postEvent(107, 0, callType | (FLOOR_TALK << 8)); // 108 names another talker only: the screens show "" for me
		return 0;
	}

	private static void releaseFloor(long who) {
		if (callState == CALL_IDLE || talker != who)
			return;
		talker = 0;
		postEvent(110, FLOOR_FREE << 24, callType);
		if (eventHandler != null) {
			eventHandler.removeCallbacks(hangTimer);
			eventHandler.postDelayed(hangTimer, hangTimeMs);
		}
	}

	private static void endCall(int reason) {
		if (eventHandler != null)
			eventHandler.removeCallbacks(hangTimer);
		int type = callType;
		callState = CALL_IDLE;
		callType = 0;
		callPeer = 0;
		talker = 0;
		postEvent(112, reason, type);
	}

	// cmd 86: N big-endian SSIDs, then N status bytes, for the SSIDs of the last cmd 9
	// (status as the member lists read it: 0 offline, 1 busy, 2 available for a call)
	private static int readPresence(byte[] buf, int len) {
		if (buf == null)
			return 0;
		int n = Math.min(presenceQuery.length, Math.min(len, buf.length) / 5);
		ByteBuffer out = ByteBuffer.wrap(buf);
		for (int i = 0; i < n; i++)
			out.putInt((int) presenceQuery[i]);
		for (int i = 0; i < n; i++)
			out.put((byte) new int[] { 0, 2, 1 }[peerState(presenceQuery[i])]);
		return n;
	}

	private static int peerState(long ssid) {
		if (ssid == mySsid)
			return registered ? 1 : 0;
		Integer state = peerStates.get(ssid);
		return state == null ? 1 : state;
	}

	private static String field(ByteBuffer in, int offset, int size) {
		int end = offset;
		while (end < offset + size && end < in.limit() && in.get(end) != 0)
			end++;
		return new String(in.array(), offset, end - offset).trim();
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data)
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	// ---- another user's part, for a run or a test ----

	/** Another user talks to us: a private call (callType 1, peer = talker) or a member in group / UDG peer. */
	public static synchronized boolean simulateTalk(int type, long peer, long talkerSsid) {
		if (!registered || talkerSsid == 0 || talkerSsid == mySsid)
			return false;
		if (type == 2 || type == 3) {
			boolean joined = false;
			for (short s : slots)
				joined |= s != 0 && s == peer;
			if (!joined)
				return false;
		}
		if (callState == CALL_IDLE) {
			if (blockIncoming) {
				postEvent(113, type | (51 << 8), (int) peer); // blocked incoming call
				return false;
			}
			callState = CALL_CONNECTED;
			callType = type;
			callPeer = peer;
			postEvent(113, type, (int) peer);
		} else if (callType != type || callPeer != peer || talker != 0) {
			return false; // we are busy
		}
		if (eventHandler != null)
			eventHandler.removeCallbacks(hangTimer);
		talker = talkerSsid;
		postEvent(108, callType | (FLOOR_LISTEN << 8), (int) talkerSsid);
		return true;
	}

	/** A private call arrives from {@code from}. */
	public static boolean simulatePrivateCall(long from) {
		return simulateTalk(1, from, from);
	}

	/** A member of a joined group talks. */
	public static boolean simulateGroupTalk(int group, long member) {
		return simulateTalk(2, group, member);
	}

	/** The other user releases the floor; the call ends after the hang time. */
	public static synchronized void simulateTalkEnd() {
		if (talker != 0 && talker != mySsid)
			releaseFloor(talker);
	}

	/** A call alert from {@code from} arrives (115, arg2 = sender). */
	public static synchronized void simulateCallAlert(long from) {
		if (registered)
			postEvent(115, 0, (int) from);
	}

	/** The server drops the registration (103; cause 10 = logged in elsewhere, 54 = restricted). */
	public static synchronized void simulateForcedRelease(int cause) {
		if (!registered)
			return;
		logout();
		postEvent(103, cause, 0);
	}

	/** Reachability of a peer on the server: 0 offline, 1 online (default), 2 busy. */
	public static synchronized void setPeerState(long ssid, int state) {
		peerStates.put(ssid, state);
	}

	/** Whether a group is assigned to the account (groups 1..255 are by default). */
	public static synchronized void setGroupAssigned(int group, boolean assigned) {
		assignedGroups[group & 0x3ff] = assigned;
	}

	/** Changes the account's capabilities and notifies them (122). */
	public static synchronized void setCapabilities(int caps) {
		capabilities = caps;
		if (registered)
			postEvent(122, caps, 0);
	}

	/** The last short code (cmd 11) the server received, -1 if none. */
	public static synchronized int receivedShortCode() {
		return shortCode;
	}

	/** Back to the initial state (no accounts, not registered), for tests. */
	public static synchronized void reset() {
		if (eventHandler != null)
			eventHandler.removeCallbacks(hangTimer);
		accounts.clear();
		peerStates.clear();
		for (int g = 0; g < assignedGroups.length; g++)
			assignedGroups[g] = g > 0 && g < 256;
		capabilities = CAP_UDG | CAP_EMERGENCY | CAP_CROSS_BUNCH;
		registered = false;
		mySsid = 0;
		java.util.Arrays.fill(slots, (short) 0);
		presenceQuery = new long[0];
		blockIncoming = false;
		shortCode = -1;
		callState = CALL_IDLE;
		callType = 0;
		callPeer = 0;
		talker = 0;
	}
}

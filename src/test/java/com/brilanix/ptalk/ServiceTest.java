/*
 * Drives PttService through its binder the way a screen does: it binds, registers a callback that
 * records each event as {what, arg1, arg2}, logs in by writing shared preferences, then sends PTT
 * commands and checks the events PtalkApi posts back. PtalkApi.reset runs before each test so
 * accounts, registration and call state start empty. The static pttKeyHeld flag decides whether
 * the service keeps a granted floor, so each test sets it and @After clears it.
 */
package com.brilanix.ptalk;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.IRemoteService;
import com.brilanix.ptalksvc.PttService;
import com.brilanix.ptalksvc.RemoteServiceCallbackStub;
import com.brilanix.ptalksvc.RemoteServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** PttService as a screen uses it: bound, with a callback registered; the engine stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	/**
	 * PEER has no peerStates entry, so PtalkApi.peerState reports it online (1) and a private
	 * PTT-on to it is granted.
	 */
	static final long ME = 4001, PEER = 4002;

	Host host;
	IRemoteService svc;
	SharedPreferences prefs;
	/**
	 * Filled in arrival order by the callback; tests clear it after login so only the PTT events
	 * remain.
	 */
	final List<int[]> events = new ArrayList<int[]>();

	final RemoteServiceCallbackStub callback = new RemoteServiceCallbackStub() {
		@Override
		public void onEvent(int what, int arg1, int arg2) {
			events.add(new int[] { what, arg1, arg2 });
		}
	};

	@Before
	public void bind() throws Exception {
		PtalkApi.reset();
		host = new Host();
		prefs = host.app.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
		host.app.bindService(new Intent(host.app, PttService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				svc = RemoteServiceStub.asInterface(binder);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// svc is set only inside onServiceConnected, so the host must run before registerCallback
		// or svc would still be null.
		host.run(100);
		svc.registerCallback(callback, false);
	}

	@After
	public void release() {
		// pttKeyHeld is static and outlives this instance, so a held key would carry into the next
		// test.
		PttService.pttKeyHeld = false;
	}

	/** What the login screen writes: the account, then usePtalk on. */
	void login(String password) {
		prefs.edit().putString("UserId", String.valueOf(ME)).putString("Password", password)
				.putString("URL", "127.0.0.1").commit();
		prefs.edit().putBoolean("usePtalk", true).commit();
		host.run(500);
	}

	/**
	 * Returns the first event with this code, or null; callers index into it directly, so a
	 * missing event fails with NullPointerException.
	 */
	int[] event(int what) {
		for (int[] e : events)
			if (e[0] == what)
				return e;
		return null;
	}

	int pttOn(long peer) throws Exception {
		// Command 50 is a private PTT-on whose payload is the peer SSID as 4 big-endian bytes
		// (ByteBuffer's default order); PtalkApi masks it back with 0xffffffffL. A 0 return only
		// means accepted: the outcome arrives later as event 107.
		return svc.sendPacket(50, ByteBuffer.allocate(4).putInt((int) peer).array());
	}

	@Test
	public void pttOnIsGrantedAndReleased() throws Exception {
		login("secret");
		events.clear();
		PttService.pttKeyHeld = true; // the PTT key is held (CallPttTouchListener)
		assertEquals(0, pttOn(PEER));
		host.run(300);
		// arg1 0 is the accepted result; arg2 is call type 1 (private) | FLOOR_TALK 2 << 8, that
		// is 1 + 512 = 513.
		assertArrayEquals(new int[] { 107, 0, 1 | 2 << 8 }, event(107)); // private call, I talk
		PttService.pttKeyHeld = false;
		// Command 4 makes PtalkApi release my floor, which posts 110 with arg1 = FLOOR_FREE << 24.
		svc.sendCommand(4);
		host.run(300);
		assertEquals(0, event(110)[1] >> 24 & 0xff); // floor free
	}

	@Test
	public void keyReleasedBeforeTheGrantReleasesTheFloor() throws Exception {
		login("secret");
		events.clear();
		pttOn(PEER); // pttKeyHeld false: the key was let go before 107 arrived
		host.run(300);
		// The low byte of arg1 is the PTT result, so 0 shows the grant itself succeeded even
		// though the key was already up.
		assertEquals(0, event(107)[1] & 0xff);
		assertNotNull("the service releases the floor itself", event(110));
	}
}

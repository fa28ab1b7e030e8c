package com.brilanix.ptalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import com.brilanix.ptalkapi.PtalkApi;
import org.junit.After;
import org.robolectric.Robolectric;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.atv.setting.*;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.ptalksvc.PttService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The steps a user takes to reach the settings screens, shared by the Setting tests. */
public abstract class SettingSteps {
	protected Host host;
	SharedPreferences prefs;

	/** The user logs in as 1001 on the login screen (fresh install, guide seen) and lands on the main screen. */
	Activity loggedIn() {
		// The engine's state is static and outlives a test in the same JVM, so it is reset first
		// and the login as 1001 starts from no known account.
		PtalkApi.reset();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
		// With the guide marked as seen, launch() lands on the login screen and not on the guide.
		prefs.edit().putInt("initGuideState", 1).commit();
		host = new Host();
		Activity login = host.launch();
		Host.fillLogin(login, "1001", "1234", "127.0.0.1");
		login.findViewById(R.id.btnAgree).performClick();
		// btnStart stays disabled until the agree box is ticked, so the tick must come first.
		return click(login, R.id.btnStart);
	}

	/** Main screen → settings button → AtvSetting. */
	Activity settings() {
		Activity main = loggedIn();
		assertTrue(main instanceof AtvMain);
		return click(main, R.id.btnGoSet);
	}

	/** Main → settings → "etc" → AtvSetting2 → the button that opens a screen. */
	Activity open(int setting2Button) {
		Activity s2 = click(settings(), R.id.btnETC);
		assertTrue(s2 instanceof AtvSetting2);
		return click(s2, setting2Button);
	}

	Activity click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick fires even on a hidden view, so visibility is checked to click only what a
		// user could reach. The message names the button and screen.
		assertEquals(a.getResources().getResourceEntryName(id) + " on " + a, View.VISIBLE, v.getVisibility());
		v.performClick();
		// Gives the work the click posted 300 ms to run before the front screen is read.
		host.run(300);
		// A screen that finished on this click hands its result to the one below before the front
		// is taken.
		if (a.isFinishing())
			host.returnResult(a);
		return host.front();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps row pos of the list in the dialog in front. */
	void pick(int pos) {
		ListView list = (ListView) dialog().findViewById(R.id.listAlert);
		// getView with a null convertView builds a fresh row, so any pos works whether or not that
		// row is laid out on screen.
		list.getAdapter().getView(pos, null, list).findViewById(R.id.baseRow).performClick();
		host.run(300);
	}

	/** Ticks row pos of a picker screen's list (its check button). */
	void tick(Activity a, int pos) {
		ListView list = (ListView) a.findViewById(R.id.list);
		list.getAdapter().getView(pos, null, list).findViewById(R.id.btnChk).performClick();
	}

}

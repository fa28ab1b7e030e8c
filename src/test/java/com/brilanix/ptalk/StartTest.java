package com.brilanix.ptalk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvGuide;
import com.brilanix.appg.atv.AtvHiddenLogin;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.ptalkapi.PtalkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start path: launcher, guide on the first run, then the login screen over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsGuideThenLogin() {
		PtalkApi.reset();
		Host host = new Host();
		Activity guide = host.launch();
		assertTrue(guide instanceof AtvGuide);
		// The page counter reads "1 / 3" on the first of the three pages.
		assertTrue(Host.texts(guide).contains("1 / 3"));
		Button start = (Button) guide.findViewById(R.id.btnGuideStart);
		// Start is hidden until the last page.
		assertEquals(View.INVISIBLE, start.getVisibility());

		// the user pages to the end; the Start button shows there
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePager);
		// Pages count from 0, so item 2 is the third and last page.
		pager.setCurrentItem(2);
		assertTrue(Host.texts(guide).contains("3 / 3"));
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		host.run(1000);

		Activity login = host.front();
		assertTrue(login instanceof AtvHiddenLogin);
		// Once the login is up the guide finishes, so Back does not return to it.
		assertTrue(guide.isFinishing());
		// the main screen waits under the login
		Activity main = host.activities.get(host.activities.size() - 2);
		assertTrue(main instanceof AtvMain && !main.isFinishing());

		// the first run's defaults fill the fields; the agree box is not yet ticked
		assertEquals("40", ((EditText) login.findViewById(R.id.edtSSID)).getText().toString());
		assertEquals("CHANGE_ME", ((EditText) login.findViewById(R.id.edtPass)).getText().toString());
		assertEquals("www.talkserver.example", ((EditText) login.findViewById(R.id.edtUrl)).getText().toString());
		Button loginStart = (Button) login.findViewById(R.id.btnStart);
		assertEquals(View.VISIBLE, loginStart.getVisibility());
		// The agree box is not ticked yet, so Start shows but cannot be pressed.
		assertFalse(loginStart.isEnabled());
		assertTrue(((AtvBase) login).serviceConnected);
		assertTrue(((AtvBase) main).serviceConnected);
	}
}

package com.brilanix.ptalk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts PTalk the way Android starts it, with Robolectric as the host, and prints the screen in front
 * (its class and the texts it shows); a picture of it goes to target/start-screen.png. With -Dactivity=CLASS it
 * starts that activity by its class name instead, as `am start -n` does.
 * Run: mvn -B -q test -Dtest=PtalkStart -Dsurefire.failIfNoSpecifiedTests=false [-Dactivity=CLASS]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PtalkStart {
	@Test
	public void start() throws Exception {
		Host host = new Host();
		String activity = System.getProperty("activity");
		// startByName refuses activities the manifest does not export.
		Activity front = activity == null ? host.launch() : host.startByName(activity);
		System.out.println("Screen in front: " + front.getClass().getName());
		for (String text : Host.texts(front))
			System.out.println("  " + text);
		// The path is relative to the working directory. NATIVE graphics mode is needed for real
		// pixels.
		Host.snapshot(front, new File("target/start-screen.png"));
	}
}

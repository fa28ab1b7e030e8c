package com.brilanix.ptalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.PttService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Android system's part, with Robolectric as the host: starts the launcher activity that the manifest names,
 * creates and binds PttService for the screens that bind it, hands started services' intents to them, runs the
 * main looper and follows each started activity.
 */
public final class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	public final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Intents that no class in this app handles: other packages, implicit intents and unknown
	 * services. Tests read them here.
	 */
	public final List<Intent> outside = new ArrayList<Intent>();
	public PttService service;
	/**
	 * Grows with each delivered start, as Android numbers onStartCommand calls.
	 */
	private int startId;

	public Host() {
		// a fresh install in a fresh process: the databases' singletons and the engine start empty
		for (Class<?> c : new Class<?>[] { ContactDatabase.class, HistoryDatabase.class }) {
			try {
				Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		// Static state of HistoryDatabase is set back too, so no record carries over from an
		// earlier test.
		ReflectionHelpers.setStaticField(HistoryDatabase.class, "lastSsid", null);
		ReflectionHelpers.setStaticField(HistoryDatabase.class, "lastRecord", new HistoryRecord());
		PtalkApi.reset();
		// the device's log: what the app writes through android.util.Log in this run, read by stubs/logcat
		try {
			// LOGCAT_FILE must name a writable file, or the constructor fails. Autoflush keeps the
			// file current while the test runs.
			ShadowLog.stream = new PrintStream(new FileOutputStream(System.getenv("LOGCAT_FILE")), true);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Log lines carry logcat's month-day time stamp.
		ShadowLog.setTimeSupplier(() -> new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date()));
		// the device's media: every sound the app loads plays for one second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent intent = new Intent(app, PttService.class);
		// One service object for the whole host: binding hands out its binder, and started intents
		// for PttService reach this same object.
		service = Robolectric.buildService(PttService.class, intent).create().get();
		IBinder binder = service.onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PttService.class), binder);
	}

	/** Starts the launcher activity with its launcher intent and runs until the screens settle. */
	public Activity launch() {
		// The launcher activity is looked up in the manifest. If none is declared, info is null
		// and the launch fails.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		// start() reads the class from the intent's component, so the resolved name is set on it.
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		start(launcher);
		return front();
	}

	/** Starts an activity by its class name from outside the app, as `am start -n` does: only an exported one. */
	public Activity startByName(String className) {
		ComponentName name = new ComponentName(app, className);
		try {
			// A class the manifest does not declare ends in IllegalArgumentException.
			if (!app.getPackageManager().getActivityInfo(name, 0).exported)
				throw new SecurityException("Permission Denial: " + className + " not exported");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		return start(new Intent().setComponent(name));
	}

	/** Builds the activity an intent names, then runs until the screens settle. */
	public Activity start(Intent intent) {
		// AtvMain installs CrashReporter, which ends the process: the host keeps its own handler
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs the activity through create, start and resume before it is tracked.
			activities.add(Robolectric.buildActivity(cls, intent).setup().get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Settling may start more screens, so front() may be another screen than the one just
		// built.
		settle();
		return front();
	}

	/** Runs the main looper for the given time, handing on what was started meanwhile. */
	public void run(long millis) {
		// Advances the looper clock, so delayed messages due within the time run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	/**
	 * Each round idles 600 ms even when nothing is pending, so every run() adds at least 600 ms of
	 * looper time. At most 20 rounds, 12 s, then it gives up without failing.
	 */
	public void settle() {
		for (int round = 0; round < 20; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			boolean any = false;
			Intent next;
			// Services first, so what they start is handed on in the same round.
			while ((next = shadowOf(app).getNextStartedService()) != null) {
				any = true;
				deliver(next);
			}
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				any = true;
				// Only explicit intents for this package are built; the rest are kept in outside.
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
					start(next);
				else
					outside.add(next);
			}
			if (!any)
				return;
		}
	}

	private void deliver(Intent intent) {
		// An intent without a component maps to "", which Class.forName rejects, so it lands in
		// outside.
		String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
		if (name.equals(PttService.class.getName())) {
			// Commands for PttService go to the bound object, not a new one.
			service.onStartCommand(intent, 0, ++startId);
			return;
		}
		try {
			Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
			Service s = Robolectric.buildService(cls, intent).create().startCommand(0, ++startId).get();
			if (s instanceof IntentService) // its work runs on its own looper's thread: wait for it
				shadowOf((Looper) org.robolectric.util.ReflectionHelpers.getField(s, "mServiceLooper")).idle();
		} catch (ClassNotFoundException e) {
			outside.add(intent);
		}
	}

	/** The screen in front: the last one started that is still open. */
	public Activity front() {
		// Walks from the newest, so a finished top screen uncovers the one below it.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i);
			if (!a.isFinishing() && !a.isDestroyed())
				return a;
		}
		return null;
	}

	/** The texts a screen shows. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Hidden subtrees are skipped whole, both INVISIBLE and GONE.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Draws a screen into a PNG file. */
	public static void snapshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// A screen not laid out yet has size 0 and is drawn at 480x800.
		int w = decor.getWidth() > 0 ? decor.getWidth() : 480, h = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Hands a finished screen's result to the open screen that started it for a result, as Android does. */
	public void returnResult(Activity finished) {
		// Only screens started before the finished one are tried. A screen not tracked gives index
		// -1 and nothing happens.
		for (int i = activities.indexOf(finished) - 1; i >= 0; i--) {
			Activity caller = activities.get(i);
			if (caller.isFinishing() || caller.isDestroyed())
				continue;
			// the caller was paused under the finished screen: it gets the result, then resumes
			android.app.Instrumentation instrumentation = org.robolectric.util.ReflectionHelpers.getField(caller, "mInstrumentation");
			// Paused first, because Android delivers onActivityResult before the caller resumes.
			instrumentation.callActivityOnPause(caller);
			try {
				shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
			} catch (RuntimeException e) {
				// Robolectric's message when the caller never started this intent for a result;
				// anything else is a real failure.
				if (!String.valueOf(e.getMessage()).startsWith("No intent matches"))
					throw e;
				continue; // not started by this one
			} finally {
				instrumentation.callActivityOnResume(caller);
			}
			// The caller may start screens or services from onActivityResult.
			settle();
			return;
		}
	}

	/** Ends the screens that finished (pause, stop, destroy), as Android does after finish(). */
	public void destroyFinished() {
		for (Activity a : activities) {
			// Only screens that finished and are not yet destroyed.
			if (!a.isFinishing() || a.isDestroyed())
				continue;
			android.app.Instrumentation instrumentation = org.robolectric.util.ReflectionHelpers.getField(a, "mInstrumentation");
			instrumentation.callActivityOnPause(a);
			instrumentation.callActivityOnStop(a);
			instrumentation.callActivityOnDestroy(a);
		}
		// Runs what the destroy callbacks posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user types the account into the login screen. */
	public static void fillLogin(Activity login, String id, String password, String url) {
		((EditText) login.findViewById(R.id.edtSSID)).setText(id);
		((EditText) login.findViewById(R.id.edtPass)).setText(password);
		((EditText) login.findViewById(R.id.edtUrl)).setText(url);
	}
}

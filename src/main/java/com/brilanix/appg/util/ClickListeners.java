package com.brilanix.appg.util;

import android.app.Activity;
import android.view.View;

public final class ClickListeners {
	/**
	 * Gets a click listener that starts the given class.
	 */
	public static View.OnClickListener createStartListener(Activity activity, Class target) {
		return createStartListenerForResult(activity, target, -1);
	}

	/**
	 * Gets a click listener that starts the given class and returns a result.
	 */
	public static View.OnClickListener createStartListenerForResult(Activity activity, Class target, int requestCode) {
		return new StartActivityListener(requestCode, activity, target);
	}

	/**
	 * Gets a click listener that finishes the activity.
	 */
	public static View.OnClickListener createFinishListener(Activity activity) {
		return new FinishActivityListener(activity);
	}
}

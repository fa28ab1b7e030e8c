/*
 * Click listener that finishes the activity given at construction, so any view can close that
 * screen.
 */
package com.brilanix.appg.util;

import android.app.Activity;
import android.view.View;

/**
 * 현재 액티비티를 닫는 이벤트 리스너
 */
final class FinishActivityListener implements View.OnClickListener {
	final Activity activity;

	FinishActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View clicked) {
		activity.finish();
	}
}

/*
 * Click listener that opens the target activity from the clicked view's context, requesting a
 * result when given a positive request code.
 */
package com.brilanix.appg.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 지정된 액티비티를 새로 띄우는 이벤트 리스너
 */
final class StartActivityListener implements View.OnClickListener {
	final int requestCode;
	final Activity activity;
	final Class target;
	final boolean finishAfterStart;

	StartActivityListener(int requestCode, Activity activity, Class target) {
		this.requestCode = requestCode;
		this.activity = activity;
		this.target = target;
		this.finishAfterStart = false;
	}

	@Override
	public final void onClick(View view) {
		// Zero or negative codes fall through to a plain start; this branch returns before the
		// finish check.
		if (requestCode > 0) {
			activity.startActivityForResult(new Intent(view.getContext(), target), requestCode);
			return;
		}

		activity.startActivity(new Intent(view.getContext(), target));
		
		if (finishAfterStart) {
			activity.finish();
		}
	}
}

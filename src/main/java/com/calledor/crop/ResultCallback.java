/*
 * Completes the crop screen once a path arrives: dismisses the progress dialog, stores the path as
 * the "data" extra on the activity's own intent, sets RESULT_OK and finishes the activity.
 */
package com.calledor.crop;

import android.app.Activity;
import android.content.Intent;

import com.brilanix.appg.util.DialogUtils;

final class ResultCallback implements CropResultListener {
	final AtvCropImage activity;

	ResultCallback(AtvCropImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onCropped(String path) {
		DialogUtils.dismissQuietly(activity.progressDialog);
		Intent oIntent = activity.getIntent();
		oIntent.putExtra("data", path);
		activity.setResult(Activity.RESULT_OK, oIntent);
		System.gc();
		activity.finish();
	}
}

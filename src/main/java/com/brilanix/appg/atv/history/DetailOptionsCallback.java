/*
 * Acts on the detail options result. Choice 1 opens settings. Choice 2 starts the delete screen
 * for the detail's id set, if there is one, then closes this screen. Other values are ignored.
 */
package com.brilanix.appg.atv.history;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.util.ResultCallback;

final class DetailOptionsCallback implements ResultCallback {
	
	final AtvHistoryDetail detail;
	
	DetailOptionsCallback(AtvHistoryDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onResult(DialogInterface dialog, int which, Object data) {

		switch (which) {
		case 1:
			detail.openSettings();
			break;
		case 2:

			if (detail.idSet != null) {
				Intent intent = new Intent(detail, AtvHistoryDetailDelete.class);
				intent.putExtra("EXTRAS_ID_SET", detail.idSet);
				detail.startActivity(intent);
			}
			// Result -1 and finish run even when idSet is null, so choice 2 always closes the
			// detail screen.
			detail.setResult(-1);
			detail.finish();
			break;
		}

	}
}

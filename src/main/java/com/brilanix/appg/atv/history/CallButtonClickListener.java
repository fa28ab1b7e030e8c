/*
 * Opens the call screen from the history view. It asks the PTT service, through command 67,
 * whether a call can be resumed and starts AtvCall in "resumeCall" or "dial" mode from the answer.
 */
package com.brilanix.appg.atv.history;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.AtvCall;

final class CallButtonClickListener implements View.OnClickListener {
	final FrgMainHistory history;

	CallButtonClickListener(FrgMainHistory history) {
		this.history = history;
	}

	public final void onClick(View v) {
		// If sendCommand throws, the status stays 0 and the screen opens in dial mode. Both
		// branches use request code 1234.
		int resumeStatus = 0;
		try {
			resumeStatus = history.pttService.sendCommand(67);
		} catch (Exception e) {
		}
		if (resumeStatus != 0) {
			Intent i = new Intent(history, AtvCall.class);
			i.setFlags(603979776);
			i.putExtra("Mode", "resumeCall");
			history.startActivityForResult(i, 1234);
		} else {
			Intent i = new Intent(history, AtvCall.class);
			i.setFlags(603979776);
			i.putExtra("Mode", "dial");
			history.startActivityForResult(i, 1234);
		}
	}
}

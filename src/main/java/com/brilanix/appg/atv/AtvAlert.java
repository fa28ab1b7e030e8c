/*
 * Shows one message dialog built from the intent's "Message" extra, with no title. A new intent
 * that arrives while the activity is open shows a fresh dialog for it.
 */
package com.brilanix.appg.atv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brilanix.appg.util.AlertDialogHelper;

/**
 * One-message popup (NotifyIntentService "ACTION_BLOCK": peer not encrypted); closes on OK or cancel.
 */
public class AtvAlert extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showAlert(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent means later getIntent calls return it instead of the intent that
		// first started the screen.
		setIntent(intent);
		showAlert(intent);
	}

	private void showAlert(Intent intent) {
		AlertDialogHelper helper = new AlertDialogHelper();
		helper.setListener(new AlertFinishListener(this));
		// A null title gives a message-only dialog. If the "Message" extra is missing,
		// getStringExtra passes null as the message.
		helper.showMessageDialog(this, null, intent.getStringExtra("Message"));
	}
}

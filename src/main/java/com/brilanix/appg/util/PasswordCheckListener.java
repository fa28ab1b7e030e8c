/*
 * Click handler that checks the typed admin password. It encrypts the input with
 * PtalkApi.PtalkEncrypt and compares the hex form with the value stored under adminMenuPassword. A
 * mismatch shows a toast and leaves the dialog open; a match dismisses it and reports code 1 with
 * the typed text.
 */
package com.brilanix.appg.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;

/**
 * Verifies a user-supplied password against the saved hash.
 */
final class PasswordCheckListener implements View.OnClickListener {

	final AlertDialogHelper host;
	final EditText input;
	final SharedPreferences prefs;
	final SharedPreferences.Editor prefsEditor;
	final VolumeKeyDialog dialog;

	PasswordCheckListener(AlertDialogHelper host,
			EditText input, SharedPreferences prefs,
			SharedPreferences.Editor prefsEditor, VolumeKeyDialog dialog) {
		this.host = host;
		this.input = input;
		this.prefs = prefs;
		this.prefsEditor = prefsEditor;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Whitespace is stripped before encrypting, so "12 34" checks the same as "1234"; the
		// reported result still carries the raw text.
		String inputedPwd = this.input.getText().toString().replaceAll("\\p{Space}", "");
		byte[] encPwd = new byte[32];
		PtalkApi.PtalkEncrypt(inputedPwd.getBytes(), encPwd);
		// pwd is taken as hex before encPwd is reused below, so the later encryptions cannot
		// overwrite the input's bytes.
		String pwd = TextUtil.toHex(encPwd);
		String pasword = this.prefs.getString("adminMenuPassword", "");
		// With nothing stored, a built-in default is encrypted for this comparison but not saved.
		if (pasword.length() == 0) {
			PtalkApi.PtalkEncrypt("25807".getBytes(), encPwd);
			pasword = TextUtil.toHex(encPwd);
		} else if (!pasword.startsWith("001c")) {
			// stored value is not yet encrypted: encrypt and save it
			PtalkApi.PtalkEncrypt(pasword.getBytes(), encPwd);
			pasword = TextUtil.toHex(encPwd);
			this.prefsEditor.putString("adminMenuPassword", pasword);
			this.prefsEditor.commit();
		}

		if (!pasword.equals(pwd)) {
			AlertDialogHelper.showLongToast(v.getContext(),
					v.getResources().getString(R.string.textmsg_wrong_pw2));
			return;
		}

		this.dialog.dismiss();

		if (host.listener != null) {
			host.listener.onResult(this.dialog, 1,
					this.input.getText().toString());
		}
	}
}

/*
 * Edits two stored login accounts. Each has an ID and password field loaded from
 * PTalk_preferences, a save button and a use button, and one shared text watcher listens to all
 * four fields. Saving strips whitespace, encrypts a newly typed password with
 * PtalkApi.PtalkEncrypt, stores it as hex, and can zero the four stored group values. A stored
 * value that looks encrypted is shown as a placeholder, and saving the unchanged placeholder
 * leaves the stored password as it was. The logout button either opens the hidden login screen or
 * asks for confirmation first.
 */
package com.brilanix.appg.atv.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvHiddenLogin;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;

public class AtvSettingAccount extends AtvBase {
	private static String accountTag = "p.account";

	EditText userId1Edit = null;
	EditText password1Edit = null;

	EditText userId2Edit = null;
	EditText password2Edit = null;

	private Button selectAccount11Button = null;
	private Button selectAccount12Button = null;
	private Button selectAccount21Button = null;
	private Button selectAccount22Button = null;
	private Button selectAccount3Button = null;

	private Button topLeftButton3 = null;
	
	/**
	 * Read by both save methods; when true, a save also writes 0 to Group1 through Group4.
	 */
	boolean resetGroups = false;

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_setting_account);
	}

	@Override
	protected final void setupListeners() {

		userId1Edit = (EditText) findViewById(R.id.edtAccount_id1);
		password1Edit = (EditText) findViewById(R.id.edtAccount_pw1);

		userId2Edit = (EditText) findViewById(R.id.edtAccount_id2);
		password2Edit = (EditText) findViewById(R.id.edtAccount_pw2);

		topLeftButton3 = (Button) findViewById(R.id.btnTopLeft);
		selectAccount11Button = (Button) findViewById(R.id.btnSelAccount11);
		selectAccount21Button = (Button) findViewById(R.id.btnSelAccount21);

		selectAccount12Button = (Button) findViewById(R.id.btnSelAccount12);
		selectAccount22Button = (Button)findViewById(R.id.btnSelAccount22);
		
		
		selectAccount3Button= (Button) findViewById(R.id.btnSelAccount3);
	}

	@Override
	protected final void setupData() {
		topTitle.setText(R.string.textmsg_accountmanagement);

		userId1Edit.setText(sPrefs.getString("UserId1", ""));
		
		String password = sPrefs.getString("Password1", "");
		// A 64-character value starting with "001c" is treated as a stored encrypted password and
		// replaced by the placeholder, so the stored string is not put into the field; any other
		// value, including an empty one, is shown as it is.
		if (password.length() == 64 && password.startsWith("001c")) {
			password1Edit.setText("?*?*?*?*");
		} else {
			password1Edit.setText(password);
		}

		userId2Edit.setText(sPrefs.getString("UserId2", ""));
				
		password = sPrefs.getString("Password2", "");
		if (password.length() == 64 && password.startsWith("001c")) {
			password2Edit.setText("?*?*?*?*");
		} else {
			password2Edit.setText(password);
		}
		
		String preLang = getResources().getConfiguration().locale.getLanguage();
		// Select-all-on-focus is turned on for every locale except Japanese.
		if (!preLang.equalsIgnoreCase("ja")) {
			userId1Edit.setSelectAllOnFocus(true);
			password1Edit.setSelectAllOnFocus(true);

			userId2Edit.setSelectAllOnFocus(true);
			password2Edit.setSelectAllOnFocus(true);
		}

	}

	@Override
	protected final void setupState() {
		topLeftButton3.setOnClickListener(ClickListeners.createFinishListener(this));	

		DebugLog.init();
		// One watcher instance serves all four fields, so it cannot tell from its own state which
		// account was edited.
		AccountTextWatcher watcher = new AccountTextWatcher(this);

		userId1Edit.addTextChangedListener(watcher);
		password1Edit.addTextChangedListener(watcher);

		userId2Edit.addTextChangedListener(watcher);
		password2Edit.addTextChangedListener(watcher);

		selectAccount11Button.setOnClickListener(new SaveAccount1ClickListener(this));
		selectAccount12Button.setOnClickListener(new UseAccount1ClickListener(this));
		
		selectAccount21Button.setOnClickListener(new SaveAccount2ClickListener(this));
		selectAccount22Button.setOnClickListener(new UseAccount2ClickListener(this));
		
		selectAccount3Button.setOnClickListener(new AccountLogoutClickListener(this));
	}

	// The masked placeholder means the stored encrypted password is kept unchanged
	static void saveAccount1(AtvSettingAccount account) {
		// Every whitespace character is removed, not just the ends, so "ab c" is saved as "abc".
		String password = account.password1Edit.getText().toString().replaceAll("\\p{Space}", "");
		String userId = account.userId1Edit.getText().toString().replaceAll("\\p{Space}", "");
		SharedPreferences.Editor editor = sPrefs.edit();
		editor.putBoolean("usePtalk", true);
		// True for any text except the exact placeholder: "secret" is encrypted into a 32-byte
		// buffer and stored as hex, while "?*?*?*?*" skips the write and keeps the old Password1.
		if (password.length() != 8 || !password.equals("?*?*?*?*")) {
			byte[] encrypted = new byte[32];
			PtalkApi.PtalkEncrypt(password.getBytes(), encrypted);
			editor.putString("Password1", TextUtil.toHex(encrypted));
		}
		editor.putString("UserId1", userId);
		if (account.resetGroups) {
			editor.putInt("Group1", 0);
			editor.putInt("Group2", 0);
			editor.putInt("Group3", 0);
			editor.putInt("Group4", 0);
		}
		// apply writes asynchronously; usePtalk, the user ID and any group resets are stored in
		// the same edit.
		editor.apply();
	}

	static void confirmLogout(AtvSettingAccount account) {
		// When already logged out (or the flag is missing), the hidden login screen opens with
		// request code 0 and no dialog is shown.
		if (sPrefs.getBoolean("isLogout", true)) {
			account.startActivityForResult(new Intent(account, AtvHiddenLogin.class), 0);
			return;
		}
		AlertDialogHelper helper = new AlertDialogHelper();
		helper.setListener(new AccountLogoutDialogListener(account));
		helper.showDialog(account, account.getResources().getString(R.string.textmsg_modifyaccount2),
				account.getResources().getString(R.string.textmsg_logout),
				account.getResources().getString(R.string.textmsg_yes),
				account.getResources().getString(R.string.textmsg_no));
	}

	// The masked placeholder means the stored encrypted password is kept unchanged
	static void saveAccount2(AtvSettingAccount account) {
		String password = account.password2Edit.getText().toString().replaceAll("\\p{Space}", "");
		String userId = account.userId2Edit.getText().toString().replaceAll("\\p{Space}", "");
		SharedPreferences.Editor editor = sPrefs.edit();
		editor.putBoolean("usePtalk", true);
		// Same rule as saveAccount1: only a value other than the exact placeholder replaces
		// Password2.
		if (password.length() != 8 || !password.equals("?*?*?*?*")) {
			byte[] encrypted = new byte[32];
			PtalkApi.PtalkEncrypt(password.getBytes(), encrypted);
			editor.putString("Password2", TextUtil.toHex(encrypted));
		}
		editor.putString("UserId2", userId);
		if (account.resetGroups) {
			editor.putInt("Group1", 0);
			editor.putInt("Group2", 0);
			editor.putInt("Group3", 0);
			editor.putInt("Group4", 0);
		}
		editor.apply();
	}

	// Log in again with the account just made active, as AtvHiddenLogin.startSvc does
	final void loginAccount() {
		// usePtalk is written false with apply and then true with commit, so the value passes
		// through false before ending as true; commit blocks until the final true is stored,
		// before the screen finishes.
		SharedPreferences.Editor editor = sPrefs.edit();
		editor.putBoolean("usePtalk", false);
		editor.apply();
		editor.putBoolean("usePtalk", true);
		editor.commit();
		finish();
	}
}

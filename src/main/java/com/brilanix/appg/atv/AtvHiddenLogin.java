/*
 * Login screen that collects a user ID, password and server URL, requires the agreement toggle,
 * and writes the entries into the shared preferences that the PTT service reads. setupListeners
 * looks up the views, setupData fills them from sPrefs, and setupState attaches the text watcher
 * and click listeners, so the views must be found before either of the other two runs.
 * updateStartButton is the single place that decides whether Start is enabled. submitLogin stores
 * the credentials and account slots, and resetLoginState sends command 2 to a connected service
 * and marks the user as logged out.
 */
package com.brilanix.appg.atv;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanix.appg.atv.setting.AtvNotice_a906;
import com.brilanix.appg.atv.setting.AtvNotice_smart;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.PttService;

public class AtvHiddenLogin extends AtvBase {

    protected EditText userIdField = null;
    protected EditText passwordField = null;
    protected EditText urlField = null;
    ImageButton agreeButton = null;
    private TextView agreeText = null;
    private Button guideButton = null;
    private Button startButton = null;
    private Button topLeftButton2 = null;
	private ImageView logoView = null;

    /**
     * Progress dialog for submitLogin; the current value is handed to
     * DialogUtils.showProgressDialog and replaced by what it returns.
     */
    Dialog loginDialog = null;
    int loginAttempts = 0;
    /**
     * Set by submitLogin when the entered ID differs from the stored UserId; such a change also
     * resets the four saved group slots.
     */
    boolean userChanged = false;

    // 임시 선택저장.
    private boolean agreeChecked = false;

    /** Called when the activity is first created. */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.log();
        super.onCreate(savedInstanceState);

        // On recreation, the agreement state that onSaveInstanceState saved under "tempSelect" is
        // restored, and setupData runs again so the toggle and Start button reflect it; this
        // relies on the views having already been found.
        if (savedInstanceState != null) {
            agreeChecked = (Boolean) savedInstanceState
                    .getSerializable("tempSelect");
            setupData();
        }

        DebugLog.log();
    }

    @Override
    protected final void setupViews() {
        inflatePanel(R.layout.appg_atv_user_login);
    }

    @Override
    protected final void setupListeners() {
        // Find Views
        userIdField = (EditText) findViewById(R.id.edtSSID);
        passwordField = (EditText) findViewById(R.id.edtPass);
        urlField = (EditText) findViewById(R.id.edtUrl);
        agreeButton = (ImageButton) findViewById(R.id.btnAgree);
        agreeText = (TextView) findViewById(R.id.txtAgree);
        guideButton = (Button) findViewById(R.id.btnGuide);
        startButton = (Button) findViewById(R.id.btnStart);
        topLeftButton2 = (Button) findViewById(R.id.btnTopLeft);
        logoView = (ImageView) findViewById(R.id.imgKTLogo);
    }

    @Override
    protected final void setupData() {

        topTitle.setText("PTALK");
        topTitle.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);

        // Password OPTION Fetch
        userIdField.setText(sPrefs.getString("UserId", ""));

        final String password = sPrefs.getString("Password", "");
		// A stored encrypted password is shown masked
		if (password.length() == 64 && password.startsWith("001c")) {
			passwordField.setText("?*?*?*?*");
		} else {
			passwordField.setText(password);
		}

        urlField.setText(sPrefs.getString("URL",
                "www.talkserver.example" ));

        // This is the locale for the currently-running application
        final Resources res = getResources();
        final Configuration conf = res.getConfiguration();
        final String language = conf.locale.getLanguage();
        // Select-all-on-focus is turned on for every locale language except Japanese.
        if (!language.equalsIgnoreCase("ja")) {
            userIdField.setSelectAllOnFocus(true);
            passwordField.setSelectAllOnFocus(true);
            urlField.setSelectAllOnFocus(true);
        }

        topLeftButton2.setVisibility(View.GONE);

        String agreeTxt = getResources().getString(R.string.textmsg_agreeaggrement);
        SpannableString content = new SpannableString( agreeTxt );
        agreeText.setText( content );

        // agreeChecked is false on first creation, so the toggle starts unselected unless restored
        // state says otherwise.
        agreeButton.setSelected(agreeChecked);

        updateStartButton();
    }

    @Override
    protected final void setupState() {
        // One watcher instance is shared by all three fields, so an edit in any of them reaches
        // the same code.
        final AtvHiddenLoginTextWatcher userTypeWatcher = new AtvHiddenLoginTextWatcher(this);
        userIdField.addTextChangedListener(userTypeWatcher);
        passwordField.addTextChangedListener(userTypeWatcher);
        urlField.addTextChangedListener(userTypeWatcher);

        agreeButton.setOnClickListener( new AtvHiddenLoginCheckClickListener(this));

        // deviceType is set in AtvIntro.startIntro (1 for model A906, 0 otherwise) and selects
        // which notice screen the guide button opens.
        if (PttService.deviceType == 0) {
        	guideButton.setOnClickListener(ClickListeners.createStartListener(this, AtvNotice_smart.class));
        } else {
        	guideButton.setOnClickListener(ClickListeners.createStartListener(this, AtvNotice_a906.class));
        }

        startButton.setOnClickListener( new AtvHiddenLoginAgreeClickListener(this));
        agreeText.setOnClickListener( ClickListeners.createStartListener(this, AtvAgree.class));
        logoView.setOnClickListener( new AtvHiddenLoginSecretClickListener(this));

        // The handler is bound to the looper of the thread that calls setupState.
        handler = new AtvHiddenLoginHandler(this, Looper.myLooper());
    }

    /**
     * Start is enabled only when all three fields are non-blank per TextUtil.isBlank and the
     * agreement toggle is selected; for example, a filled ID and URL with an empty password keeps
     * it disabled even after agreeing.
     */
    final void updateStartButton() {
        boolean hasAllData = true;
        hasAllData &= !TextUtil.isBlank(userIdField.getText().toString());
        hasAllData &= !TextUtil.isBlank(passwordField.getText().toString());
        hasAllData &= !TextUtil.isBlank(urlField.getText().toString());
        hasAllData &= agreeButton.isSelected();

        startButton.setEnabled(hasAllData);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the key that onCreate reads back and casts to Boolean.
        outState.putSerializable("tempSelect", agreeButton.isSelected());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
        // These key codes are consumed here and never reach super.dispatchKeyEvent.
        case 267:
        case KeyEvent.KEYCODE_CHANNEL_UP:
        case KeyEvent.KEYCODE_CHANNEL_DOWN:
            return true;
        default: // Nothing
        }

        // Keys that isPttKey accepts are swallowed the same way.
        if (isPttKey(event.getKeyCode())) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
		// Leaving this screen stops PttService.
		stopService(new Intent(this, PttService.class));
        super.onDestroy();
    }

    // Saves the entered login data and shows the dialog when the service is connected
    static void submitLogin(AtvHiddenLogin login) {
        // \p{Space} matches spaces, tabs and line breaks anywhere in the text, so "ab c" is saved
        // as "abc".
        String url = login.urlField.getText().toString().replaceAll("\\p{Space}", "");
        String password = login.passwordField.getText().toString().replaceAll("\\p{Space}", "");
        String userId = login.userIdField.getText().toString().replaceAll("\\p{Space}", "");
        // Compared before the new ID is written, so this reflects whether the ID differs from the
        // one saved last time.
        login.userChanged = !userId.equals(sPrefs.getString("UserId", ""));

        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean("usePtalk", false);
        editor.apply();
        editor.putBoolean("usePtalk", true);
        editor.putString("URL", url);

        // Only a newly entered password is encrypted and stored
        if (password.length() != 8 || !password.equals("?*?*?*?*")) {
            byte[] encrypted = new byte[32];
            PtalkApi.PtalkEncrypt(password.getBytes(), encrypted);
            password = TextUtil.toHex(encrypted);
            editor.putString("Password", password);
        } else {
            password = sPrefs.getString("Password", "");
        }
        editor.putString("UserId", userId);

        // Two account slots: the ID goes into slot 1 when slot 1 is empty or already holds this
        // ID, otherwise into slot 2. Example: with UserId1 "A", entering "B" writes
        // UserId2/Password2, while entering "A" rewrites slot 1.
        String firstUserId = sPrefs.getString("UserId1", "");
        if (!firstUserId.isEmpty() && !firstUserId.equals(userId)) {
            editor.putString("UserId2", userId);
            editor.putString("Password2", password);
        } else {
            editor.putString("UserId1", userId);
            editor.putString("Password1", password);
        }

        // A different user starts with all four group selections reset to 0.
        if (login.userChanged) {
            editor.putInt("Group1", 0);
            editor.putInt("Group2", 0);
            editor.putInt("Group3", 0);
            editor.putInt("Group4", 0);
        }
        // commit writes synchronously, so every value above is stored before the dialog is shown.
        editor.commit();

        new StringBuilder("startSVC mServiceConnected:").append(login.serviceConnected);
        DebugLog.log();

        // Without a connected service no dialog appears and only the stored preferences change.
        if (login.serviceConnected) {
            login.loginDialog = DialogUtils.showProgressDialog(login, login.loginDialog);
            DebugLog.log();
        }
    }

    /**
     * Does nothing unless the service is connected; then neither the command nor the flag change
     * happens.
     */
    static void resetLoginState(AtvHiddenLogin login) {
        if (login.serviceConnected) {
            try {
                login.pttService.sendCommand(2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // These flags are written even when sendCommand threw, because the exception is only
            // printed.
            SharedPreferences.Editor editor = sPrefs.edit();
            editor.putBoolean("isLogout", true);
            editor.putBoolean("usePtalk", false);
            editor.apply();
        }
    }
}

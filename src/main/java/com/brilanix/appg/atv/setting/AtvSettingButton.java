/*
 * An Android settings screen that lets the user choose which hardware keys are used, storing each
 * choice in the private "PTalk_preferences" shared preferences and reflecting it as the selected
 * state of three toggle buttons. The views are looked up in setupListeners, so that must run
 * before setupData, which assigns sPrefs and calls refreshKeyState. While the custom-key toggle is
 * on, dispatchKeyEvent captures key presses and saves them.
 */
package com.brilanix.appg.atv.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.ptalk.R;

public class AtvSettingButton extends AtvBase
{
    private ImageButton volumeUpButton = null;
    private ImageButton volumeDownButton = null;
    private ImageButton customKeyButton = null;

    private TextView customKeySummary = null;

    @Override
    protected final void setupViews()
    {
        inflatePanel(R.layout.appg_atv_setting_button);
    }

    @Override
    protected final void setupListeners()
    {
        // Only looks up views here; the click listeners are attached later in setupState.
        volumeUpButton = (ImageButton)findViewById(R.id.btnUseVolUp);
        volumeDownButton = (ImageButton)findViewById(R.id.btnUseVolDown);
        customKeyButton = (ImageButton)findViewById(R.id.btnUseCustom);

        customKeySummary = (TextView)findViewById(R.id.textUseCustomSummary);
    }

    @Override
    protected final void setupData()
    {
        // sPrefs must be assigned before refreshKeyState or dispatchKeyEvent read from it.
        sPrefs = this.getSharedPreferences("PTalk_preferences",MODE_PRIVATE);

        this.topLeftButton.setVisibility(View.VISIBLE);
        this.topTitle.setText(R.string.textmsg_setuppttbtn);

        refreshKeyState();
    }

    @Override
    protected final void setupState()
    {
        this.topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        volumeUpButton.setOnClickListener(new ButtonVolumeUpToggleListener(this));
        volumeDownButton.setOnClickListener(new ButtonVolumeDownToggleListener(this));
        customKeyButton.setOnClickListener(new ButtonCustomKeyToggleListener(this));
    }

    /**
     * Rebuilds the UI purely from stored preferences, so it can be called after any write; a
     * missing flag reads as false and leaves its button unselected.
     */
    final void refreshKeyState()
    {
        volumeUpButton.setSelected(sPrefs.getBoolean("useVolumeUpKey",false));
        volumeDownButton.setSelected(sPrefs.getBoolean("useVolumeDownKey",false));
        customKeyButton.setSelected(sPrefs.getBoolean("useCustomKey",false));

        if (customKeyButton.isSelected()) {
            customKeySummary.setVisibility(View.VISIBLE);
            // The label shows the raw integer key code, so a never-captured key appears as 0
            // (KEYCODE_UNKNOWN).
            int customKey = sPrefs.getInt("customKey", KeyEvent.KEYCODE_UNKNOWN);

            String keyLabel = getResources().getString(R.string.textmsg_current_button) + customKey + getResources().getString(R.string.textmsg_press_button);
            customKeySummary.setText(keyLabel);
        } else {
            customKeySummary.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            int keyCode = event.getKeyCode();
            // Home, menu and back are left to normal handling so the user can still leave the
            // screen while capture is active.
            if (customKeyButton.isSelected() && keyCode != KeyEvent.KEYCODE_HOME && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK)
            {
                SharedPreferences.Editor editor = sPrefs.edit();

                // Volume, camera and search keys only set their own flags and leave the stored
                // customKey unchanged.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) editor.putBoolean("useVolumeUpKey", true);
                else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) editor.putBoolean("useVolumeDownKey", true);
                else if (keyCode == KeyEvent.KEYCODE_CAMERA) editor.putBoolean("useCameraKey", true);
                else if (keyCode == KeyEvent.KEYCODE_SEARCH) editor.putBoolean("useSearchKey", true);
                else editor.putInt("customKey", event.getKeyCode());

                // commit writes synchronously, so refreshKeyState reads the new values.
                editor.commit();
                refreshKeyState();
                // Consuming the event keeps a captured key, such as volume up, from also doing its
                // usual action.
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other result code leaves the displayed state unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            this.refreshKeyState();
        }
    }
}

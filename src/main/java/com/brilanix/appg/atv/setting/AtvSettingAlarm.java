/*
 * Builds the sound and alert settings screen on top of the "PTalk_preferences" store, using the
 * base class hooks in order: setupViews inflates the layout, setupListeners binds the widgets,
 * setupData loads saved values into them, and setupState attaches the handlers. The effect volume
 * lives in preferences on a 0–20 scale, while the notification slider mirrors the system
 * notification stream volume. Each of the three static dialog builders makes a JSON option array
 * keyed by "title" and preselects the entry that matches the stored value. Each one hands that
 * array to AlertDialogHelper together with its own listener class. The builders read the static
 * sPrefs, so setupData must have run before any dialog opens.
 */
package com.brilanix.appg.atv.setting;

import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtvSettingAlarm extends AtvBase {

    ImageView effectMuteIcon = null;
    private SeekBar effectVolumeSeek = null;

    ImageView notiMuteIcon = null;
    private SeekBar notiVolumeSeek = null;

    private TextView effectSettingButton = null;
    private TextView selectSoundButton = null;

    private ImageButton vibrateButton = null;
    private ImageButton vibratePttButton = null;
    private ImageButton blockCallOnPttButton = null;

    private TextView repeatButton = null;

    private LinearLayout blockCallRow = null;

    /**
     * Filled from resource arrays and Build.MODEL in setupData; deviceModel keeps the model name
     * after its trailing non-digit characters are trimmed.
     */
    private String[] topMicModels = null;
    private String[] bottomMicModels = null;
    private String deviceModel = null;

    @Override
    protected final void setupViews() {
        inflatePanel(R.layout.appg_atv_setting_alarm);
    }

    @Override
    protected final void setupListeners() {
        // The widget lookups happen here rather than in setupViews, so every field is null until
        // this hook runs and setupData relies on it having run.
        effectMuteIcon = (ImageView) findViewById(R.id.imgSoundEffectMute);
        effectVolumeSeek = (SeekBar) findViewById(R.id.seekSoundEffect);
        notiMuteIcon = (ImageView) findViewById(R.id.imgSoundNotiMute);
        notiVolumeSeek = (SeekBar) findViewById(R.id.seekSoundNoti);
        effectSettingButton = (TextView) findViewById(R.id.btnSettingEffect);
        selectSoundButton = (TextView) findViewById(R.id.btnSelectSound);
        vibrateButton = (ImageButton) findViewById(R.id.btnWithVib);
        vibratePttButton = (ImageButton) findViewById(R.id.btnWithVibPtt);
        blockCallOnPttButton = (ImageButton) findViewById(R.id.btnBlockCallOnPTT);
        repeatButton = (TextView) findViewById(R.id.btnRepeat);
        blockCallRow = (LinearLayout) findViewById(R.id.rowBlockCall);
    }

    @Override
    protected final void setupData() {
        sPrefs = getSharedPreferences("PTalk_preferences", MODE_PRIVATE);

        topLeftButton.setVisibility(View.VISIBLE);
        topTitle.setText(R.string.textmsg_soundsetting);

        // Effect volume uses an app-level range of 0..20, and a missing preference starts at full
        // volume, 20.
        effectVolumeSeek.setMax(20);
        effectVolumeSeek.setProgress(sPrefs.getInt("effectVolume", 20));

        // The mute icon is shown only when the slider sits at 0; otherwise it stays INVISIBLE,
        // keeping its layout space.
        this.effectMuteIcon.setVisibility((this.effectVolumeSeek.getProgress() == 0) ? View.VISIBLE : View.INVISIBLE);

        // This slider's range is the device's own notification stream maximum, so it can differ
        // from the 0..20 effect scale above.
        int nVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        int nMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        notiVolumeSeek.setMax(nMaxVolume);
        notiVolumeSeek.setProgress(nVolume);

        this.notiMuteIcon.setVisibility((this.notiVolumeSeek.getProgress() == 0) ? View.VISIBLE : View.INVISIBLE);

        vibrateButton.setSelected(sPrefs.getBoolean("useVibrator", true));
        vibratePttButton.setSelected(sPrefs.getBoolean("useVibratorPtt", true));
        blockCallOnPttButton.setSelected(sPrefs.getBoolean("blockCallonPTT", true));

        Resources res = getResources();

        topMicModels = res.getStringArray(R.array.entries_model_topmic);
        bottomMicModels = res.getStringArray(R.array.entries_model_bottommic);

        // The block-call row starts hidden on every device as far as this screen goes.
        blockCallRow.setVisibility(View.GONE);
        deviceModel = Build.MODEL;

        // Strip trailing non-digit characters; fall back to the full model name if nothing is left
        while (true) {
            // Worked example: "AB-100X" loses the "X" and stops at "AB-100". "Phone" shrinks one
            // character at a time down to "P", and because that single character is still not a
            // digit, the full name is restored.
            if (!deviceModel.substring(deviceModel.length() - 1).matches("[0-9]")) {
                if (deviceModel.length() > 1) {
                    deviceModel = deviceModel.substring(0, deviceModel.length() - 1);
                } else {
                    deviceModel = Build.MODEL;
                    break;
                }
            } else {
                break;
            }
        }
    }

    @Override
    protected final void setupState() {
        // Each handler gets this activity so it can call back into the static dialog builders and
        // the instance methods here.
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        effectVolumeSeek.setOnSeekBarChangeListener(new AlarmVolumeSeekListener(this));
        notiVolumeSeek.setOnSeekBarChangeListener(new AlarmStreamVolumeSeekListener(this));
        vibrateButton.setOnClickListener(new AlarmVibratorToggleListener(this));
        vibratePttButton.setOnClickListener(new AlarmVibratorPttToggleListener(this));
        blockCallOnPttButton.setOnClickListener(new AlarmBlockCallToggleListener(this));
        effectSettingButton.setOnClickListener(new AlarmEffectToneClickListener(this));
        selectSoundButton.setOnClickListener(new AlarmNotifySoundClickListener(this));
        repeatButton.setOnClickListener(new AlarmRepeatClickListener(this));
    }

    /**
     * Returns the first notification sound's URI with its _id appended, in the same "uri/id" shape
     * as the fullUri entries built in showNotifySoundDialog, so the default can be found in that
     * list by string equality.
     */
    final String getRingtoneUri() {
        RingtoneManager rm = new RingtoneManager(this);
        rm.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor c = rm.getCursor();
        if (!c.moveToNext()) return ""; // no notification sound on the device

        String uri = c.getString(RingtoneManager.URI_COLUMN_INDEX);
        String id;
        // Any column whose name begins with "_id" is appended, so a cursor with two such columns
        // would add two segments. For example, uri "U" with id "7" gives "U/7".
        for (int i = 0; i < c.getColumnCount(); i++) {
            if (c.getColumnName(i).startsWith(MediaStore.MediaColumns._ID)) {
                id = c.getString(i);
                uri = uri + "/" + id;
            }
        }

        return uri;
    }

    /**
     * Creates one entry per tone name, using the entry's index as its value string, so the
     * preselected position equals the stored number.
     */
    static void showEffectToneDialog(AtvSettingAlarm alarm) {
        JSONArray array = new JSONArray();
        String[] toneNames = alarm.getResources().getStringArray(R.array.effect_tone_names);
        for (int i = 0; i < toneNames.length; i++) {
            array.put(JsonHelper.toJsonObject("{\"title\":\"" + toneNames[i] + "\",\"value\":\"" + i + "\"}"));
        }

        int selected = 0;
        try {
            // A stored value that is not a number leaves the selection at 0, the first tone.
            selected = Integer.parseInt(sPrefs.getString("effect_tone_set", "0"));
        } catch (Exception e) {
        }

        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new AlarmToneDialogListener(alarm));
        dialog.showSelectDialog(alarm, alarm.getResources().getString(R.string.setting_eff_sound), selected, true, "title", array);
    }

    /**
     * The list starts with a mute entry, followed by one entry per notification sound in cursor
     * order, so list positions are shifted by one against cursor rows.
     */
    static void showNotifySoundDialog(AtvSettingAlarm alarm) {
        RingtoneManager rm = new RingtoneManager(alarm);
        rm.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor c = rm.getCursor();

        JSONArray array = new JSONArray();

        // First entry: no sound
        JSONObject mute = new JSONObject();
        JsonHelper.putSafe(mute, "title", alarm.getResources().getString(R.string.textmsg_mute));
        // The mute entry's fullUri is empty. The search below skips blank stored values, so an
        // empty stored value lands on this entry through the default index 0.
        JsonHelper.putSafe(mute, "fullUri", "");
        array.put(mute);

        while (c.moveToNext()) {
            JSONObject item = new JSONObject();
            String title = c.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String uri = c.getString(RingtoneManager.URI_COLUMN_INDEX);
            JsonHelper.putSafe(item, "title", title);
            JsonHelper.putSafe(item, "uri", uri);
            // Every cursor column is copied into the item under its own name, which is how the
            // "_id" key read on the next step gets there.
            for (int i = 0; i < c.getColumnCount(); i++) {
                JsonHelper.putSafe(item, c.getColumnName(i), c.getString(i));
            }
            // Builds fullUri as uri + "/" + _id, the same shape getRingtoneUri returns. This is
            // what lets a stored value be matched back to its row.
            JsonHelper.putSafe(item, "fullUri", JsonHelper.optString(item, "uri", "") + "/" + JsonHelper.optString(item, "_id", ""));
            array.put(item);
        }

        // When nothing is stored yet, the device's first notification sound counts as current, so
        // that row is preselected rather than mute.
        String current = sPrefs.getString("notifySound", alarm.getRingtoneUri());
        int selected = 0;
        // If the stored value is blank or matches no entry, the selection stays at 0, the mute
        // entry.
        if (!TextUtil.isBlank(current)) {
            for (int i = 0; i < array.length(); i++) {
                if (current.equals(JsonHelper.optString(JsonHelper.getObjectAt(array, i), "fullUri", ""))) {
                    selected = i;
                    break;
                }
            }
        }

        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new AlarmSoundDialogListener(alarm));
        dialog.showSelectDialog(alarm, alarm.getResources().getString(R.string.textmsg_selecttone), selected, false, "title", array);
    }

    /**
     * Offers four fixed choices whose values are 0, 1, 5 and 30, so entries_repeat must have at
     * least four items.
     */
    static void showRepeatDialog(AtvSettingAlarm alarm) {
        JSONArray array = new JSONArray();
        String[] repeatNames = alarm.getResources().getStringArray(R.array.entries_repeat);
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + repeatNames[0] + "\",\"value\":\"0\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + repeatNames[1] + "\",\"value\":\"1\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + repeatNames[2] + "\",\"value\":\"5\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + repeatNames[3] + "\",\"value\":\"30\"}"));

        int repeat = 0;
        try {
            repeat = Integer.parseInt(sPrefs.getString("notifyRepeat", "0"));
        } catch (Exception e) {
        }

        int selected;
        // Maps the stored value back to its list position, so for example "5" gives position 2.
        // Any other number, or text that does not parse, falls back to position 0.
        switch (repeat) {
            case 1:
                selected = 1;
                break;
            case 5:
                selected = 2;
                break;
            case 30:
                selected = 3;
                break;
            default:
                selected = 0;
                break;
        }

        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new AlarmRepeatDialogListener(alarm));
        dialog.showSelectDialog(alarm, alarm.getResources().getString(R.string.textmsg_selectduration), selected, true, "title", array);
    }
}

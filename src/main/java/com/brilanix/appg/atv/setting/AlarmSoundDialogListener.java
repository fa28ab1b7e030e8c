/*
 * Handles the notification sound dialog. A selection previews the chosen ringtone, confirm stores
 * its URI as notifySound, and any other result stops the preview and closes the dialog. The
 * ringtone field carries the preview from one call to the next, so each call can stop the previous
 * sound.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.ResultCallback;
import com.brilanix.appg.util.TextUtil;

import org.json.JSONObject;

final class AlarmSoundDialogListener implements ResultCallback {
	final AtvSettingAlarm alarm;
	AlarmSoundDialogListener(AtvSettingAlarm alarmActivity) {
		this.alarm = alarmActivity;
		this.ringtone = null;
	}

	@Override
	public final void onResult(DialogInterface dialog, int which, Object obj) {
		if (10 == which) {
            // which == 10 is a selection; any earlier preview is stopped first, so this listener
            // never plays two sounds at once.
            if (ringtone != null) {
                ringtone.stop();
            }

            DebugLog.trace();
            JSONObject jsonObj = (JSONObject) obj;
            String sound = JsonHelper.optString(jsonObj, "fullUri", "");
            // A blank fullUri skips playback. getRingtone may return null, hence the check before
            // play.
            if (!TextUtil.isBlank(sound)) {
                ringtone = RingtoneManager.getRingtone(alarm, Uri.parse(sound));
                if ( ringtone != null) {
                	this.ringtone.play();
                }
            }
        } else if (1 == which) {
            if (ringtone != null) ringtone.stop();
            dialog.dismiss();
            JSONObject jsonObj = (JSONObject) obj;
            String sound = JsonHelper.optString(jsonObj, "fullUri", "");
            SharedPreferences.Editor editor = AtvSettingAlarm.sPrefs.edit();
            editor.putString("notifySound", sound);
            editor.commit();            
        } else {
            if (ringtone != null) ringtone.stop();
            dialog.dismiss();
        }
		
	}
	
	private Ringtone ringtone;

	

}

/*
 * Keeps the alarm screen's mute icon in step with the notification volume seek bar. It writes the
 * volume to the notification stream only when dragging stops, not on each progress change.
 */
package com.brilanix.appg.atv.setting;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

final class AlarmStreamVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final AtvSettingAlarm alarm;
	AlarmStreamVolumeSeekListener(AtvSettingAlarm alarmActivity) {
		this.alarm = alarmActivity;
	}
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	// Progress 0 shows the mute icon; any other value hides it while keeping its layout space.
    	if (progress == 0) {
    		alarm.notiMuteIcon.setVisibility(View.VISIBLE);
    	} else {
    		alarm.notiMuteIcon.setVisibility(View.INVISIBLE);
    	}
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    	
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    	// FLAG_REMOVE_SOUND_AND_VIBRATE sets the volume without playing the usual feedback sound
    	// or vibration.
    	alarm.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, seekBar.getProgress(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        if (seekBar.getProgress() == 0) {
    		alarm.notiMuteIcon.setVisibility(View.VISIBLE);
    	} else {
    		alarm.notiMuteIcon.setVisibility(View.INVISIBLE);
    	}
    }

}

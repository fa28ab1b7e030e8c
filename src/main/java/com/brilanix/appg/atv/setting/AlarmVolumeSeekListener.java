/*
 * Keeps the alarm effect mute icon in step with the volume seek bar. The icon is visible at
 * progress 0 and hidden otherwise, and the final position is saved as effectVolume when the bar is
 * released.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;

final class AlarmVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final AtvSettingAlarm alarm;
	AlarmVolumeSeekListener(AtvSettingAlarm alarmActivity) {
		this.alarm = alarmActivity;
	}
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	if (progress == 0) {
    		this.alarm.effectMuteIcon.setVisibility(View.VISIBLE);
    	} else {
    		this.alarm.effectMuteIcon.setVisibility(View.INVISIBLE);
    	}
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    	
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    	// Saving here rather than in onProgressChanged gives one write per drag instead of one per
    	// step. The icon rule after it matches onProgressChanged.
    	SharedPreferences.Editor editor = AtvSettingAlarm.sPrefs.edit();
        editor.putInt("effectVolume", seekBar.getProgress());
        editor.commit();
        if (seekBar.getProgress() == 0) {
    		alarm.effectMuteIcon.setVisibility(View.VISIBLE);
    	} else {
    		alarm.effectMuteIcon.setVisibility(View.INVISIBLE);
    	}
    }

}

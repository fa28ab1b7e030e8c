/*
 * Applies the seek bar's position as the volume level on every progress change and when a drag
 * ends. It restarts the close timer each time; starting a drag does nothing.
 */
package com.brilanix.appg.atv;

import android.widget.SeekBar;

final class VolumnSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AtvVolumn volumn;

    VolumnSeekBarListener(AtvVolumn atvVolumn) {
        this.volumn = atvVolumn;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        volumn.restartCloseTimer();
        volumn.setVolumeLevel(volumn.seekBar.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        volumn.restartCloseTimer();
        volumn.setVolumeLevel(volumn.seekBar.getProgress());
    }
}

/*
 * Runnable that drives a TimmerView clock. It reads the view's startTime and idle flag, writes
 * elapsedMillis and the shown text, and re-posts the view's tickRunnable.
 */
package com.brilanix.appg.view;

import android.os.Handler;
import android.os.SystemClock;

import com.brilanix.appg.util.DebugLog;

/**
 * Updates the elapsed-time text and reschedules itself on the next 50 millisecond boundary.
 */

final class TimerTick implements Runnable {
    final TimmerView timerView;

    TimerTick(final TimmerView owner) {
        timerView = owner;
    }

    @Override
    public final void run() {
    	// Returning here also skips the re-post, so ticking stays stopped until a tick is posted
    	// again.
    	if(timerView.idle == true ){
    		return;
    	}
    	
        timerView.elapsedMillis = System.currentTimeMillis() - timerView.startTime;
        
        long secs = timerView.elapsedMillis / 1000;
        long seconds = secs % 60;
        long minutes = secs / 60 % 60;
        // Hours are not wrapped: 90061 seconds gives 25:01:01.
        long hours = secs / 60 / 60;
        
        String timeText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        
        if (!timeText.equals(timerView.getText().toString())) {
            timerView.setText(timeText);
            timerView.invalidate();
        }

        long now = SystemClock.uptimeMillis();
        // Rounds up to the next multiple of 50, so 1234 becomes 1250, while an exact 1250 moves a
        // full step to 1300.
        now += 50 - (now % 50);
        
        Handler handler = timerView.getHandler();
        if (handler != null) {
			handler.postAtTime(timerView.tickRunnable, now);
        } else {
            DebugLog.log("handler null");
        }
    }
}

/*
 * Shows an elapsed-time counter in a text view. start always records the start time, but only when
 * the view is idle does it reset the text, build a TimerTick and run it once. reset marks the view
 * idle and removes the pending tick from the view's message queue.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brilanix.appg.util.DebugLog;

public class TimmerView extends TextView {

    boolean idle = true;

    long startTime = 0;
    long elapsedMillis = 0;

    Runnable tickRunnable;

    public TimmerView(Context context) {
        super(context);
    }

    public TimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimmerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void start(long startMillis){
        startTime = startMillis;

        if(idle) {
            this.setText("00:00:00");
            idle = false;
            tickRunnable = new TimerTick(this);
            // A start value of zero means counting starts from now.
            if(startTime == 0) startTime = System.currentTimeMillis();
            tickRunnable.run();
            DebugLog.log("start");
        }
    }

    public final void reset(){
        idle = true;
        removeCallbacks(tickRunnable);
    }
}

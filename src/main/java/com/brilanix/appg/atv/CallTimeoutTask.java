/*
 * Timer task that measures how long the current channel scan has run and reports a timeout to
 * AtvCall.
 */
package com.brilanix.appg.atv;

import java.util.TimerTask;

final class CallTimeoutTask extends TimerTask
{
    final AtvCall call;

    CallTimeoutTask(final AtvCall act)
    {
        call = act;
    }

    @Override
    public final void run()
    {
        try
        {
            call.channelScanTime = System.currentTimeMillis() - call.channelScanStart;
            // Only an elapsed time past 3000 ms triggers it; a scan started 3500 ms ago times out.
            if (call.channelScanTime > 3000L)
            {
                call.onScanTimeout();
            }
        }
        catch (Exception e) {}
    }
}

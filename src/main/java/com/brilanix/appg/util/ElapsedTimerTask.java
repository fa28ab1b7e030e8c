/*
 * On each timer run, stores the milliseconds elapsed since the dialog's startTime in its
 * elapsedTime, ignoring any error.
 */
package com.brilanix.appg.util;

import java.util.TimerTask;

final class ElapsedTimerTask extends TimerTask
{
	VolumeKeyDialog dialog;

	@Override
	public final void run()
	{
		try
		{
			dialog.elapsedTime = System.currentTimeMillis() - dialog.startTime;
		}
		catch (Exception ex)
		{
		}
	}
}

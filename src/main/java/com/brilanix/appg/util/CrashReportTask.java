/*
 * Runs CrashReporter.sendReport in the background with the first string parameter, then sets the
 * reporter's done flag.
 */
package com.brilanix.appg.util;

import android.os.AsyncTask;

final class CrashReportTask extends AsyncTask
{
	final CrashReporter handler;

	CrashReportTask(CrashReporter handler)
	{
		this.handler = handler;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		CrashReporter.sendReport(((String[]) params)[0]);
		handler.done = true;
		return true;
	}
}

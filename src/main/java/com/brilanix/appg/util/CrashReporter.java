/*
 * Acts as an uncaught-exception handler that builds a text report and hands it to CrashReportTask.
 * The report holds a timestamp, the app version and last update date, the device model and SDK,
 * and the stack trace. The handler then waits up to ten seconds for the done flag before ending
 * the process, and sendReport writes a report to a fixed host over a plain socket.
 */
package com.brilanix.appg.util;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.brilanix.appg.atv.setting.AtvInfo;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class CrashReporter implements Thread.UncaughtExceptionHandler
{
	/**
	 * Set false before the task starts; the wait loop in uncaughtException stops early once this
	 * becomes true, and volatile makes a write from another thread visible to that loop.
	 */
	volatile boolean done;
	private Context context;

	public CrashReporter(Context context)
	{
		this.context = context;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e)
	{
		e.printStackTrace();

		// log the exception and the device information
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);

		printWriter.println();
		printWriter.println(DateFormat.format("yyyy/M/d kk:mm:ss", System.currentTimeMillis()));

		String updateDate = DateFormat.format("yyyy/MM/dd", AtvInfo.getAppLastUpdateTime(context)).toString();
		printWriter.println("Ptalk:" + KeyboardUtil.getAppVersion(context) + "," + updateDate);
		printWriter.println("deviceInfo:" + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);

		e.printStackTrace(printWriter);

		String report = result.toString();
		printWriter.close();

		done = false;
		new CrashReportTask(this).execute(new String[] { report });

		// wait up to 10 seconds for the report to be sent
		for( int i = 0; i < 10 && !done; i++ )
		{
			try
			{
				Thread.sleep(1000);
			}
			catch( Exception x )
			{
			}
		}

		System.exit(2);
	}

	static void sendReport(String report)
	{
		Socket s = null;

		try
		{
			s = new Socket();
			// The connect and read timeouts are both 10000 ms.
			s.setSoTimeout(10000);
			s.connect(new InetSocketAddress("crashlog.example", 6113), 10000);

			OutputStream os = s.getOutputStream();
			PrintWriter pw = new PrintWriter(os, true);
			pw.println(report);
			pw.close();
			s.close();
		}
		catch( Exception x )
		{
			if( s != null )
				try
				{
					s.close();
				}
				catch( Exception y )
				{
				}
		}
	}
}

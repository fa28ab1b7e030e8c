package com.brilanix.appg.util;

import android.util.Log;

/**
 * 디버그 로그. 메시지가 있는 호출은 로그 화면(LogActivity)이 읽는 "ptalk.LogActivity" 태그로 logcat 에 남기고, 인자 없는 호출은 표시만 한다.
 */
public final class DebugLog
{
	private static final String TAG = "ptalk.LogActivity";

	/**
	 * The no-argument calls have empty bodies; removing them changes no behaviour.
	 */
	public static void trace()
	{
	}

	public static void traceAction()
	{
	}

	public static void traceRow()
	{
	}

	public static void warnRow()
	{
	}

	public static void mark()
	{
	}

	public static void init()
	{
	}

	public static void flush()
	{
	}

	public static void logDebug()
	{
	}

	public static void log()
	{
	}

	public static void log(String msg)
	{
		// log, debug and print all write at debug level; info and verbose differ only in level.
		Log.d(TAG, msg);
	}

	public static void debug()
	{
	}

	public static void debug(String msg)
	{
		Log.d(TAG, msg);
	}

	public static void info()
	{
	}

	public static void info(String msg)
	{
		Log.i(TAG, msg);
	}

	public static void verbose(String msg)
	{
		Log.v(TAG, msg);
	}

	public static void print(String msg)
	{
		Log.d(TAG, msg);
	}
}

/*
 * Static helpers for blank checks, email validation, date formatting and hex conversion; no method
 * keeps any state.
 */
package com.brilanix.appg.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextUtil
{
	public static boolean isBlank(String value)
	{
		// Null, whitespace-only text and the word "null" in any letter case all count as blank.
		return value == null || value.trim().length() == 0 || "".equalsIgnoreCase(value.trim()) || "null".equalsIgnoreCase(value.trim());
	}

	public static boolean isValidEmail(String email)
	{
		if( isBlank(email) )
			return false;

		// Because the pattern is anchored at both ends, find must match the whole string, and the
		// last domain label needs at least two letters.
		Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-_]+(\\.[A-Za-z0-9-_]+)*(\\.[A-Za-z]{2,})$");
		Matcher matcher = pattern.matcher(email);
		return matcher.find();
	}

	private static final String[] shortWeekdays =
	{ "일", "월", "화", "수", "목", "금", "토" };

	private static final String[] longWeekdays =
	{ "일요일", "월요일", "화요일", "수요일", "목요일", "금요일", "토요일" };

	public static String formatDate(Calendar date, String pattern)
	{
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
		String result = "";

		try
		{
			result = formatter.format(date.getTime());
		}
		catch( Exception e )
		{
		}
		// Returns an empty string when formatting throws, for example on a null date.
		return result;
	}

	public static String formatDate(long time, String pattern)
	{
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
		String result = "";
		try
		{
			result = formatter.format(new Date(time));
		}
		catch( Exception e )
		{
		}
		return result;
	}

	/**
	 * 바이트 배열의 앞 32바이트를 16진수 문자열로 변환한다
	 * @param data
	 */
	public static String toHex(byte[] data)
	{
		String s = "";
		int v = 0;
		for( int i = 0; i < 32; i++ )
		{
			v = data[i];
			// Each byte gives two lowercase digits, so the result has 64 characters; byte -1 gives
			// (-1 >> 4) & 0x0f = 15 and -1 & 0x0f = 15, which is "ff".
			s += Integer.toHexString((v >> 4) & 0x0f);
			s += Integer.toHexString(v & 0x0f);
		}
		return s;
	}

	public static byte[] fromHex(String hexString)
	{
		// A trailing odd character is ignored: "abc" gives one byte, 0xab.
		byte[] data = new byte[hexString.length() / 2];
		try
		{
			String s;
			for( int i = 0, j = 0; i < hexString.length() - 1; i += 2, j += 1 )
			{
				s = hexString.substring(i, i + 2);
				// A pair that fails to parse ends the loop, and the bytes not yet filled stay
				// zero.
				data[j] = (byte) Integer.parseInt(s, 16);
			}
		}
		catch( Exception e )
		{
		}
		return data;
	}
}

/*
 * Returns the device model string from Build.MODEL, unchanged.
 */
package com.brilanix.appg.util;

import android.os.Build;

/**
 * 단말 정보
 */
public final class DeviceInfo
{
	public static String getModel()
	{
		return Build.MODEL;
	}
}

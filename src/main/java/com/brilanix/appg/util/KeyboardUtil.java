/*
 * Hides the soft keyboard for an input field and reads the app's versionName from the package
 * manager.
 */
package com.brilanix.appg.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 소프트 키보드 / 앱 정보 도우미
 */
public final class KeyboardUtil
{
	/**
	 * 입력창의 소프트 키보드를 숨긴다
	 */
	public static void hideKeyboard(EditText edit)
	{
		// The window token ties the hide request to the window holding this field.
		InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// A null manager leaves the keyboard as it is.
		if( imm != null )
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/**
	 * 앱 버전 이름(versionName)을 얻는다
	 */
	public static String getAppVersion(Context context)
	{
		try
		{
			// Looks up this app's own package with flags 0. If the lookup fails, the method
			// returns null instead of throwing.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch( PackageManager.NameNotFoundException e )
		{
			return null;
		}
	}
}

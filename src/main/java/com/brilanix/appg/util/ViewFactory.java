/*
 * Inflates a layout resource with no parent. Root layout parameters from the XML therefore have no
 * parent to apply to.
 */
package com.brilanix.appg.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 레이아웃 리소스로 뷰를 만든다
 */
public final class ViewFactory
{
	public static View inflate(Context context, int resId)
	{
		return LayoutInflater.from(context).inflate(resId, null);
	}
}

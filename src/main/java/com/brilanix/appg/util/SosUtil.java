package com.brilanix.appg.util;

/**
 * SOS 키 처리 표시 (팝업에서 SOS 키가 눌렸을 때 호출된다)
 */
public final class SosUtil
{
	public static void onSosKey()
	{
	}
}

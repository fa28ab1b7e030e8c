package com.brilanix.appg.callback;

/**
 * 호출 알림 결과(연결 여부)를 받는 리스너
 */
public interface StateListener
{
	void onStateChanged(boolean connected);
}

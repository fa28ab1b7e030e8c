/*
 * Keeps one idle flag on the service and posts a handler message only when that flag flips.
 */
package com.brilanix.ptalksvc;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 일반 전화 상태: 전화가 시작되면 1013, 끝나면 1011 (통화 상태 갱신)
 */
final class GsmCallListener extends PhoneStateListener {
	final PttService service;

	GsmCallListener(PttService owner) {
		service = owner;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		boolean idle = state == TelephonyManager.CALL_STATE_IDLE;
		// Ringing and off-hook both count as not idle, so moving between them posts nothing.
		if (idle == service.phoneIdle)
			return;
		service.phoneIdle = idle;
		if (service.handler != null)
			service.handler.sendEmptyMessage(idle ? 1011 : 1013);
	}
}

package com.brilanix.ptalksvc;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalkapi.PtalkApi;

/**
 * SCO 연결이 제 시간에 오지 않음: 헤드셋으로 들을 수 없는 효과음은 버리고, 통화 허가음이면 송신을 시작시킨다
 */
final class ScoTimeoutTask implements Runnable {
	final PttService service;

	ScoTimeoutTask(PttService owner) {
		service = owner;
	}

	@Override
	public final void run() {
		DebugLog.debug();
		// Nothing pending means the sound already played or was discarded, so a late timeout does
		// nothing.
		if (!service.pttOnSoundPending)
			return;
		// Clearing the flag drops the held sound. Only the talk-permit case goes on to start
		// sending.
		service.pttOnSoundPending = false;
		if (service.sendAfterOnSound)
			PtalkApi.PtalkApiCmd(82, null, 0);
	}
}

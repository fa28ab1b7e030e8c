/*
 * Delivers each queued event, in list order, to the given callback.
 */
package com.brilanix.ptalksvc;

import android.os.RemoteException;

import java.util.List;

/**
 * 통화 화면이 뜨는 동안 쌓인 이벤트를 그 화면에 넘긴다
 */
final class PendingEventsTask implements Runnable {
	final IRemoteServiceCallback callback;
	final List<int[]> events;

	PendingEventsTask(IRemoteServiceCallback callback, List<int[]> events) {
		this.callback = callback;
		this.events = events;
	}

	@Override
	public final void run() {
		try {
			// Each array is read as what, arg1, arg2, so it needs at least three elements.
			for (int[] e : events)
				callback.onEvent(e[0], e[1], e[2]);
		} catch (RemoteException e) {
			// A RemoteException stops delivery, and the remaining events are not sent.
			e.printStackTrace();
		}
	}
}

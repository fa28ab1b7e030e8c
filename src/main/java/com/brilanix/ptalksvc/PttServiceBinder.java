/*
 * Implements IRemoteService for PttService by forwarding commands and packets to
 * PtalkApi.PtalkApiCmd and by reading or changing state held on the owning service or in
 * PttService's static fields. The register and unregister calls keep the service's callScreens
 * count in step with clients that register as call screens.
 */
package com.brilanix.ptalksvc;

import com.brilanix.ptalkapi.PtalkApi;

/**
 * PttService 의 IRemoteService 구현
 */
final class PttServiceBinder extends RemoteServiceStub {
	final PttService service;

	PttServiceBinder(PttService owner) {
		service = owner;
	}

	@Override
	public int sendCommand(int cmd) {
		return PtalkApi.PtalkApiCmd(cmd, null, 0);
	}

	@Override
	public int sendPacket(int cmd, byte[] buf) {
		if (cmd >= 50 && cmd <= 53)
			service.rememberTarget(cmd, buf);
		// buf must not be null, because its length is passed as the size. For commands 50 to 53
		// the service keeps the payload before it is sent.
		return PtalkApi.PtalkApiCmd(cmd, buf, buf.length);
	}

	@Override
	public int getAudioOutputType() {
		return PttService.audioOutputType;
	}

	@Override
	public int getStreamType() {
		return PttService.streamType;
	}

	@Override
	public void setMute(boolean mute) {
		service.setMute(mute);
	}

	@Override
	public boolean getMuteStatus() {
		return service.muted;
	}

	@Override
	public void signal(int toneId) {
		service.signal(toneId);
	}

	@Override
	public long getCallStartTime() {
		return service.callStartTime;
	}

	@Override
	public void registerCallback(IRemoteServiceCallback callback, boolean callScreen) {
		if (callback == null)
			return;
		service.clientCallbacks.register(callback);
		// A call screen is counted first and is then handed the service's pending events as soon
		// as it is registered.
		if (callScreen) {
			service.callScreens++;
			service.handOverPendingEvents(callback);
		}
	}

	@Override
	public void unregisterCallback(IRemoteServiceCallback callback, boolean callScreen) {
		if (callback == null)
			return;
		// The count drops only when unregister reports success and the count is above zero, so an
		// unknown or repeated unregister leaves it unchanged.
		if (service.clientCallbacks.unregister(callback) && callScreen && service.callScreens > 0)
			service.callScreens--;
	}
}

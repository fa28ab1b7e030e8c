package com.brilanix.ptalksvc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * PttService 바인더 인터페이스 (같은 프로세스에서 바인드된다)
 */
public interface IRemoteService extends IInterface {

	/** PtalkApiCmd(cmd, null, 0) */
	int sendCommand(int cmd) throws RemoteException;

	/** PtalkApiCmd(cmd, buf, buf.length); buf is filled in place */
	int sendPacket(int cmd, byte[] buf) throws RemoteException;

	/** audio output type: 0 receiver, 1 speaker, 2 bluetooth, 3 mute */
	int getAudioOutputType() throws RemoteException;

	/** stream type of the call audio (6 = bluetooth SCO) */
	int getStreamType() throws RemoteException;

	/**
	 * Muting switches the output to type 3; unmuting returns to the output in use before.
	 */
	void setMute(boolean mute) throws RemoteException;

	boolean getMuteStatus() throws RemoteException;

	/** plays an effect tone (0 talk permit, 1 PTT off, 2 incoming, 4 busy/fail, 8 hold end) */
	void signal(int toneId) throws RemoteException;

	/**
	 * Wall-clock milliseconds at which the current call started.
	 */
	long getCallStartTime() throws RemoteException;

	/** callScreen: the caller is the call screen; events held for it while it was starting are handed over */
	void registerCallback(IRemoteServiceCallback callback, boolean callScreen) throws RemoteException;

	/**
	 * callScreen must match the value passed to registerCallback, or the count of call screens is
	 * not lowered.
	 */
	void unregisterCallback(IRemoteServiceCallback callback, boolean callScreen) throws RemoteException;
}

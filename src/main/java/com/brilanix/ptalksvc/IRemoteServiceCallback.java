package com.brilanix.ptalksvc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 서비스 이벤트(what/arg1/arg2)를 바인드된 화면에 전달하는 콜백
 */
public interface IRemoteServiceCallback extends IInterface {
	void onEvent(int what, int arg1, int arg2) throws RemoteException;
}

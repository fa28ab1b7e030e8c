package com.brilanix.appg.atv.group;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.brilanix.appg.view.GListView;
import com.brilanix.ptalk.R;

import java.nio.ByteBuffer;

final class GroupListHandler extends Handler {
	private final FrgMainGroup groupFragment;

	GroupListHandler(FrgMainGroup fragment, Looper looper) {
		super(looper);
		groupFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (groupFragment.pendingSsid == null)
			return;
		if (msg.what == 118 && msg.arg2 > 0) {
			int count = groupFragment.pendingSsid.split("##").length - 1;
			ByteBuffer cids = ByteBuffer.allocate(count * 5);
			int n = 0;
			try {
				n = groupFragment.pttService.sendPacket(86, cids.array());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < n; i++) {
				long uid = cids.getInt(i * 4) & 0xffffffffL;
				byte idx = cids.get(n * 4 + i);
				FrgMainGroup.updatePresence(groupFragment, uid, idx);
			}
			((GListView) groupFragment.dialog.findViewById(R.id.listAlert)).refresh();
			FrgMainGroup.clearPendingSsid(groupFragment);
		}
	}
}

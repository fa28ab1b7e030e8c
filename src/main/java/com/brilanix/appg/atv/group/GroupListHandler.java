/*
 * Runs on the given Looper. When a message with what 118 and a positive arg2 arrives while a
 * pending ssid string exists, it fetches presence for the pending entries, refreshes the dialog
 * list and clears the pending state.
 */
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
			// Counts '##' separators: "##a##b" splits into 3 parts, so count is 2 and the buffer
			// holds 10 bytes, which is 4 ssid bytes plus 1 presence byte per entry.
			int count = groupFragment.pendingSsid.split("##").length - 1;
			ByteBuffer buffer = ByteBuffer.allocate(count * 5);
			int len = 0;
			try {
				len = groupFragment.pttService.sendPacket(86, buffer.array());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// The service writes len ints, then len presence bytes after them. The mask reads each
			// int as unsigned. If sendPacket throws, len stays 0 and no entry is updated.
			for (int i = 0; i < len; i++) {
				long ssid = buffer.getInt(i * 4) & 0xffffffffL;
				byte presence = buffer.get(len * 4 + i);
				FrgMainGroup.updatePresence(groupFragment, ssid, presence);
			}
			((GListView) groupFragment.dialog.findViewById(R.id.listAlert)).refresh();
			FrgMainGroup.clearPendingSsid(groupFragment);
		}
	}
}

/*
 * On click, starts a firmware download through a new FirmwareUpdater. It passes the view's
 * context, the info screen's handler and the SSID parsed from the stored mySSID preference.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.firmware.FirmwareUpdater;

final class FirmwareDownloadClickListener implements View.OnClickListener {
	final AtvInfo info;
	
	FirmwareDownloadClickListener(AtvInfo atvInfo) {
		this.info = atvInfo;
	}
	
	@Override
	public final void onClick(View view) {
        long ssid = AtvBase.parseSsid(AtvInfo.sPrefs.getString("mySSID", ""));
        FirmwareUpdater updater = new FirmwareUpdater();
        updater.startDownload(view.getContext(), info.handler, ssid);
	}
}

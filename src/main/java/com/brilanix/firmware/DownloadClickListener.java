/*
 * Click handler that builds an app-specific storage path, starts a FirmwareUpdater download with
 * the owner's handler and ssid, then finishes the owner whether or not the download started.
 */
package com.brilanix.firmware;

import android.view.View;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;

final class DownloadClickListener implements android.view.View.OnClickListener {
    final updateInfo updateinfo;

    DownloadClickListener(updateInfo owner) {
        updateinfo = owner;
    }

    @Override
    public final void onClick(final View view) {
        String filePath = "";
        
        try {
            filePath = updateinfo.getExternalFilesDir(null).getAbsolutePath() + "/ptalk";
            
            DebugLog.log();    
            
            if (filePath != "") {
                FirmwareUpdater firmwareUpdater = new FirmwareUpdater();
                firmwareUpdater.startDownload(updateinfo, updateinfo.handler, updateinfo.ssid.longValue());
            }
        } catch (Exception e){
			// Any exception, such as a null external files directory or a null ssid, ends up as a
			// toast here instead of propagating.
			AlertDialogHelper.showLongToast(updateinfo, R.string.textmsg_firmware_file_can_not_down);
        }

        // This runs after both the success and failure paths, so the screen closes in every case.
        updateinfo.finish();
    }
}

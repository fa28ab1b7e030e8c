/*
 * Handles the admin logout confirmation. For button code 1 with the service connected, it sends
 * service command 2 and stores isLogout true and usePtalk false. It then closes every activity in
 * the task and kills the app's own process.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.brilanix.appg.util.ResultCallback;

final class AdminLogoutDialogListener implements ResultCallback {
	final AtvSettingAdmin admin;
	AdminLogoutDialogListener(AtvSettingAdmin adminActivity) {
		this.admin = adminActivity;
	}

    @Override
    public final void onResult(DialogInterface dialog, int which, Object obj) {
        if (1 == which) {
        	if (admin.serviceConnected) {
        		try {
        			admin.pttService.sendCommand(2);
    			} catch (RemoteException e) {
    				e.printStackTrace();
    			}
        		SharedPreferences.Editor editor = AtvSettingAdmin.sPrefs.edit();
        		editor.putBoolean("isLogout", true);
        		editor.putBoolean("usePtalk", false);
        		// commit is synchronous, so both flags are written before the process is killed
        		// below.
        		editor.commit();
        		admin.finishAffinity();
        		android.os.Process.killProcess(android.os.Process.myPid());
            }                	
        }
    }
}

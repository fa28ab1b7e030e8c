/*
 * Reacts to the account logout confirmation. For button code 1, and only while the service is
 * connected, it sends service command 2 and marks the user logged out in shared preferences. It
 * then sets result 1 and opens AtvHiddenLogin before finishing the account screen.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.brilanix.appg.atv.AtvHiddenLogin;
import com.brilanix.appg.util.ResultCallback;

final class  AccountLogoutDialogListener implements ResultCallback {
	final AtvSettingAccount account;
	AccountLogoutDialogListener(AtvSettingAccount accountActivity){
		this.account = accountActivity;
	}
	
	@Override
	public final void onResult(DialogInterface dialog, int which, Object obj) {
		if (1 == which) {
			if (account.serviceConnected) {
				try {
					account.pttService.sendCommand(2);
					
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// This runs even when sendCommand threw, because the exception is only printed.
				SharedPreferences.Editor editor = AtvSettingAccount.sPrefs.edit();
				editor.putBoolean("isLogout", true);
				editor.putBoolean("usePtalk", false);
				editor.commit();
				account.setResult(1);
				android.content.Intent intent = new Intent(account, AtvHiddenLogin.class);
				account.startActivityForResult(intent, 0);
				account.finish();
			}
		}
	}

}

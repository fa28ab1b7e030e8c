package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brilanix.appg.util.ResultCallback;

final class Booster3gConfirmListener implements ResultCallback {
	final Booster3gClickListener parent;
	Booster3gConfirmListener(Booster3gClickListener callbackWrapper) {
		parent=callbackWrapper;
	}

	@Override
	public final void onResult(DialogInterface dialog, int which, Object obj) {
		if (1 == which)	{
			String editValue = (String) obj;
			int oldVal = Integer.parseInt(editValue);
			SharedPreferences.Editor editor = AtvSettingAdminBooster.sPrefs.edit();
			editor.putInt("booster3G", oldVal);
			editor.commit();
			parent.booster.refreshBoosterSummary();			
		}
	}
}

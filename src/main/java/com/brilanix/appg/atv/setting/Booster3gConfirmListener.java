/*
 * On confirm, parses the dialog's text as whole seconds, saves it as booster3G and refreshes the
 * booster screen's summary.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brilanix.appg.util.ResultCallback;

final class Booster3gConfirmListener implements ResultCallback {
	final Booster3gClickListener parent;
	Booster3gConfirmListener(Booster3gClickListener parent) {
		this.parent=parent;
	}

	@Override
	public final void onResult(DialogInterface dialog, int which, Object obj) {
		if (1 == which)	{
			String editValue = (String) obj;
			// parseInt throws NumberFormatException for empty or non-numeric text, so nothing is
			// saved in that case.
			int seconds = Integer.parseInt(editValue);
			SharedPreferences.Editor editor = AtvSettingAdminBooster.sPrefs.edit();
			editor.putInt("booster3G", seconds);
			editor.commit();
			parent.booster.refreshBoosterSummary();			
		}
	}
}

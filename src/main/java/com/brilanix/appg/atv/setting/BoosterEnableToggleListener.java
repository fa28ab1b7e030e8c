/*
 * Toggles the booster enable switch and saves its new state synchronously as boosterEn. It then
 * has the booster activity refresh its summary.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.view.View;

final class BoosterEnableToggleListener implements View.OnClickListener {
	final AtvSettingAdminBooster booster;
	BoosterEnableToggleListener(AtvSettingAdminBooster boosterActivity) {
		this.booster = boosterActivity;
	}

	@Override
	public final void onClick(View view) {
		view.setSelected(!view.isSelected());
		SharedPreferences.Editor editor = AtvSettingAdminBooster.sPrefs.edit();
		editor.putBoolean("boosterEn", view.isSelected());
		editor.commit();
		// The refresh comes after the commit, so any read of boosterEn there sees the new value.
		this.booster.refreshBoosterSummary();
	}
}

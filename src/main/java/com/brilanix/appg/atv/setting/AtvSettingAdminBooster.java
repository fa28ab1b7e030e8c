/*
 * Shows the booster settings: an enable toggle, plus LTE and 3G entries whose summaries show a
 * stored number of seconds. refreshBoosterSummary reads PTalk_preferences into all of these views.
 * It runs on setup and again when a child screen returns RESULT_OK, while the toggle and entry
 * clicks go to listener classes that receive this activity.
 */
package com.brilanix.appg.atv.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.ptalk.R;

public class AtvSettingAdminBooster extends AtvBase {
	private ImageButton boosterButton = null;
	private TextView lteText = null;
	private TextView lteSummaryText = null;
	private TextView threeGText = null;
	private TextView threeGSummaryText = null;

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_setting_admin_booster);
	}

	@Override
	protected final void setupListeners() {
		boosterButton = (ImageButton)findViewById(R.id.btnBooster);
		lteText = (TextView)findViewById(R.id.txtLte);
		lteSummaryText = (TextView)findViewById(R.id.txt_lte_Summary);
		threeGText = (TextView)findViewById(R.id.txt3g);
		threeGSummaryText = (TextView)findViewById(R.id.txt_3g_Summary);
	}

	@Override
	protected final void setupData() {
		sPrefs = this.getSharedPreferences("PTalk_preferences", Activity.MODE_PRIVATE);
		topLeftButton.setVisibility(View.VISIBLE);
		topTitle.setText(R.string.textmsg_setuppttbooster);
		refreshBoosterSummary();
	}

	@Override
	protected final void setupState() {
		topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
		boosterButton.setOnClickListener(new BoosterEnableToggleListener(this));
		lteText.setOnClickListener(new BoosterLteClickListener(this));
		threeGText.setOnClickListener(new Booster3gClickListener(this));
	}

	final void refreshBoosterSummary() {
		final boolean usePtalk = sPrefs.getBoolean("usePtalk", true);
		// A missing boosterEn key counts as enabled.
		boolean boosterEnabled = sPrefs.getBoolean("boosterEn", true);
		boosterButton.setSelected(boosterEnabled);
		boosterButton.setEnabled(usePtalk);
		{
			// Defaults are 9 for LTE and 2 for 3G, so with nothing stored the summaries read "9 "
			// and "2 " followed by the seconds string.
			int mVal = sPrefs.getInt("boosterLTE", 9);
			
			lteSummaryText.setText(mVal +" "+ 
					getResources().getString(R.string.textmsg_second));
		}
		{
			int mVal = sPrefs.getInt("booster3G", 2);
			
			threeGSummaryText.setText(mVal +" "+ 
					getResources().getString(R.string.textmsg_second));
		}	 
		
		// The LTE and 3G entries and their summaries are enabled only when both usePtalk and
		// boosterEn are true.
		lteText.setEnabled(usePtalk && boosterEnabled);
		
		lteSummaryText.setEnabled(usePtalk && boosterEnabled);
		
		threeGText.setEnabled(usePtalk && boosterEnabled);
		
		threeGSummaryText.setEnabled(usePtalk && boosterEnabled);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, including cancel, leaves the summaries as they were.
		if (resultCode == Activity.RESULT_OK) {
			refreshBoosterSummary();
		}
	}

}

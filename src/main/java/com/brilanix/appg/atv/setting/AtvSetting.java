/*
 * Settings screen that links to sound, quick PTT and other settings pages and shows a one-line
 * summary of the stored quick PTT mode. setupListeners looks up the views that setupState wires to
 * click handlers and that updateQuickPttSummary writes to. setupData opens the shared preferences
 * that onResume, the summary and the selection dialog read. The summary is refreshed on every
 * resume and after any activity result whose request code is not handled specially.
 */
package com.brilanix.appg.atv.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.ptalk.R;

import org.json.JSONArray;

public class AtvSetting extends AtvBase {
	private TextView soundButton = null;
	private TextView quickPttButton = null;
	private TextView quickPttSummary = null;
	private TextView etcButton = null;//기타설정

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_setting);
	}

	@Override
	protected final void setupListeners() {

		soundButton = (TextView) findViewById(R.id.btnSound);
		quickPttButton = (TextView) findViewById(R.id.btnSettingQuickPtt);
		quickPttSummary = (TextView) findViewById(R.id.txtQuickPttSummary);
		etcButton = (TextView)findViewById(R.id.btnETC);
	}

	@Override
	protected final void setupData() {
		sPrefs = this.getSharedPreferences("PTalk_preferences",//
				Activity.MODE_PRIVATE);		
		topLeftButton.setVisibility(View.VISIBLE);
		topTitle.setText(R.string.textmsg_setting);
	}
	
	@Override
	protected void onResume() {		
		DebugLog.init();
		// A missing isLogout flag counts as logged out, so the screen closes unless the flag was
		// explicitly stored as false.
		if (sPrefs.getBoolean("isLogout", true)) {
			finish();
		}
		updateQuickPttSummary();
		super.onResume();
	}

	final void updateQuickPttSummary() {
		// When usePtalk is false the sound and quick PTT buttons are disabled, while the
		// other-settings button stays enabled.
		final boolean ptalk = sPrefs.getBoolean("usePtalk", true);
		soundButton.setEnabled(ptalk);
		quickPttButton.setEnabled(ptalk);
		{
			int mVal = 0;
			try {
				// A missing or non-numeric value leaves mVal at 0, so the first entry is shown.
				mVal = Integer.parseInt(sPrefs.getString("quickPTT", "0"));
			} catch (Exception e) {
			}
			String[] entries = getResources().getStringArray(R.array.entries_quickPTT);

			if (mVal == 0) {
				quickPttSummary.setText(entries[mVal]);
			} else if (mVal == 1) {
				String ssid = sPrefs.getString("quickPTTSSID", "");
				// An SSID starting with "##" means the group list in quickPTTUDGS is shown
				// instead. Splitting "##A##B" gives ["", "A", "B"], so the summary reads "entry :
				// A [2]", with the first group name followed by the group count.
				if (ssid.startsWith("##")) {
					String udg = sPrefs.getString("quickPTTUDGS", "");
					String[] udgs = udg.split("##");
					quickPttSummary.setText(entries[mVal] + " : "
							+ udgs[1] + " ["
							+ (udgs.length - 1) + "]");
				} else {
					quickPttSummary.setText(entries[mVal] + " : "
							+ ssid);
				}
			} else if (mVal == 2) {
				quickPttSummary.setText(entries[mVal] +  " : "
						+ sPrefs.getString("quickPTTSSID", ""));
			} else {
				quickPttSummary.setText(entries[mVal]);
			}
		}
	}

	@Override
	protected final void setupState() {
		handler = new SettingHandler(this, Looper.myLooper());

		topLeftButton.setOnClickListener(ClickListeners
				.createFinishListener(this));
		
		quickPttButton.setOnClickListener(new SettingClickListener(this));

		soundButton.setOnClickListener(ClickListeners.createStartListener(
				this, AtvSettingAlarm.class));
		
		etcButton.setOnClickListener(new SettingOpenSetting2Listener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0x1164 with result 0x11d4 passes that result on to this screen's caller. Request
		// 0x11d8 with RESULT_FIRST_USER closes this screen as well. Any other request refreshes
		// the summary, because the quick PTT settings may have changed.
		if (requestCode == 0x1164) {
			if (resultCode == 0x11d4) {
				setResult(0x11d4);
			}
		} else if (requestCode == 0x11d8) {
			if (resultCode == RESULT_FIRST_USER) {
				finish();
			}
		} else {
			updateQuickPttSummary();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Shows the quick PTT mode selection list with the stored mode preselected
	static void showQuickPttDialog(AtvSetting setting) {
		JSONArray items = new JSONArray();
		String[] entries = setting.getResources().getStringArray(R.array.entries_quickPTT);
		items.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[0] + "\",\"value\":\"0\"}"));
		// Stored mode 1 keeps this initial index through the switch's empty case 1.
		int selected = 1;
		items.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[1] + "\",\"value\":\"1\"}"));
		items.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[2] + "\",\"value\":\"2\"}"));
		items.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[3] + "\",\"value\":\"3\"}"));
		int mVal = 0;
		try {
			mVal = Integer.parseInt(sPrefs.getString("quickPTT", "0"));
		} catch (Exception e) {
		}
		// Maps the stored mode to the preselected list index: "3" gives 3, while "0", an
		// unparseable value or an unknown number such as "7" falls to index 0.
		switch (mVal) {
			case 1:
				break;
			case 2:
				selected = 2;
				break;
			case 3:
				selected = 3;
				break;
			default:
				selected = 0;
				break;
		}
		AlertDialogHelper dialog = new AlertDialogHelper();
		dialog.setListener(new SettingDialogListener(setting));
		// The "title" key tells the dialog which field of each item to display; the "value" field
		// holds the mode number as a string.
		dialog.showSelectDialog(setting, setting.getResources().getString(R.string.textmsg_quick_ptt), selected, true,
				"title", items);
	}

}

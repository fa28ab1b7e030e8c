/*
 * Shows the function settings screen: it finds its buttons, hides some by device type or by bits
 * of the value `PtalkApi.PtalkApiCmd(63, null, 0)` returns, and wires each one to finishing,
 * launching a sub-screen or opening a select dialog. `refreshStatus` runs on every resume, so the
 * record row and the voice quality summary follow the current API flags and the stored
 * "voice_quality" preference. The static dialog builders read the same shared `sPrefs`, preselect
 * the stored choice and pass the user's pick to a callback bound to this activity. A child result
 * code of 4564 is passed up as this activity's own result.
 */
package com.brilanix.appg.atv.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.PttService;

import org.json.JSONArray;

public class AtvSettingFunction extends AtvBase {

	/**
	 * These views must be assigned in `setupListeners` before `setupState` or `refreshStatus`
	 * dereference them.
	 */
	private TextView recordButton = null;
	private TextView contactButton = null;
	private TextView micButton = null;
	private TextView programButton = null;
	private TextView voiceButton = null;
	private TextView voiceSummary = null;

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_setting_function);
	}

	@Override
	protected final void setupListeners() {
		recordButton = (TextView) findViewById(R.id.btnSettingRecord);
		contactButton = (TextView) findViewById(R.id.btnSettingContact);
		micButton = (TextView) findViewById(R.id.btnTOPmic);
		programButton = (TextView) findViewById(R.id.btnSettingProgram);
		// Device type 0 gets neither the mic nor the program row; the views are only hidden, so
		// `setupState` still attaches listeners to them.
		if (PttService.deviceType == 0) {
			micButton.setVisibility(View.GONE);
			programButton.setVisibility(View.GONE);
		}
		voiceButton = (TextView) findViewById(R.id.btnSettingVoice);
		voiceSummary = (TextView) findViewById(R.id.txt_voice_Summary);
		// Bit 0x1000 of command 63's result gates the voice quality row, and both branches toggle
		// the button and its summary together.
		if ((PtalkApi.PtalkApiCmd(63, null, 0) & 0x1000) != 0) {
			voiceButton.setVisibility(View.VISIBLE);
			voiceSummary.setVisibility(View.VISIBLE);
		} else {
			voiceButton.setVisibility(View.GONE);
			voiceSummary.setVisibility(View.GONE);
		}

	}

	@Override
	protected final void setupData() {
		// `sPrefs` is static and is also read by `refreshStatus` and the static dialog builders,
		// so it has to be assigned before either of them runs.
		sPrefs = getSharedPreferences("PTalk_preferences", MODE_PRIVATE);
		topLeftButton.setVisibility(View.VISIBLE);
		topTitle.setText(R.string.textmsg_function_setup);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the API flags and the stored voice quality each time the screen returns to the
		// foreground.
		refreshStatus();
	}

	@Override
	protected final void setupState() {
		topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
		recordButton.setOnClickListener(ClickListeners.createStartListener(this, AtvSettingRecord.class));
		// The contact and program screens are started with request codes 1234 and 4452 so their
		// results come back to `onActivityResult`; the record screen gets no request code.
		contactButton.setOnClickListener(ClickListeners.createStartListenerForResult(this, AtvSettingContact.class, 1234));
		programButton.setOnClickListener(ClickListeners.createStartListenerForResult(this, AtvSettingFunctionProgram.class, 4452));
		micButton.setOnClickListener(new MicModeClickListener(this));
		voiceButton.setOnClickListener(new VoiceQualityClickListener(this));

	}

	final void refreshStatus() {

		// Bit 0x8000 shows or hides the record button and its companion view
		// `btnSettingRecordView` together.
		if ((PtalkApi.PtalkApiCmd(63, null, 0) & 0x8000) != 0) {
			recordButton.setVisibility(View.VISIBLE);
			findViewById(R.id.btnSettingRecordView).setVisibility(View.VISIBLE);
		} else {
			recordButton.setVisibility(View.GONE);
			findViewById(R.id.btnSettingRecordView).setVisibility(View.GONE);
		}

		// Voice quality
		String[] voiceEntries = getResources().getStringArray(R.array.entries_voice);
		String defaultValue = "1";
		// The stored value is used directly as an index into `entries_voice`, with "1" when unset;
		// there is no parse fallback here, so it must be a numeric index within the array.
		int mVoiceQuality = Integer.parseInt(sPrefs.getString("voice_quality", defaultValue));
		voiceSummary.setText(voiceEntries[mVoiceQuality]);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only 4564 is forwarded, and `setResult(4564)` makes this activity report the same code
		// to whatever started it; other codes and `requestCode` are ignored.
		if (resultCode == 4564) {
			setResult(4564);
		}
	}

	static void showMicModeDialog(AtvSettingFunction function) {
		JSONArray micItems = new JSONArray();
		String[] micEntries = function.getResources().getStringArray(R.array.entries_mic);
		// Each item's value is its index as a string, so `entries_mic` needs at least three
		// entries.
		micItems.put(JsonHelper.toJsonObject("{\"title\":\"" + micEntries[0] + "\",\"value\":\"0\"}"));
		micItems.put(JsonHelper.toJsonObject("{\"title\":\"" + micEntries[1] + "\",\"value\":\"1\"}"));
		micItems.put(JsonHelper.toJsonObject("{\"title\":\"" + micEntries[2] + "\",\"value\":\"2\"}"));

		int micMode = 0;
		try {
			// An unset preference defaults to "2", and a non-numeric value leaves `micMode` at 0;
			// the switch keeps 1 and 2 and maps anything else, e.g. a stored "7", to item 0.
			micMode = Integer.parseInt(sPrefs.getString("MIC mode", "2"));
		} catch (Exception e) {
			// fall back to the first entry
		}
		int selected;
		switch (micMode) {
		case 1:
			selected = 1;
			break;
		case 2:
			selected = 2;
			break;
		default:
			selected = 0;
			break;
		}

		AlertDialogHelper dialog = new AlertDialogHelper();
		dialog.setListener(new MicModeCallback(function));
		dialog.showSelectDialog(function, function.getResources().getString(R.string.textmsg_mic), selected, true, "title", micItems);
	}

	static void showVoiceQualityDialog(AtvSettingFunction function) {
		JSONArray voiceItems = new JSONArray();
		String[] voiceEntries = function.getResources().getStringArray(R.array.entries_voice);
		// Only two items exist here, so a stored voice quality of 2 or more preselects item 0.
		voiceItems.put(JsonHelper.toJsonObject("{\"title\":\"" + voiceEntries[0] + "\",\"value\":\"0\"}"));
		voiceItems.put(JsonHelper.toJsonObject("{\"title\":\"" + voiceEntries[1] + "\",\"value\":\"1\"}"));

		int voiceQuality = 0;
		try {
			voiceQuality = Integer.parseInt(sPrefs.getString("voice_quality", "1"));
		} catch (Exception e) {
			// fall back to the first entry
		}
		int selected;
		switch (voiceQuality) {
		case 1:
			selected = 1;
			break;
		default:
			selected = 0;
			break;
		}

		AlertDialogHelper dialog = new AlertDialogHelper();
		dialog.setListener(new VoiceQualityCallback(function));
		// Items are labelled by their "title" key, and the pick goes to `VoiceQualityCallback`
		// bound to this activity.
		dialog.showSelectDialog(function, function.getResources().getString(R.string.textmsg_setting_voice), selected, true,
				"title", voiceItems);
	}
}

/*
 * Shows the program settings screen with a 3-second row and a 10-second row, each with a summary
 * line and a select dialog. `refreshSummary` runs on every resume and builds both summaries from
 * four preferences in the shared `sPrefs`: per row, a numeric setting that indexes `program_3sec`
 * or `program_10sec`, and a destination string shown next to it. `show3SecDialog` and
 * `show10SecDialog` each offer four choices, preselect the stored setting and pass the pick to a
 * per-row callback. A child result of 4564 is forwarded as this activity's result.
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

import org.json.JSONArray;

public class AtvSettingFunctionProgram extends AtvBase {

	private TextView program3SecButton = null;
	private TextView program3SecSummary = null;
	private TextView program10SecButton = null;
	private TextView program10SecSummary = null;

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_setting_function_program);
	}

	@Override
	protected final void setupListeners() {
		program3SecButton = (TextView) findViewById(R.id.btn3Sec);
		program3SecSummary = (TextView) findViewById(R.id.txt3secSummary);
		program10SecButton = (TextView) findViewById(R.id.btn10Sec);
		program10SecSummary = (TextView) findViewById(R.id.txt10secSummary);
	}

	@Override
	protected final void setupData() {
		// `sPrefs` is static and is read by `refreshSummary` and both dialog builders, so it must
		// be set before they run.
		sPrefs = getSharedPreferences("PTalk_preferences", MODE_PRIVATE);
		topLeftButton.setVisibility(View.VISIBLE);
		topTitle.setText(R.string.textmsg_program_setup);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshSummary();
	}

	@Override
	protected final void setupState() {
		topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
		program3SecButton.setOnClickListener(new Program3secClickListener(this));
		program10SecButton.setOnClickListener(new Program10secClickListener(this));
	}

	final void refreshSummary() {
		String program3sec = null;
		String program10sec = null;
		int program3sec_response = 0;
		int program10sec_response = 0;
		// All four reads share one try block. A non-numeric 3sec setting skips the rest, leaving
		// both settings at 0 and both destinations null. A non-numeric 10sec setting resets only
		// the 10sec pair. Setting 0 never reads its destination, so those nulls are not
		// dereferenced.
		try {
			program3sec_response = Integer.parseInt(sPrefs.getString("Program 3sec setting", "0"));
			program3sec = sPrefs.getString("Program 3sec destination", "0");
			program10sec_response = Integer.parseInt(sPrefs.getString("Program 10sec setting", "0"));
			program10sec = sPrefs.getString("Program 10sec destination", "0");

		} catch (Exception e) {
			// do nothing
		}

		String[] program3secdata = this.getResources().getStringArray(R.array.program_3sec);
		String[] program10secdata = this.getResources().getStringArray(R.array.program_10sec);


		
		// The setting indexes the `program_3sec` titles; values outside 0–3 match no case and
		// leave the summary text as it was.
		switch (program3sec_response) {
		case 0:
			program3SecSummary.setText(program3secdata[program3sec_response]);
			break;
		case 1:
			// Setting 1 appends the stored destination, such as the ssid that
			// `AtvSettingProgramContact` saves together with setting "1".
			program3SecSummary.setText(program3secdata[program3sec_response] + ":" + program3sec);
			break;
		case 2:
			// Setting 2 ignores the stored destination altogether.
			program3SecSummary.setText(program3secdata[program3sec_response] + ":#99");
			break;
		case 3:
			// A destination starting with "##" is a "##"-separated list. For "##A##B", split gives
			// ["", "A", "B"], so the summary is title + " : A [2]": the first entry plus the
			// number of pieces after the leading empty one.
			if(program3sec.startsWith("##")){
				String people[] = program3sec.split("##");
				program3SecSummary.setText(program3secdata[program3sec_response] + " : " + people[1] + " ["+(people.length-1)+"]");
			}else{
				program3SecSummary.setText(program3secdata[program3sec_response] + ":" + program3sec);
			}
			break;

		}

		
		// The 10sec row orders its cases differently: the list form is setting 2, and setting 3
		// shows the title alone.
		switch (program10sec_response) {
		case 0:
			program10SecSummary.setText(program10secdata[program10sec_response]);
			break;

		case 1:
			program10SecSummary.setText(program10secdata[program10sec_response] + ":" + program10sec);
			break;

		case 2:
			if(program10sec.startsWith("##")){
				String people[] = program10sec.split("##");
				program10SecSummary.setText(program10secdata[program10sec_response] + " : " + people[1] + " ["+(people.length-1)+"]");
			}else{
				program10SecSummary.setText(program10secdata[program10sec_response] + ":" + program10sec);
			}
			break;

		case 3:
			program10SecSummary.setText(program10secdata[program10sec_response]);
			break;
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-issuing 4564 with `setResult` lets the code propagate to the activity that started
		// this one.
		if (resultCode == 4564) {
			setResult(4564);
		}
	}

	/**
	 * Builds four items with values "0" to "3", so `program_3sec` needs at least four entries;
	 * `refreshSummary` uses the same array, which keeps the dialog and summary labels in step.
	 */
	static void show3SecDialog(AtvSettingFunctionProgram program) {
		JSONArray programItems = new JSONArray();
		String[] program3secdata = program.getResources().getStringArray(R.array.program_3sec);
		programItems.put(JsonHelper.toJsonObject("{\"title\":\"" + program3secdata[0] + "\",\"value\":\"0\"}"));
		programItems.put(JsonHelper.toJsonObject("{\"title\":\"" + program3secdata[1] + "\",\"value\":\"1\"}"));
		programItems.put(JsonHelper.toJsonObject("{\"title\":\"" + program3secdata[2] + "\",\"value\":\"2\"}"));
		programItems.put(JsonHelper.toJsonObject("{\"title\":\"" + program3secdata[3] + "\",\"value\":\"3\"}"));

		int program3sec_response = 0;
		try {
			// A missing preference means "0"; a non-numeric or out-of-range value, e.g. "9",
			// preselects item 0.
			program3sec_response = Integer.parseInt(sPrefs.getString("Program 3sec setting", "0"));
		} catch (Exception e) {
			// fall back to the first entry
		}
		int selected;
		switch (program3sec_response) {
		case 1:
			selected = 1;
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
		dialog.setListener(new Program3secCallback(program));
		// Items are labelled by their "title" key, and the pick goes to `Program3secCallback`
		// bound to this activity.
		dialog.showSelectDialog(program, program.getResources().getString(R.string.textmsg_3s), selected, true, "title", programItems);
	}

	static void show10SecDialog(AtvSettingFunctionProgram program) {
		JSONArray programItems = new JSONArray();
		// Mirrors `show3SecDialog` using the `program_10sec` titles, the 10sec preference and
		// `Program10secCallback`.
		String[] program10secdata = program.getResources().getStringArray(R.array.program_10sec);
		programItems.put(JsonHelper.toJsonObject("{\"title\":\"" + program10secdata[0] + "\",\"value\":\"0\"}"));
		programItems.put(JsonHelper.toJsonObject("{\"title\":\"" + program10secdata[1] + "\",\"value\":\"1\"}"));
		programItems.put(JsonHelper.toJsonObject("{\"title\":\"" + program10secdata[2] + "\",\"value\":\"2\"}"));
		programItems.put(JsonHelper.toJsonObject("{\"title\":\"" + program10secdata[3] + "\",\"value\":\"3\"}"));

		int program10sec_response = 0;
		try {
			program10sec_response = Integer.parseInt(sPrefs.getString("Program 10sec setting", "0"));
		} catch (Exception e) {
			// fall back to the first entry
		}
		int selected;
		switch (program10sec_response) {
		case 1:
			selected = 1;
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
		dialog.setListener(new Program10secCallback(program));
		dialog.showSelectDialog(program, program.getResources().getString(R.string.textmsg_10sec), selected, true, "title", programItems);
	}
}

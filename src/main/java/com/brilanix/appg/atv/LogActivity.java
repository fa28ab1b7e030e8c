/*
 * Shows this app's log lines in a list: onCreate runs "logcat -d -v time" once, which dumps the
 * current log and exits, and keeps lines containing "ptalk.LogActivity". Each shown entry is a
 * slice of the time stamp followed by the message text, and the list opens scrolled to the last
 * line.
 */
package com.brilanix.appg.atv;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilanix.ptalk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LogActivity extends ListActivity {

	private String logTag = "ptalk.LogActivity";

	private ArrayList logLines = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Process process = null;

		try {
			process = Runtime.getRuntime().exec("logcat -d -v time");

			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = "";
			while ((line = br.readLine()) != null) {
				// keep a part of the time stamp and the text after the "(pid)" field
				if(line.indexOf(logTag) != -1) {
					// Characters 9 through 17 of the line are taken as the time part.
					String time = line.substring(9, 18);
					int pidEnd = line.indexOf(')');
					if(pidEnd > 0) {
						String text = line.substring((pidEnd+2), line.length());
						logLines.add(time + text);
					}

				}
			}
			
		} catch (IOException e) {
		} finally {
			// The logcat process is destroyed whether reading ended normally or with an
			// IOException.
			if (process != null)
				process.destroy();
		}

		setListAdapter(new ArrayAdapter(this, R.layout.log_display, logLines));
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		// Scrolls to the newest entry at the bottom.
		lv.setSelection(lv.getAdapter().getCount() - 1);

		lv.setOnItemClickListener(new LogItemClickListener(this));

	}

}

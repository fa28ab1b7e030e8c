package com.brilanix.appg.atv.history;

import android.view.View;

import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.ptalk.R;

final class ToggleSelectionClickListener implements View.OnClickListener {
	final AtvHistoryListEdit edit;
	final int position;
	final String ssid;
	final BeanListAdapter adapter;


	ToggleSelectionClickListener(AtvHistoryListEdit edit, int position, String ssid, BeanListAdapter adapter) {

		this.edit = edit;
		this.position = position;
		this.ssid = ssid;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		if (edit.selectedMap.containsKey(Integer.valueOf(this.position))) {
			edit.selectedMap.remove(Integer.valueOf(this.position));
		} else {
			edit.selectedMap.put(this.position, ssid);
		}
		// Select-all shows as selected only when every adapter row is in the map, e.g. 5 of 5.
		edit.chkAllButton.setSelected(edit.selectedMap.size() == this.adapter
				.getCount());
		// The button is disabled at zero selections and its label shows the count, e.g. "(3)".
		edit.okButton.setEnabled(edit.selectedMap.size() != 0);
		String text = edit.getResources().getString(R.string.textmsg_delete);
		edit.okButton.setText(text + "(" + edit.selectedMap.size() + ")");
		this.adapter.notifyDataSetChanged();
	}
}

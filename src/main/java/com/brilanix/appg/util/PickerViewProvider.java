/*
 * Binds each picker row: reuses or creates a holder kept in the row tag, sets the check icon,
 * title and subtitle, and attaches a click listener. checkedPositions is shared with
 * PickerItemClickListener, which edits it and refreshes the adapter so icons are redrawn; row 0
 * reads its checked state from its own flag.
 */
package com.brilanix.appg.util;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;

import java.util.ArrayList;

/**
 * Builds selectable rows for a multiple selection picker; row 0 selects all.
 */
final class PickerViewProvider implements BeanViewFactory {

	final AlertDialogHelper host;
	final SparseIntArray checkedPositions;
	final ArrayList items;
	final int itemCount;

	PickerViewProvider(AlertDialogHelper host, SparseIntArray checkedPositions,
			ArrayList items, int itemCount) {
		this.host = host;
		this.checkedPositions = checkedPositions;
		this.items = items;
		this.itemCount = itemCount;
	}

	@Override
	public View getView(BeanListAdapter adapter, int position, View convertView) {
		final Memo item = (Memo) adapter.getItem(position);

		// getTag is called without a null check, so the adapter must pass an existing view.
		PickerRowHolder holder = (PickerRowHolder) convertView.getTag();
		if (holder == null) {
			holder = new PickerRowHolder(this, convertView);
			convertView.setTag(holder);
		}

		if (position == adapter.getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		int imgRes = R.drawable.s_chk_black;
		if (position == 0) {
			if (item.flag == 1) {
				imgRes = R.drawable.chk_on;
			}
		} else {
			if (checkedPositions.indexOfKey(position) >= 0) {
				imgRes = R.drawable.chk_on;
			}
		}
		holder.icon.setImageResource(imgRes);

		final String ssid = item.ssid;
		final String name = item.name;
		// The flag is captured here for the click listener, which reads it as the select-all state
		// on row 0.
		final int state = item.flag;
		String text;

		holder.text.setTextColor(Color.WHITE);

		holder.rowView.setEnabled(true);

		// A blank name falls back to ssid; a non-blank ssid also fills the subtitle.
		text = TextUtil.isBlank(name) ? ssid : name;

		holder.text.setText(text);

		if (!TextUtil.isBlank(ssid)) {
			holder.subText.setVisibility(View.VISIBLE);
			holder.subText.setText(ssid);
		} else {
			holder.subText.setVisibility(View.GONE);
		}

		holder.rowView.setOnClickListener(new PickerItemClickListener(this,
				position, state, item, adapter));

		return convertView;
	}
}

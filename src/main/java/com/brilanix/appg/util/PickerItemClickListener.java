/*
 * Handles a click on a picker row by editing the provider's shared checkedPositions map, then
 * recomputing the select-all row's flag and refreshing the adapter so every icon is redrawn.
 */
package com.brilanix.appg.util;

import android.view.View;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.view.BeanListAdapter;

import java.util.ArrayList;

/**
 * Toggles picker row selection.
 */
final class PickerItemClickListener implements View.OnClickListener {

	final PickerViewProvider owner;
	final int position;
	final int state;
	final Memo item;
	final BeanListAdapter adapter;

	PickerItemClickListener(PickerViewProvider owner, int position, int state,
			Memo item, BeanListAdapter adapter) {
		this.owner = owner;
		this.position = position;
		this.state = state;
		this.item = item;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Row 0 is select-all; state is its flag captured at bind time, so 1 means everything was
		// checked and this click clears it.
		if (position == 0) {
			if (state == 1) {
				owner.checkedPositions.clear();
			} else {
				// Item rows start at position 1, so items index 0 is stored under key 1.
				int index = 1;
				for (Memo temp : (ArrayList<Memo>) owner.items) {
					owner.checkedPositions.put(index, temp.group);
					index++;
				}
			}
		} else {
			if (owner.checkedPositions.indexOfKey(position) >= 0) {
				owner.checkedPositions.delete(position);
			} else {
				owner.checkedPositions.put(position, item.group);
			}
		}

		// The select-all row is checked only when the checked count equals itemCount; 3 of 4 sets
		// it to 0.
		if (owner.checkedPositions.size() == owner.itemCount) {
			((Memo) adapter.getItem(0)).flag = 1;
		} else {
			((Memo) adapter.getItem(0)).flag = 0;
		}

		adapter.notifyDataSetChanged();
	}
}

/*
 * Holds the views of one list row, looked up once by id from the inflated row layout so later
 * binding can reuse them without searching again.
 */
package com.brilanix.appg.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanix.ptalk.R;

final class ItemRowHolder {

	final SelectableRowBinder owner;

	View rowView = null;

	TextView text = null;

	TextView subText = null;

	ImageView icon = null;

	View divider = null;

	/**
	 * Any id missing from viewParent leaves its field null, since findViewById returns null for
	 * it.
	 */
	ItemRowHolder(SelectableRowBinder owner, View viewParent) {
		this.owner = owner;
		rowView = viewParent.findViewById(R.id.baseRow);
		text = (TextView) viewParent.findViewById(R.id.txt);
		subText = (TextView) viewParent.findViewById(R.id.txtSub);
		icon = (ImageView) viewParent.findViewById(R.id.img);
		divider = viewParent.findViewById(R.id.line);
	}
}

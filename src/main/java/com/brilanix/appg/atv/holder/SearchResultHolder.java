/*
 * Keeps a search-result row's layout, GImageView and number text, found once in the given view.
 */
package com.brilanix.appg.atv.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanix.appg.view.GImageView;
import com.brilanix.ptalk.R;

public final class SearchResultHolder
{

	public LinearLayout baseRow = null;
	public GImageView searchImage = null;
	public TextView searchNumberText = null;

	public SearchResultHolder(View base)
	{
		super();
		// The casts assume the layout's views have these types; any other type makes the
		// constructor throw ClassCastException.
		this.baseRow = (LinearLayout) base.findViewById(R.id.baseRow);
		this.searchImage  = (GImageView) base.findViewById(R.id.imgSearchContanct);
		this.searchNumberText = (TextView) base.findViewById(R.id.txtSearchContanctNumber);

	}

}

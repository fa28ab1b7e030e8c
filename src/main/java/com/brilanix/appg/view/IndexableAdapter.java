/*
 * Array adapter that also acts as the section indexer for an IndexableListView. Row views and
 * section-to-position lookups go to the list's rowRenderer, and each character of a fixed string
 * is offered as one section.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import java.util.List;

public final class IndexableAdapter extends ArrayAdapter implements SectionIndexer {
	final IndexableListView listView;
	
	/**
	 * Each character is one section label. Both getSections and getPositionForSection read this
	 * string, so a section index is a position in it.
	 */
	private String sectionChars = "#\u3131\u3134\u3137\u3139\u3141\u3142\u3145\u3147\u3148\u314a\u314b\u314c\u314d\u314eAFKPUXZ";
		
	public IndexableAdapter(final IndexableListView owner, final Context context, final List objects) {
		super(context, 0, 0, objects);

		listView = owner;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// A recycled view is passed through unchanged; otherwise a new row is inflated from the
		// list's itemLayoutId with no parent. Either way the renderer fills it.
		return listView.rowRenderer.getRowView(this, position, convertView == null ? ((LayoutInflater) listView.getContext().getSystemService(
		        "layout_inflater")).inflate(listView.itemLayoutId, null) : convertView);
	}

	@Override
	public final int getPositionForSection(final int section) {
		return listView.rowRenderer.findSectionPosition(sectionChars, section);
	}

	@Override
	public final int getSectionForPosition(final int position) {
		return 0;
	}

	@Override
	public final Object[] getSections() {
		String[] strings = new String[sectionChars.length()];

		for (int idx = 0; idx < sectionChars.length(); idx++)
			strings[idx] = String.valueOf(sectionChars.charAt(idx));
		return strings;
	}
}

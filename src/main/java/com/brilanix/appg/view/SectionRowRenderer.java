/*
 * Callbacks an IndexableAdapter uses to build rows and to map a section index to a list position.
 */
package com.brilanix.appg.view;

import android.view.View;

public interface SectionRowRenderer {
	 View getRowView(final IndexableAdapter adapter, final int position, final View convertView);
    int findSectionPosition(final String sectionChars, final int section);
 }

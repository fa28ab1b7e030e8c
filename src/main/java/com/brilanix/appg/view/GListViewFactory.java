/*
 * Contract for building or reusing the row view at one GListAdapter position.
 */
package com.brilanix.appg.view;

import android.view.View;

public interface GListViewFactory {

    View getView(GListAdapter adapter, int position, View convertView);
}

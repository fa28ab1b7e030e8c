/*
 * Contract for building or reusing the row view at one BeanListAdapter position.
 */
package com.brilanix.appg.view;

import android.view.View;

public interface BeanViewFactory {

    View getView(BeanListAdapter adapter, int position, View convertView);
}

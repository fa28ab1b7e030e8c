/*
 * Holds the base row, text and divider views of one radio row, looked up once by id so an adapter
 * can reuse them.
 */
package com.brilanix.appg.util;

import android.view.View;
import android.widget.TextView;

import com.brilanix.ptalk.R;

final class RadioRowHolder {
    final RadioRowAdapter adapter;
    View baseRow;
    TextView text;
    View divider;

    RadioRowHolder(RadioRowAdapter radioRowAdapter, View view) {
        this.adapter = radioRowAdapter;
        text = null;
        divider = null;
        baseRow = null;
        // These lookups replace the null defaults set above, and an id missing from the layout
        // leaves its field null.
        baseRow = view.findViewById(R.id.baseRow);
        text = (TextView) view.findViewById(R.id.txt);
        divider = view.findViewById(R.id.line);
    }
}

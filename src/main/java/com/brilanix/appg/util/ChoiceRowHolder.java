/*
 * Holds the base row, text and divider views of one choice row, looked up once by id so an adapter
 * can reuse them.
 */
package com.brilanix.appg.util;

import android.view.View;
import android.widget.TextView;

import com.brilanix.ptalk.R;

final class ChoiceRowHolder {
    final ChoiceRowAdapter adapter;
    View baseRow;
    TextView text;
    View divider;

    ChoiceRowHolder(ChoiceRowAdapter choiceRowAdapter, View view) {
        this.adapter = choiceRowAdapter;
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

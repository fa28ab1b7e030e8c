/*
 * Holds the child views of one list row, each found by id once when the holder is built, along
 * with the factory that made it.
 */
package com.brilanix.appg.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanix.ptalk.R;

final class BlockRowHolder {

    final BlockRowViewFactory owner;

    View rowView;

    TextView titleView;

    TextView subtitleView;

    ImageView imageView;

    View dividerView;

    BlockRowHolder(BlockRowViewFactory owner_, View view) {
        owner = owner_;
        rowView = null;
        titleView = null;
        subtitleView = null;
        imageView = null;
        dividerView = null;

        // Each lookup yields null when the row layout has no view with that id.
        rowView = view.findViewById(R.id.baseRow);
        titleView = (TextView) view.findViewById(R.id.txt);
        subtitleView = (TextView) view.findViewById(R.id.txtSub);
        imageView = (ImageView) view.findViewById(R.id.img);
        dividerView = view.findViewById(R.id.line);
    }
}

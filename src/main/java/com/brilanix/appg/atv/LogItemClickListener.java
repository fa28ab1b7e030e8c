/*
 * Item click listener for the log screen's list. Taps are accepted but ignored, because
 * onItemClick does nothing.
 */
package com.brilanix.appg.atv;

import android.view.View;
import android.widget.AdapterView;

final class LogItemClickListener implements AdapterView.OnItemClickListener {
    final LogActivity activity;

    LogItemClickListener(LogActivity logActivity) {
        this.activity = logActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    }
}

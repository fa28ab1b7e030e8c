/*
 * Text watcher that refilters the favorites edit list through refreshList after every change to
 * the search field.
 */
package com.brilanix.appg.atv.favorite;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final AtvFavoriteListEdit activity;

    SearchTextWatcher(AtvFavoriteListEdit activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after each edit, including text set in code, so the list and found count stay in
        // step with the query.
        activity.refreshList();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {}
}

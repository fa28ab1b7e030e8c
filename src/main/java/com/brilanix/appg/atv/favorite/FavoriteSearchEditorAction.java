/*
 * Editor-action listener for the favorites edit screen that hides the search field's soft keyboard
 * when the keyboard's search key is pressed.
 */
package com.brilanix.appg.atv.favorite;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brilanix.appg.util.KeyboardUtil;

final class FavoriteSearchEditorAction implements TextView.OnEditorActionListener {

    final AtvFavoriteListEdit activity;

    FavoriteSearchEditorAction(AtvFavoriteListEdit activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideKeyboard(activity.searchEdit);
            // True consumes the search action; any other action returns false and is left to
            // default handling.
            return true;
        }
        return false;
    }
}

/*
 * Handles the keyboard action key on the contact tab's search field. The search action hides the
 * keyboard and returns true to consume it, and any other action returns false so default handling
 * runs.
 */
package com.brilanix.appg.atv.contact;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brilanix.appg.util.KeyboardUtil;

final class SearchEditorActionListener      implements TextView.OnEditorActionListener {
    final FrgMainContact    contact;


    SearchEditorActionListener(FrgMainContact  c) {
        contact = c;
    }


    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideKeyboard(contact.searchEdit);
            return true;
        }

        return false;
    }
}

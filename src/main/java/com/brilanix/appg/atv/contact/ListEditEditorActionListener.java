/*
 * Handles the keyboard action key on the list editor's search field. The search action hides the
 * keyboard and is consumed by returning true, while any other action returns false so default
 * handling runs.
 */
package com.brilanix.appg.atv.contact;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brilanix.appg.util.KeyboardUtil;

final class ListEditEditorActionListener    implements TextView.OnEditorActionListener {
    final AtvContactListEdit    edit;


    ListEditEditorActionListener(AtvContactListEdit e) {
        edit = e;
    }


    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideKeyboard(edit.searchEdit);
            return true;
        }

        return false;
    }
}

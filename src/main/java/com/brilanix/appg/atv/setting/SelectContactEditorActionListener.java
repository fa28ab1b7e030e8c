/*
 * Handles the soft keyboard's action key for the contact picker's search: the search action only
 * hides searchEdit's keyboard.
 */
package com.brilanix.appg.atv.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.brilanix.appg.util.KeyboardUtil;

final class SelectContactEditorActionListener implements OnEditorActionListener {
    final AtvSettingSelectContact contact;

    SelectContactEditorActionListener(AtvSettingSelectContact screen) {
        this.contact = screen;
    }

    @Override public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            KeyboardUtil.hideKeyboard(this.contact.searchEdit);
            // True consumes the search action; other actions return false, so the default editor
            // handling runs.
            return true;
        }
        return false;
    }
}

/*
 * Handles the soft keyboard's action key for the program group screen's search: the search action
 * hides the keyboard of searchEdit and does nothing else.
 */
package com.brilanix.appg.atv.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.brilanix.appg.util.KeyboardUtil;

final class ProgramGroupEditorActionListener implements OnEditorActionListener {
    final AtvSettingProgramGroup group;

    ProgramGroupEditorActionListener(AtvSettingProgramGroup screen) {
        this.group = screen;
    }

    @Override public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            KeyboardUtil.hideKeyboard(this.group.searchEdit);
            // Returning true consumes the search action; any other action returns false, so the
            // default editor handling still runs.
            return true;
        }
        return false;
    }
}

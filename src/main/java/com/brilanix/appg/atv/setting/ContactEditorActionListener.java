/*
 * Hides the soft keyboard when the search action comes from the program-contact screen's search
 * field.
 */
package com.brilanix.appg.atv.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brilanix.appg.util.KeyboardUtil;

final class ContactEditorActionListener implements TextView.OnEditorActionListener {
    final AtvSettingProgramContact contactScreen;
    ContactEditorActionListener(AtvSettingProgramContact screen) {
        this.contactScreen = screen;
    }

    /**
     * 검색 키 입력 시 가상 키보드를 가림.
     */
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideKeyboard(contactScreen.searchText);
            // Returning true marks the search action as consumed. Any other action returns false
            // so its default handling still runs.
            return true;
        }
        return false;
    }
}

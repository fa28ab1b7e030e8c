/*
 * Refilters the edit screen's contact list by calling refreshList once each change to the search
 * text is complete; the other two TextWatcher callbacks do nothing.
 */
package com.brilanix.appg.atv.contact;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 연락처 편집화면에서 상단에 Search 텍스트 에디트의 watcher 의 구현 클래스
 *
 */
final class ListEditSearchTextWatcher   implements TextWatcher {
    final AtvContactListEdit    edit;


    ListEditSearchTextWatcher(AtvContactListEdit  e) {
        edit = e;
    }


    @Override
    public final void afterTextChanged(Editable s) {
        edit.refreshList();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

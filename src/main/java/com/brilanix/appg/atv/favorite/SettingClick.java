/*
 * Bottom button handler that calls the favorites screen's openMainScreen.
 */
package com.brilanix.appg.atv.favorite;

import android.view.View;

final class SettingClick implements View.OnClickListener {

    final FrgMainFavorite fragment;

    SettingClick(FrgMainFavorite fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openMainScreen();
    }
}

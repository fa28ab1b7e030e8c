/*
 * Top-right button handler that opens the same favorites menu as the menu key.
 */
package com.brilanix.appg.atv.favorite;

import android.view.View;

final class MenuClick implements View.OnClickListener {

    final FrgMainFavorite fragment;

    MenuClick(FrgMainFavorite fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.handleMenuKey();
    }
}

package com.brilanix.appg.atv.favorite;

import android.view.View;

final class MenuClick implements View.OnClickListener {

    final FrgMainFavorite fragment;

    MenuClick(FrgMainFavorite fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View view) {
        fragment.handleMenuKey();
    }
}

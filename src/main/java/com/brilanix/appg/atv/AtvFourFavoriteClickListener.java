/*
 * Opens FrgMainFavorite from AtvFour on click, with no result expected.
 */
package com.brilanix.appg.atv;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.favorite.FrgMainFavorite;
import com.brilanix.appg.util.DebugLog;

final class AtvFourFavoriteClickListener implements View.OnClickListener {

    final AtvFour activity;

    AtvFourFavoriteClickListener(final AtvFour atvFour) {
        this.activity = atvFour;
    }

    @Override
    public final void onClick(final View v) {
        DebugLog.trace();
        Intent intent = new Intent(activity, FrgMainFavorite.class);
        // Single-top plus clear-top reuses an existing FrgMainFavorite instance in the task and
        // closes activities above it, rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}

/*
 * Gesture callback for the indexable list: each fling shows the list's index scroller when one
 * exists, then falls back to the default fling handling, which returns false.
 */
package com.brilanix.appg.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final IndexableListView listView;

    FlingGestureListener(IndexableListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        if (listView.scroller != null) {
            listView.scroller.show();
        }
        return super.onFling(event, event2, velocityX, velocityY);
    }
}

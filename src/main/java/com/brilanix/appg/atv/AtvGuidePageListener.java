package com.brilanix.appg.atv;

import android.support.v4.view.cs;

final class AtvGuidePageListener implements cs {

    final AtvGuide guide;

    AtvGuidePageListener(final AtvGuide atvGuide) {
        this.guide = atvGuide;
    }

    @Override
    public final void a(final int position) {
        guide.selectPage(position);
    }

    @Override
    public final void a(final int position, final float offset) {
    }

    @Override
    public final void b(final int state) {
    }
}

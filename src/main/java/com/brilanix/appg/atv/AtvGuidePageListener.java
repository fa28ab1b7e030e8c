/*
 * Forwards ViewPager page selections to AtvGuide so it can update for the new position. The scroll
 * and scroll-state callbacks are required by the interface and do nothing.
 */
package com.brilanix.appg.atv;

import android.support.v4.view.ViewPager;

final class AtvGuidePageListener implements ViewPager.OnPageChangeListener {

    final AtvGuide guide;

    AtvGuidePageListener(final AtvGuide atvGuide) {
        this.guide = atvGuide;
    }

    @Override
    public final void onPageSelected(final int position) {
        guide.selectPage(position);
    }

    @Override
    public final void onPageScrolled(final int position, final float offset, final int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}

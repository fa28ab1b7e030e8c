package com.brilanix.appg.atv.holder;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.brilanix.appg.util.DebugLog;

import java.util.ArrayList;

/**
 * Shows a fixed set of page views added up front. The adapter never creates pages itself.
 */
public final class ViewPagerAdapter extends PagerAdapter
{

	ArrayList<View> views = null;

	public ViewPagerAdapter() {
		views = new ArrayList<View>();
	}

	public final void addView(View v) {
		// Views added after the pager is attached need notifyDataSetChanged before they appear.
		views.add(v);
	}

	// page count
	@Override
	public final int getCount() {
		return views.size();
	}

	// adds the page view for the position to the pager
	@Override
	public final Object instantiateItem(View collection, int position) {

		DebugLog.debug("instantiateItem     =     " + position);
		// Position indexes the list directly, so pages must not be removed while shown.
		View v = views.get(position);

		((ViewPager) collection).addView(v, 0);

		return v;
	}

	// removes a page view from the pager
	@Override
	public final void destroyItem(View collection, int position, Object view) {

		((ViewPager) collection).removeView((View) view);
	}

	// whether the page view belongs to the object
	@Override
	public final boolean isViewFromObject(View view, Object object) {

		// Each page's key object is its own view, so identity comparison is enough.
		return view == object;
	}

}

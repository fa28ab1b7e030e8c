package com.brilanix.appg.atv.holder;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ar;
import android.view.View;

import com.brilanix.appg.util.DebugLog;

import java.util.ArrayList;

public final class ViewPagerAdapter extends ar
{

	ArrayList<View> views = null;

	public ViewPagerAdapter() {
		views = new ArrayList<View>();
	}

	public final void addView2(View v) {
		views.add(v);
	}

	// page count
	@Override
	public final int a() {
		return views.size();
	}

	// adds the page view for the position to the pager
	@Override
	public final Object a(View collection, int position) {

		DebugLog.debug("instantiateItem     =     " + position);
		View v = views.get(position);

		((ViewPager) collection).addView(v, 0);

		return v;
	}

	// removes a page view from the pager
	@Override
	public final void a(View collection, Object view) {

		((ViewPager) collection).removeView((View) view);
	}

	// whether the page view belongs to the object
	@Override
	public final boolean b(View view, Object object) {

		return view == object;
	}

}

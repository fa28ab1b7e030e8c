/*
 * Extends ListView with an optional IndexScroller. Enabling fast scroll creates the scroller, and
 * the view then forwards drawing, size changes, adapter changes and touches to it, so the scroller
 * can claim touches on the index bar before normal scrolling. Items are added and cleared through
 * an IndexableAdapter, which setRowLayout rebuilds along with itemLayoutId and rowRenderer.
 * Touches the scroller does not take also feed a GestureDetector, built on first use, with a
 * FlingGestureListener.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brilanix.appg.data.Person;

import java.util.ArrayList;

public class IndexableListView extends ListView {

	private boolean fastScrollEnabled = false;
	IndexScroller scroller = null;
    private GestureDetector gestureDetector = null;
    private IndexableAdapter adapter = null;

    int itemLayoutId;

    SectionRowRenderer rowRenderer;

	public IndexableListView(Context context) {
		super(context);
        rowRenderer = null;
		initView();
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
        rowRenderer = null;
		initView();
	}

	public IndexableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        rowRenderer = null;
		initView();
	}

	private void initView() {
		setCacheColorHint(0);
        // This calls the override below, so the view starts with no scroller.
        setFastScrollEnabled(false);

        adapter = new IndexableAdapter(this, getContext(), new ArrayList());
		setAdapter(adapter);
	}

	@Override
	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		fastScrollEnabled = enabled;
		if (fastScrollEnabled) {
			// A new scroller reads the current adapter's sections when it is built, but its bounds
			// are set only on the next onSizeChanged.
			if (scroller == null)
				scroller = new IndexScroller(getContext(), this);
		} else {
			if (scroller != null) {
				scroller.hide();
				scroller = null;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Overlay index bar
		if (scroller != null)
			scroller.draw(canvas);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Intercept ListView's touch event
		if (scroller != null && scroller.onTouchEvent(ev))
			return true;

        if(gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new FlingGestureListener(this));
        }
        gestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scroller != null
				&& scroller.contains(ev.getX(), ev.getY())) {
			if (scroller.getState() != 0)
				return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		// The scroller's sections are updated to match the new adapter.
		if (scroller != null)
			scroller.setAdapter(adapter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (scroller != null)
			scroller.setSize(w, h);
	}

	public final void clearItems() {
        adapter.clear();
        refreshDrawableState();
	}

	public final void addItems(ArrayList beans) {
        if(beans != null && beans.size() != 0) {
            int BSIZE = beans.size();
            for(int i = 0; i < BSIZE; ++i) {
                adapter.add(beans.get(i));
            }
        }
    }

    public final Person getBeanItem(int position) {
        // Positions here are list positions, so header views count, and the item is cast to
        // Person.
        return (Person) getItemAtPosition(position);
    }

    public final void notifyItemsChanged() {
        adapter.notifyDataSetChanged();
    }

    public final void setRowLayout(int layout, SectionRowRenderer renderer)
    {
        // A new empty adapter replaces the old one, so earlier items are gone and must be added
        // again.
        adapter = new IndexableAdapter(this, getContext(), new ArrayList());
        clearItems();
        setAdapter(adapter);
        itemLayoutId = layout;
        rowRenderer = renderer;
    }
}

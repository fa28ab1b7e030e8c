/*
 * Draws and drives an index bar over a ListView whose adapter implements SectionIndexer. The host
 * passes size changes to setSize, drawing to draw and touches to onTouchEvent. A touch on the bar
 * maps its y position to a section and jumps the list there. Drawing shows the bar, each section
 * label and a large preview of the section being dragged. An int state steers all of this, and
 * setState sends message 0 to ProgressHandler after 0 ms in state 1 and after 3000 ms in state 3.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public final class IndexScroller {

	private float density;
	private float scaledDensity;
	private float barWidth;
	private float edgePadding;
	private float textPadding;
	private int viewWidth;
	private int viewHeight;

	/**
	 * In state 0 nothing is drawn and touches are ignored. State 2 is set while a finger drags on
	 * the bar, state 1 is entered by show from 0, and state 3 is entered by lifting the finger or
	 * calling hide.
	 */
	int state = 0;
	private RectF indexBounds;
    private int selectedSection = -1;
	private boolean dragging = false;
	ListView listView = null;
	private SectionIndexer indexer = null;

    private String[] sections = null;

	/**
	 * draw multiplies this by 98 to get the bar background alpha, and setState sets it to 0 in
	 * state 1 and to 1 in state 3.
	 */
	float overlayAlpha;

	/**
	 * The handler is bound to the looper of the thread that builds the scroller, and the fade
	 * messages are handled there.
	 */
	private Handler handler = new ProgressHandler(this, Looper.myLooper());


	public IndexScroller(Context context, ListView lv) {
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		listView = lv;
		// Sections are read once here. If the adapter is not a SectionIndexer, indexer and
		// sections stay null.
		setAdapter(listView.getAdapter());

		// Sizes are given in dp and converted to pixels with the display density.
		barWidth = 20 * density;  // default : 20dip
		edgePadding = 10 * density;  // default: 10dip
		textPadding = 5 * density;
	}

	public final void draw(Canvas canvas) {
		// indexBounds is null until setSize runs, so setSize must come before drawing in any
		// non-zero state.
		if (state == 0)
			return;

		// draw background
		Paint indexbgPaint = new Paint();
		indexbgPaint.setColor(0xFFFFFFFF);
		// For example, overlayAlpha 0.5 gives alpha 49 out of 255.
		indexbgPaint.setAlpha((int)(98 * overlayAlpha));
		indexbgPaint.setAntiAlias(true);
		canvas.drawRoundRect(indexBounds, 5 * density, 5 * density, indexbgPaint);

		if (sections != null && sections.length > 0) {
			// draw a current section Text
			if (selectedSection >= 0) {
				Paint previewbgPaint = new Paint();
				previewbgPaint.setColor(0xFFFFFFFF);
				previewbgPaint.setAlpha(98);
				previewbgPaint.setAntiAlias(true);
				previewbgPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

				Paint previewPaint = new Paint();
				previewPaint.setColor(0xFF11171C);
				previewPaint.setAntiAlias(true);
				previewPaint.setTextSize(50 * scaledDensity);

				float previewTextWidth = previewPaint.measureText(sections[selectedSection]);
				// The preview box is a square sized by the text height plus padding on both sides,
				// centred in the view.
				float previewSize = 2 * textPadding + previewPaint.descent()
						- previewPaint.ascent();
				RectF previewRect = new RectF((viewWidth - previewSize) / 2,
						(viewHeight - previewSize) / 2,
						(viewWidth - previewSize) / 2 + previewSize,
						(viewHeight - previewSize) / 2 + previewSize);

				canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewbgPaint);
				canvas.drawText(sections[selectedSection], previewRect.left
						+ (previewSize - previewTextWidth) / 2 - 1, previewRect.top
						+ textPadding - previewPaint.ascent() + 1, previewPaint);
			}
			// draw Text
			Paint indexPaint = new Paint();
			indexPaint.setColor(0xFF11171C);
			indexPaint.setAntiAlias(true);
			indexPaint.setTextSize(13 * scaledDensity);

			// For example, a 400 px bar with 10 px edge padding and 26 sections gives each label
			// (400 - 20) / 26, about 14.6 px.
			float sectionHeight = (indexBounds.height() - 2 * edgePadding) / sections.length;
			float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
            for (int i = 0; i < sections.length; i++) {
                float paddingLeft = (barWidth - indexPaint.measureText(sections[i])) / 2;
				canvas.drawText(sections[i], indexBounds.left + paddingLeft, indexBounds.top
						+ edgePadding + i * sectionHeight + paddingTop - indexPaint.ascent(), indexPaint);
			}
		}
	}

	public final boolean onTouchEvent(MotionEvent ev) {
		// If down event occurs inside index bar region, start indexing
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch is claimed only while the state is non-zero and the point lies over the bar.
			if (state != 0 && contains(ev.getX(), ev.getY())) {
				// Start dragging
				setState(2);
				dragging = true;
                selectedSection = getSectionAt(ev.getY());
				listView.setSelection(indexer.getPositionForSection(selectedSection));

				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// If this event moves inside index bar
				if (contains(ev.getX(), ev.getY())) {
					// Determine which section the point is in, and move the list
					// to
					// that section
					selectedSection = getSectionAt(ev.getY());
					listView.setSelection(indexer.getPositionForSection(selectedSection));
				}
				// While dragging, every move is consumed, even outside the bar, so the list does
				// not scroll under the finger. Outside the bar the selected section simply stays
				// the same.
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
                selectedSection = -1;
			}
			// Lifting the finger after a drag starts the 3-second fade timer.
			if (state == 2) {
				setState(3);
			}
			break;
		}
		return false;
	}

	public final void setSize(int w, int h) {
		viewWidth = w;
		viewHeight = h;
		// The bar is barWidth wide and sits edgePadding in from the right, top and bottom edges.
		indexBounds = new RectF(viewWidth - edgePadding - barWidth, edgePadding, viewWidth
				- edgePadding, viewHeight - edgePadding);
	}

    public final void show() {
		// From state 0 this starts at state 1, and from state 3 it restarts the 3-second timer.
		// States 1 and 2 are left as they are.
		if (state == 0) {
			setState(1);
		} else if (state == 3) {
			setState(3);
		}
	}

	public final void hide() {
		// Only a bar in the dragging state is moved to the delayed fade.
		if (state == 2) {
			setState(3);
		}
	}

	public final void setAdapter(Adapter adapter) {
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
			sections = (String[]) indexer.getSections();
		}
	}

	void setState(int st) {
		// A value outside 0 to 3 is ignored, and the state stays as it was.
		if (st < 0 || st > 3)
			return;
		state = st;
		switch (state) {
		case 0:
			handler.removeMessages(0);
			break;

		case 1:
			overlayAlpha = 0;
			scheduleFade(0);
			break;

		case 2:
			handler.removeMessages(0);
			break;

		case 3:
			overlayAlpha = 1;
			scheduleFade(3000);
			break;

		}
	}

	public final int getState() {
		return state;
	}

	public final boolean contains(float x, float y) {
		// Determine if the x, y is within the index bar region
		return (x >= indexBounds.left && y >= indexBounds.top && y <= indexBounds.top
				+ indexBounds.height());
	}

	private int getSectionAt(float y) {
		if (sections == null || sections.length == 0)
			return 0;

		// For example, with bar top 10, edgePadding 10, height 400 and 26 sections, y = 100 gives
		// (100 - 20) / (380 / 26) = 5.47, which is section 5.
		if (y < indexBounds.top + edgePadding)
			return 0;
		else if (y >= indexBounds.top + indexBounds.height() - edgePadding)
			return sections.length - 1;
		else
			return (int) ((y - indexBounds.top - edgePadding) / ((indexBounds.height() - 2 * edgePadding) / sections.length));
	}

	void scheduleFade(long milsec) {
		// Removing any pending message first keeps at most one fade message queued.
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + milsec);
	}
}

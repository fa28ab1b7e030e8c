/*
 * Lets the user resize or move a crop rectangle by touch. points[8] is the top-left corner,
 * points[9] the bottom-right, and points[10] and points[11] the lower and upper bounds.
 * ACTION_DOWN selects a corner within 40 px, or else the whole frame. ACTION_MOVE then moves that
 * corner along a diagonal, or translates the frame, while keeping minWidth/minHeight and the
 * bounds. After each event updatePoints recomputes points 0–7, and since the caller's array is
 * kept, the caller sees the changes.
 */
package com.calledor.crop;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public final class CropTouchHandler implements CropController {
	private int minWidth = 320;
	private int minHeight = 320;
	/**
	 * The caller's array needs at least 12 entries, because indices 8 to 11 are read.
	 */
	private PointF[] points = new PointF[10];
	private float lastTouchX = 0;
	private float lastTouchY = 0;
	private float touchX = 0;
	private float touchY = 0;
	private float deltaX = 0;
	private float deltaY = 0;
	/**
	 * -1 means idle, 0/2/4/6 a corner, and 100 the whole frame.
	 */
	private int activeIndex = -1;

	public CropTouchHandler(PointF[] pts, int minWidth, int minHeight) {
		points       = pts;
		this.minWidth  = minWidth;
		this.minHeight = minHeight;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				// no corner hit means the whole frame is dragged
				activeIndex = 100;
				// Only the even indices 0, 2, 4 and 6 are checked. These are the corners top-left,
				// top-right, bottom-right and bottom-left, and the first hit wins.
				for (int i=0; i<4; i++)
				{
					float minX = points[i*2].x;
					float minY = points[i*2].y;
					if ((Math.abs(lastTouchX - minX) < 40) && (Math.abs(lastTouchY - minY) < 40)) {
						activeIndex = i * 2;
						break;
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				touchX = event.getX();
				touchY = event.getY();

				// Each move event is measured from the previous one, so the offsets are
				// incremental steps.
				deltaX = touchX - lastTouchX;
				deltaY = touchY - lastTouchY;

				lastTouchX = touchX;
				lastTouchY = touchY;

				switch(activeIndex) {
				// Example: deltaX -6 and deltaY -8 give a step length of 10, so distance is 5 and
				// both offsets are -5. The top-left corner moves up-left and the crop grows. Steps
				// whose two axes have mixed signs change nothing.
				case 0:			//1사분면
				{
					float distance = (float)Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2)) / 2;
					float scale = 0;
					float xOff = 0;
					float yOff = 0;

					if (deltaX <= 0 && deltaY <= 0) {
						scale = -1;
						xOff =  distance * scale;
						yOff =  distance * scale;
					} else if (deltaX >= 0 && deltaY >= 0) {
						scale = 1;
						xOff =  distance * scale;
						yOff =  distance * scale;
					}
					else {
						updatePoints();
						return true; // didn't change anything
					}

					float resultLeft   = points[8].x + xOff;
					float resultTop    = points[8].y + yOff;

					// A step is applied only if the new edge stays inside the bounds and leaves at
					// least the minimum size. Otherwise the whole step is dropped.
					if (!(resultLeft < points[10].x) && !(minWidth + resultLeft > points[9].x)
							&& !(resultTop < points[10].y) && !(minHeight + resultTop > points[9].y)) {
						points[8].set(resultLeft, resultTop);
					}
					break;
				}
				// For the top-right corner, an up-right step gives offset -d: right grows by d and
				// top rises by d, which enlarges the crop.
				case 2:			//2사분면
				{
					float scale = 0;
					float xOff = 0;
					float yOff = 0;
					float distance = (float)Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2)) / 2;

					if (deltaX >= 0 && deltaY <= 0) {
						scale = -1;
						xOff =  distance * scale;
						yOff =  distance * scale;
					} else if (deltaX <= 0 && deltaY >= 0) {
						scale = 1;
						xOff =  distance * scale;
						yOff =  distance * scale;
					}
					else {
						updatePoints();
						return true; // didn't change anything
					}

					float resultRight	= points[9].x - xOff;
					float resultTop		= points[8].y + yOff;

					if (!(resultRight > points[11].x) && !(resultRight - minWidth < points[8].x)
							&& !(resultTop < points[10].y) && !(minHeight + resultTop > points[9].y)) {
						points[8].set(points[8].x, resultTop);
						points[9].set(resultRight, points[9].y);
					}
					break;
				}
				// Moves the bottom-right corner by the same offset on both axes, so it stays on a
				// 45° diagonal.
				case 4:			//3사분면
				{
					float scale = 0;
					float xOff = 0;
					float yOff = 0;
					float distance = (float)Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2)) / 2;

					if (deltaX <= 0 && deltaY <= 0) {
						scale = -1;
						xOff =  distance * scale;
						yOff =  distance * scale;
					} else if (deltaX >= 0 && deltaY >= 0) {
						scale = 1;
						xOff =  distance * scale;
						yOff =  distance * scale;
					}
					else {
						updatePoints();
						return true; // didn't change anything
					}

					float resultRight  = points[9].x + xOff;
					float resultBottom = points[9].y + yOff;

					if (!(resultRight > points[11].x) && !(resultRight - minWidth < points[8].x)
							&& !(resultBottom > points[11].y) && !(resultBottom - minHeight < points[8].y)) {
						points[9].set(resultRight, resultBottom);
					}
					break;
				}
				// For the bottom-left corner, an up-right step gives offset -d: left moves right
				// by d and bottom rises by d, which shrinks the crop.
				case 6:			//4사분면
				{
					float scale = 0;
					float xOff = 0;
					float yOff = 0;
					float distance = (float)Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2)) / 2;

					if (deltaX >= 0 && deltaY <= 0) {
						scale = -1;
						xOff =  distance * scale;
						yOff =  distance * scale;
					} else if (deltaX <= 0 && deltaY >= 0) {
						scale = 1;
						xOff =  distance * scale;
						yOff =  distance * scale;
					}
					else {
						updatePoints();
						return true; // didn't change anything
					}

					float resultLeft	= points[8].x - xOff;
					float resultBottom	= points[9].y + yOff;

					if (!(resultLeft < points[10].x) && !(minWidth + resultLeft > points[9].x)
							&& !(resultBottom > points[11].y) && !(resultBottom - minHeight < points[8].y)) {
						points[8].set(resultLeft, points[8].y);
						points[9].set(points[9].x, resultBottom);
					}

					break;
				}
				case 100:	//틀
				{
					float resultLeft   = points[8].x + deltaX;
					float resultRight  = points[9].x + deltaX;
					float resultTop    = points[8].y + deltaY;
					float resultBottom = points[9].y + deltaY;

					// Each axis is clamped separately, so a frame stopped at a side can still
					// slide along the other axis.
					if (resultRight > points[11].x || resultLeft < points[10].x) {
						resultLeft  = points[8].x;
						resultRight = points[9].x;
					}
					if (resultBottom > points[11].y || resultTop < points[10].y) {
						resultTop    = points[8].y;
						resultBottom = points[9].y;
					}

					points[8].set(resultLeft, resultTop);
					points[9].set(resultRight, resultBottom);
					break;
				}
				}
				break;

			default:
				// Any other action, such as ACTION_UP, ends the drag.
				activeIndex = -1;
		}

		updatePoints(); 
		return true; // indicate event was handled
	}

	// getter
	@Override
	public final int getActiveIndex() {
		return activeIndex;
	}

	@Override
	public final void setMinSize(int minWidth, int minHeight) {
		this.minWidth  = minWidth;
		this.minHeight = minHeight;
	}

	@Override
	public final void updatePoints() {
		// Midpoints 1, 3, 5 and 7 sit on the top, right, bottom and left edges. With 8=(0,0) and
		// 9=(100,60), 1=(50,0) and 3=(100,30).
		points[1].set(points[8].x + ((points[9].x - points[8].x) / 2), points[8].y);
		points[3].set(points[9].x, points[8].y + ((points[9].y - points[8].y) / 2));
		points[5].set(points[8].x + ((points[9].x - points[8].x) / 2), points[9].y);
		points[7].set(points[8].x, points[8].y + ((points[9].y - points[8].y) / 2));

		points[0].set(points[8].x, points[8].y);
		points[2].set(points[9].x, points[8].y);
		points[4].set(points[9].x, points[9].y);
		points[6].set(points[8].x, points[9].y);
	}
}

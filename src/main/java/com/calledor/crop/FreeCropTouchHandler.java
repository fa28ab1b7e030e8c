/*
 * Drags a free-form crop rectangle inside fixed bounds, editing the caller's point array in place.
 * A down event picks the first of the eight handles within 40 pixels of the touch, or otherwise
 * the whole rectangle. Move events apply the per-event finger delta to the chosen edges or to both
 * corners, refusing any step that leaves the bounds or shrinks below the minimum size. Every other
 * action ends the drag, and after each event the handle points are rebuilt from the two corners.
 */
package com.calledor.crop;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public final class FreeCropTouchHandler implements CropController {
	/**
	 * The minimums apply only to edge drags; moving the whole rectangle never changes its size.
	 */
	private int minWidth = 320, minHeight = 320;
	// 0-7: handles, 8/9: crop rectangle corners, 10/11: allowed bounds
	private PointF[] points = new PointF[10];
	private float lastX = 0;
	private float lastY = 0;
	private float touchX = 0;
	private float touchY = 0;
	private float deltaX = 0;
	private float deltaY = 0;
	/**
	 * -1 means no drag is in progress, 0-7 a handle, and CENTER_RECTANGLE the whole rectangle.
	 */
	private int activeIndex = -1;
	
	private final static int TOP_LEFT_CIRCLE = 0;
	private final static int TOP_CENTER_CIRCLE = 1;
	private final static int TOP_RIGHT_CIRCLE = 2;
	private final static int RIGHT_CENTER_CIRCLE = 3;
	private final static int BOTTOM_RIGHT_CIRCLE = 4;
	private final static int BOTTOM_CENTER_CIRCLE = 5;
	private final static int BOTTOM_LEFT_CIRCLE = 6;
	private final static int LEFT_CENTER_CIRCLE = 7;
	/**
	 * Kept outside 0-7 so it cannot collide with a handle index.
	 */
	private final static int CENTER_RECTANGLE = 100;
	
	public FreeCropTouchHandler(PointF[] points, int minWidth, int minHeight) {
		// The array reference is stored, so every set below is seen by whoever else holds it.
		this.points = points;
		this.setMinSize(minWidth, minHeight);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
        case MotionEvent.ACTION_DOWN: {
            lastX = event.getX();
            lastY = event.getY();
            activeIndex = CENTER_RECTANGLE;
            for(int i=0;i<8;i++) {
            	// Handles are tested in index order and the first hit wins, so lower indexes take
            	// priority when a small rectangle makes handles overlap. For example, a touch at
            	// (105,98) picks handle 0 at (100,100).
            	if(Math.abs(lastX-points[i].x) < 40 && Math.abs(lastY-points[i].y) < 40) {
            		activeIndex = i;
            		break;
            	}
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            touchX = event.getX();
            touchY = event.getY();
            deltaX = touchX - lastX;
            deltaY = touchY - lastY;

        	// The last position advances on each event, so deltas are incremental rather than
        	// measured from the down point.
        	lastX = touchX;
        	lastY = touchY;
        	
        	switch (activeIndex) {
			case CENTER_RECTANGLE: {
				float left = points[8].x + deltaX;
				float top = points[8].y + deltaY;
				float right = points[9].x + deltaX;
				float bottom = points[9].y + deltaY;
				// Each axis is checked separately. A step that would push either side past the
				// bounds cancels that axis only, so the rectangle can still slide along the other.
				if (right > points[11].x || left < points[10].x) {
					left = points[8].x;
					right = points[9].x;
				}
				if (bottom > points[11].y || top < points[10].y) {
					top = points[8].y;
					bottom = points[9].y;
				}
				points[8].set(left, top);
	        	points[9].set(right, bottom);
				break;
			}
			case TOP_LEFT_CIRCLE: {
	        	moveTopEdge(deltaY);
	        	moveLeftEdge(deltaX);
	        	break;
			}
			case TOP_CENTER_CIRCLE: {
				moveTopEdge(deltaY);
	        	break;
			}
			case TOP_RIGHT_CIRCLE: {
				moveRightEdge(deltaX);
	        	moveTopEdge(deltaY);
	        	break;
			}
			case RIGHT_CENTER_CIRCLE: {
				moveRightEdge(deltaX);
	        	break;
			}
			case BOTTOM_RIGHT_CIRCLE: {
				moveRightEdge(deltaX);
	        	moveBottomEdge(deltaY);
	        	break;
			}
			case BOTTOM_CENTER_CIRCLE: {
				moveBottomEdge(deltaY);
	        	break;
			}
			case BOTTOM_LEFT_CIRCLE: {
				moveLeftEdge(deltaX);
	        	moveBottomEdge(deltaY);
	        	break;
			}
			case LEFT_CENTER_CIRCLE: {
				moveLeftEdge(deltaX);
	        	break;
			}
			default:
				break;
			}
            break;
        }
        // Up, cancel and any other action end the drag, leaving the rectangle where it is.
        default: {
        	activeIndex = -1;
            break;
        }
		}
		// Runs after every event so the handles match the corners after any change.
		updatePoints();
		// Consuming the down event makes the view deliver the move events that follow.
		return true;
	}

	@Override
	public final int getActiveIndex() {
		return activeIndex;
	}

	@Override
	public final void setMinSize(int minWidth, int minHeight) {
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}
	
	@Override
	public final void updatePoints() {
		// Odd indexes are edge midpoints and even ones are corners. Corners (0,0) and (400,300)
		// put handle 1 at (200,0) and handle 3 at (400,150).
		points[1].set(points[8].x+(points[9].x-points[8].x)/2.0f, points[8].y);
		points[3].set(points[9].x, points[8].y+(points[9].y-points[8].y)/2.0f);
		points[5].set(points[8].x+(points[9].x-points[8].x)/2.0f, points[9].y);
		points[7].set(points[8].x, points[8].y+(points[9].y-points[8].y)/2.0f);
		points[0].set(points[8].x, points[8].y);
		points[2].set(points[9].x, points[8].y);
		points[4].set(points[9].x, points[9].y);
		points[6].set(points[8].x, points[9].y);
	}
	
	private void moveLeftEdge(float dx) {
		float left = points[8].x + dx;
        
        // A rejected step keeps the old edge rather than clamping it, so a fast drag past a limit
        // stops short of it. With minWidth 320 and the right edge at 500, left can reach at most
        // 180.
        if (left < points[10].x || left+minWidth > points[9].x) {
        	left = points[8].x;
        }
        
        points[8].set(left, points[8].y); 
	}
	
	private void moveTopEdge(float dy) {
		float top = points[8].y + dy;
        
        if (top < points[10].y || top+minHeight > points[9].y) {
        	top = points[8].y;
        }
        
        points[8].set(points[8].x, top);
	}
	
	private void moveRightEdge(float dx) {
		float right = points[9].x + dx;
        
        // Mirrors the left-edge rule: the edge stays inside bound 11 and at least minWidth right
        // of the left edge.
        if (right > points[11].x || right-minWidth < points[8].x) {
        	right = points[9].x;
        }
        
        points[9].set(right, points[9].y);
	}
	
	private void moveBottomEdge(float dy) {
		float bottom = points[9].y + dy;
        
        // The bottom edge stays inside bound 11 and at least minHeight below the top edge.
        if (bottom > points[11].y || bottom-minHeight < points[8].y) {
        	bottom = points[9].y;
        }
        
        points[9].set(points[9].x, bottom);
	}
}

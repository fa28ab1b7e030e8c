/*
 * A touch listener that resizes a crop area and reports which handle is being dragged.
 */
package com.calledor.crop;

import android.view.View;

public interface CropController extends View.OnTouchListener {
	public void setMinSize(int minWidth, int minHeight);
	public void updatePoints();
	public int getActiveIndex();
}

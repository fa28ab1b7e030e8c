package com.calledor.crop;

import android.view.View;

public interface CropController extends View.OnTouchListener {
	public void setSize(int reqWidth, int reqHeight);
	public void updatePoints();
	public int getActiveIndex();
}

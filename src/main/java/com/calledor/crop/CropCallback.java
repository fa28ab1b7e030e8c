package com.calledor.crop;

public interface CropCallback {
	public void onRegionChanged(final String uri, int x, int y, int size);
}

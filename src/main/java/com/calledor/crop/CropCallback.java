/*
 * Notifies a listener of a cropped image's path, position and square size.
 */
package com.calledor.crop;

public interface CropCallback {
	public void onImageCropped(final String path, int x, int y, int size);
}

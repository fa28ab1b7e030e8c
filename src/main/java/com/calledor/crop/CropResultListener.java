/*
 * Callback that receives the path produced by a crop.
 */
package com.calledor.crop;

public interface CropResultListener {
	void onCropped(String path);
}

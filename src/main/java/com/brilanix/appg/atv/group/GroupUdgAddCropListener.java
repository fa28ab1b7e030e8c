/*
 * Crops the picked image for the UDG add screen and stores the file path when the crop callback
 * fires.
 */
package com.brilanix.appg.atv.group;

import android.graphics.Bitmap;

import com.calledor.crop.CropCallback;
import com.brilanix.appg.util.Dimens;

final class GroupUdgAddCropListener implements CropCallback {
	private final AtvGroupUDGAdd udgAddScreen;

	GroupUdgAddCropListener(AtvGroupUDGAdd screen) {
		udgAddScreen = screen;
	}

	@Override
	public void onImageCropped(String path, int x, int y, int size) {
		try {
			// The result replaces the file at path. On any exception, imgPath keeps its earlier
			// value.
			Bitmap croppedImage = udgAddScreen.cropHelper.cropImage(path, x, y, size);
			Dimens.saveBitmap(croppedImage, path);
			udgAddScreen.imgPath = path;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Crops the picked image for the group edit screen and records the file path once the crop
 * callback fires.
 */
package com.brilanix.appg.atv.group;

import android.graphics.Bitmap;

import com.calledor.crop.CropCallback;
import com.brilanix.appg.util.Dimens;

final class GroupModifyCropListener implements CropCallback {
	private final AtvGroupModify modify;

	GroupModifyCropListener(AtvGroupModify modify) {
		this.modify = modify;
	}

	@Override
	public void onImageCropped(String path, int x, int y, int size) {
		try {
			// The cropped bitmap overwrites the file at path. If any step throws, imgPath is left
			// as it was.
			Bitmap croppedImage = modify.cropHelper.cropImage(path, x, y, size);
			Dimens.saveBitmap(croppedImage, path);
			modify.imgPath = path;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

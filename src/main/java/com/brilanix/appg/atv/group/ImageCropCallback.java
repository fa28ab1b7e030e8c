/*
 * Crops the chosen image to the square given by x, y and size, writes the result back over the
 * same file and records that path on the add screen; if cropping or saving throws, imgPath keeps
 * its previous value.
 */
package com.brilanix.appg.atv.group;

import android.graphics.Bitmap;

import com.calledor.crop.CropCallback;
import com.calledor.crop.CropHelper;
import com.brilanix.appg.util.Dimens;

final class ImageCropCallback implements CropCallback {
    final AtvGroupAdd activity;
    ImageCropCallback(AtvGroupAdd activity) {
        this.activity = activity;
    }
    @Override
    public final void onImageCropped(String path, int x, int y, int size) {
        try {
            Bitmap croppedBitmap = CropHelper.cropImage(path, x, y, size);
            Dimens.saveBitmap(croppedBitmap, path);
            this.activity.imgPath = path;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Receives a crop square (x, y, size), crops the image at path, overwrites that same file with the
 * result and records the path on AtvContactAdd.
 */
package com.brilanix.appg.atv.contact;

import android.graphics.Bitmap;

import com.calledor.crop.CropCallback;
import com.calledor.crop.CropHelper;
import com.brilanix.appg.util.Dimens;

/**
 *  크롭 결과를 받아 이미지를 저장하는 콜백 클래스
 *
 */
final class CropResultListener      implements CropCallback {
    final AtvContactAdd activity;

    CropResultListener(AtvContactAdd   a) {
        this.activity = a;
    }

    @Override
    public final void onImageCropped(String path, int x, int y, int size) {
        try {
            Bitmap bitmap = CropHelper.cropImage(path, x, y, size);
            Dimens.saveBitmap(bitmap, path);

            // Set only after cropping and saving succeed; any exception leaves imagePath
            // unchanged.
            activity.imagePath = path;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

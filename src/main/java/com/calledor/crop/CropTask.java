/*
 * Crops an image in several steps. It turns the on-screen crop corners into image coordinates and
 * decodes the source file, raising the sample size until the decode fits in memory. It then
 * rotates, crops and scales the bitmap and writes the encoded bytes to a .jpg file in app external
 * storage. The saved path, or null, goes back through the image's handler.
 */
package com.calledor.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.brilanix.appg.util.Dimens;
import com.brilanix.appg.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class CropTask implements Runnable {
	final CropImage cropImage;
	final CropResultListener callback;

	CropTask(CropImage cropImage, CropResultListener callback) {
		this.cropImage = cropImage;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Corners 8 and 9 are measured from the bounds origin 10 and divided by the display scale
		// to give image positions. For example, corner 8 at x=250 with the bounds at x=50 and
		// scale 0.5 gives posSX=400.
		float posSX = (cropImage.points[8].x-cropImage.points[10].x)/cropImage.scale;
		float posEX = (cropImage.points[9].x-cropImage.points[10].x)/cropImage.scale;
		float posSY = (cropImage.points[8].y-cropImage.points[10].y)/cropImage.scale;
		float posEY = (cropImage.points[9].y-cropImage.points[10].y)/cropImage.scale;
		// Corners above or left of the bounds origin are clamped to the image edge.
		if (posEX < 0) posEX = 0;
		if (posSX < 0) posSX = 0;
		if (posEY < 0) posEY = 0;
		if (posSY < 0) posSY = 0;
		
		DebugLog.debug("posSX : " +posSX);
		DebugLog.debug("posEX : " +posEX);
		DebugLog.debug("posSY : " +posSY);
		DebugLog.debug("posEY : " +posEY);

		Bitmap bitmap = null;
		
		// Doubles the sample size after each out-of-memory failure
		while(cropImage.sampleSize < 16) {
			try {
				BitmapFactory.Options oOptions = new BitmapFactory.Options();
				// sampleSize lives on cropImage, so any raised value is also the one used to
				// divide the crop coordinates below.
				oOptions.inSampleSize = cropImage.sampleSize;
				bitmap = Dimens.rotate(BitmapFactory.decodeFile(cropImage.imagePath, oOptions), cropImage.baseRotation+cropImage.rotation);
				break;
			} catch (OutOfMemoryError e) {
				DebugLog.debug("mInSampleSize="+cropImage.sampleSize);
				// Once this reaches 16 the loop stops and bitmap stays null.
				cropImage.sampleSize = cropImage.sampleSize*2;
			}
		}
		// not decoded: the crop screen closes without a result
		if (bitmap == null) {
			cropImage.getHandler().post(new CropResultPoster(this, null));
			return;
		}
		DebugLog.verbose("original width : " + bitmap.getWidth());
		DebugLog.verbose("original height : " + bitmap.getHeight());
		
		// The cast binds before the division, so the span is truncated and then integer-divided.
		// posSX=100.7, posEX=900.2 and sampleSize 2 give (int)799.5=799, then 799/2=399.
		int width = (int) (posEX-posSX)/cropImage.sampleSize;
		int height = (int) (posEY-posSY)/cropImage.sampleSize;
		posSX = (int)posSX/cropImage.sampleSize;
		posSY = (int)posSY/cropImage.sampleSize;
		
		DebugLog.verbose("posSX : "+posSX);
		DebugLog.verbose("posSY : "+posSY);
		DebugLog.verbose("cropWidth : "+width);
		DebugLog.verbose("cropHeight : "+height);
		
		float ratio = 1;
		// Crops wider than 720 pixels are scaled to 720 wide, using the same ratio on both axes.
		// Width 1440 gives ratio 0.5.
		if(width > 720) {
			ratio = 720/(width*1.0f);
			DebugLog.debug("ratio : "+ratio);
		}
		
		// These are only logged; the output size comes from the matrix passed to createBitmap.
		float newWidth = width*ratio;
		float newHeight = height*ratio;
		
		DebugLog.verbose("newWidth : "+newWidth);
		DebugLog.verbose("newHeight : "+newHeight);
		
		Matrix m = new Matrix();
		m.postScale(ratio, ratio);
		
		// Offsets and size are in pixels of the downsampled, rotated bitmap, and the matrix scales
		// the result with filtering.
		Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (int)posSX, (int)posSY, width, height, m, true);
		
		byte[] data = CropImage.toByteArray(croppedBitmap);
		
		// getExternalFilesDir returns null when shared storage is unavailable, and the listener
		// then receives null.
		File path = cropImage.getContext().getExternalFilesDir("img");
		if (path == null) {
			cropImage.getHandler().post(new CropResultPoster(this, null));
			return;
		}
		if(!path.isDirectory()) path.mkdir();
		File file = new File(path, System.currentTimeMillis()+".jpg");
		// A source image whose path contains this directory fragment is deleted before the crop is
		// written.
		if(cropImage.imagePath.contains("ptalk/files/img")) {
			File oFile = new File(cropImage.imagePath);
			oFile.delete();
		}
		
		String pathName = file.getAbsolutePath();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(pathName);
			fos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write reports null instead of the file's path.
			pathName = null;
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		bitmap.recycle();
		croppedBitmap.recycle();

		// Posting makes the listener run on the handler's thread.
		cropImage.getHandler().post(new CropResultPoster(this, pathName));
	}
}

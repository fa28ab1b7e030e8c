/*
 * Runs a two-step image flow for a host activity. pickImage asks a content picker for any image.
 * handleResult, fed from the activity's result callback, copies the chosen image into the app's
 * external img folder and opens AtvCropImage on that copy. When the crop screen returns,
 * handleResult hands the resulting file path and its square bounds to the CropCallback. cropImage
 * separately cuts a square region out of an image file.
 */
package com.calledor.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 이미지 선택 -> AtvCropImage -> 결과 콜백 흐름을 activity 대신 처리한다.
 */
public class CropHelper {
	static final int REQUEST_PICK = 0x2001;
	static final int REQUEST_CROP = 0x2002;

	final Activity activity;

	public CropHelper(Activity activity) {
		this.activity = activity;
	}

	// 갤러리에서 이미지를 고른다 (결과는 handleResult 로)
	public final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	public final void handleResult(int requestCode, int resultCode, Intent data, CropCallback callback) {
		// Cancelled results and results without data end the flow silently, so the callback only
		// runs after a crop screen returns a path.
		if (resultCode != Activity.RESULT_OK || data == null) return;

		if (requestCode == REQUEST_PICK && data.getData() != null) {
			// 고른 이미지를 앱 img 폴더로 복사해 자르기 화면에 넘긴다
			try {
				File dir = activity.getExternalFilesDir("img");
				if (!dir.isDirectory()) dir.mkdirs();
				// Each pick makes a new copy, named from the current time in milliseconds.
				File file = new File(dir, System.currentTimeMillis() + "_src.jpg");
				try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
						OutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
				}
				Intent intent = new Intent(activity, AtvCropImage.class);
				intent.putExtra("path", file.getAbsolutePath());
				intent.putExtra("type", 0);
				intent.putExtra("mode", 100);
				activity.startActivityForResult(intent, REQUEST_CROP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQUEST_CROP) {
			String path = data.getStringExtra("data");
			if (path == null) return;
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			// Only the bounds are decoded, so the callback gets origin (0, 0) and the shorter
			// side; for example, an 800x600 file reports a size of 600.
			callback.onImageCropped(path, 0, 0, Math.min(bounds.outWidth, bounds.outHeight));
		}
	}

	// path 이미지에서 (x, y) 부터 size 크기의 정사각형 영역
	public static Bitmap cropImage(String path, int x, int y, int size) {
		Bitmap src = BitmapFactory.decodeFile(path);
		// The size is clamped to what remains past (x, y). A 1000x700 image with x=200, y=100 and
		// size 800 gives 800x600, so the result need not be square.
		int w = Math.min(size, src.getWidth() - x);
		int h = Math.min(size, src.getHeight() - y);
		Bitmap dst = Bitmap.createBitmap(src, x, y, w, h);
		// createBitmap may return the source itself when the region covers all of it, so the
		// source is recycled only when a new bitmap was made.
		if (dst != src) src.recycle();
		return dst;
	}
}

/*
 * Shows an image file fitted to the view and lets the user drag a crop rectangle over it.
 * setImagePath reads the EXIF orientation, and loadImage decodes a downsampled, rotated bitmap.
 * layoutImage then places the image in the view and resets the crop square. A touch controller,
 * chosen by enableDefaultMode or enableAlternateMode, moves the shared points array. onDraw paints
 * the image, the shade, the frame and the handles straight from those points.
 */
package com.calledor.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilanix.appg.util.Dimens;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 이미지 자르기 뷰.
 * points 0-7: 손잡이, 8/9: 자르기 영역의 왼쪽위/오른쪽아래, 10/11: 그려진 이미지의 경계
 */
public class CropImage extends View {
	PointF[] points = new PointF[12];
	/**
	 * layoutImage computes it from imageWidth/imageHeight, which are full-size dimensions, not
	 * from the downsampled bitmap.
	 */
	float scale = 1;			// 원본 1픽셀당 뷰 픽셀
	int sampleSize = 1;			// 원본 디코딩 inSampleSize
	int baseRotation = 0;		// EXIF 회전
	int rotation = 0;			// 사용자 회전
	String imagePath = null;

	private Bitmap bitmap = null;
	private int imageWidth = 0;		// 회전이 반영된 원본 크기
	private int imageHeight = 0;
	private boolean alternateMode = false;
	private CropController controller = null;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < points.length; i++) {
			points[i] = new PointF();
		}
	}

	static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	// 정사각형 영역: 모서리 손잡이만, 대각선으로 움직인다
	public final void enableDefaultMode() {
		alternateMode = false;
		// The handler edits this view's own points array, so its moves appear in onDraw directly.
		// Its 40x40 minimum is replaced once layoutImage runs with a measured view.
		controller = new CropTouchHandler(points, 40, 40);
		setOnTouchListener(controller);
	}

	// 자유 영역: 8개 손잡이
	public final void enableAlternateMode() {
		alternateMode = true;
		controller = new FreeCropTouchHandler(points, 40, 40);
		setOnTouchListener(controller);
	}

	public final void setImagePath(String path) {
		imagePath = path;
		// Reset before reading EXIF, so a file with no orientation, or one that fails to read, is
		// shown unrotated.
		baseRotation = 0;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) baseRotation = 90;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) baseRotation = 180;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) baseRotation = 270;
		} catch (IOException e) {
			e.printStackTrace();
		}
		loadImage();
	}

	public final void rotate() {
		// Cycles through 0, 90, 180 and 270. The file is decoded again rather than the shown
		// bitmap being turned.
		rotation = (rotation + 90) % 360;
		loadImage();
	}

	// 화면용 비트맵을 읽고 영역을 다시 잡는다
	private void loadImage() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, bounds);
		// EXIF and user rotation add modulo 360; for example, 270 + 180 = 90, which swaps width
		// and height.
		int degrees = (baseRotation + rotation) % 360;
		boolean swap = degrees == 90 || degrees == 270;
		imageWidth = swap ? bounds.outHeight : bounds.outWidth;
		imageHeight = swap ? bounds.outWidth : bounds.outHeight;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles until the longer side is at most 1024. For a 4000x3000 file: 4000, then 2000,
		// then 1000, giving inSampleSize 4.
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1024) {
			options.inSampleSize *= 2;
		}
		try {
			bitmap = Dimens.rotate(BitmapFactory.decodeFile(imagePath, options), degrees);
		} catch (OutOfMemoryError e) {
			bitmap = null;
		}
		layoutImage();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	private void layoutImage() {
		int vw = getWidth();
		int vh = getHeight();
		// Also called from onSizeChanged, so calls made before the view is measured or before an
		// image is set are skipped.
		if (vw <= 0 || vh <= 0 || imageWidth <= 0 || imageHeight <= 0) return;

		// Fits the image while keeping its aspect ratio. A 2000x1000 image in a 1000x1000 view
		// gives scale 0.5, drawn 1000x500 from top 250.
		scale = Math.min(vw / (float) imageWidth, vh / (float) imageHeight);
		float dw = imageWidth * scale;
		float dh = imageHeight * scale;
		float left = (vw - dw) / 2;
		float top = (vh - dh) / 2;
		points[10].set(left, top);
		points[11].set(left + dw, top + dh);

		// The crop square starts centred at 80% of the drawn shorter side, and the minimum is a
		// fifth of that side. In the example above, that is a 400 square with a minimum of 100.
		// Every relayout discards the user's selection.
		float side = Math.min(dw, dh) * 0.8f;
		float cx = left + dw / 2;
		float cy = top + dh / 2;
		points[8].set(cx - side / 2, cy - side / 2);
		points[9].set(cx + side / 2, cy + side / 2);

		if (controller != null) {
			int minSize = (int) (Math.min(dw, dh) / 5);
			controller.setMinSize(minSize, minSize);
			controller.updatePoints();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		// Redraws after every touch, so handle moves made by the touch listener show at once.
		invalidate();
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) return;

		RectF image = new RectF(points[10].x, points[10].y, points[11].x, points[11].y);
		canvas.drawBitmap(bitmap, null, image, null);

		// 영역 밖은 어둡게
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x88000000);
		// Four bands: full width above and below the box, then the strips to its left and right,
		// so no area is darkened twice.
		canvas.drawRect(image.left, image.top, image.right, points[8].y, paint);
		canvas.drawRect(image.left, points[9].y, image.right, image.bottom, paint);
		canvas.drawRect(image.left, points[8].y, points[8].x, points[9].y, paint);
		canvas.drawRect(points[9].x, points[8].y, image.right, points[9].y, paint);

		// 틀
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xFFFFFFFF);
		canvas.drawRect(points[8].x, points[8].y, points[9].x, points[9].y, paint);

		// 손잡이
		int active = controller != null ? controller.getActiveIndex() : -1;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < 8; i++) {
			// Default mode draws only the even handle indices; alternate mode draws all eight.
			if (!alternateMode && i % 2 != 0) continue;
			paint.setColor(i == active ? 0xFF0080CB : 0xFFFFFFFF);
			canvas.drawCircle(points[i].x, points[i].y, 12, paint);
		}
	}
}

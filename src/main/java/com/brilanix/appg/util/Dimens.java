/*
 * Converts dp to pixels, rotates bitmaps and writes bitmaps as JPEG files.
 */
package com.brilanix.appg.util;

import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.TypedValue;

/**
 * 크기 변환 및 비트맵 도우미
 */
public final class Dimens
{
	/**
	 * dp 값을 픽셀로 변환한다
	 */
	public static float dpToPx(Context context, float dp)
	{
		// Multiplies by the display density. For example, 16 dp on a screen with density 2.0 gives
		// 32.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * 비트맵을 지정한 각도만큼 회전시킨다
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees)
	{
		// Returns the same object for zero degrees or a null bitmap, so callers may get back their
		// own bitmap.
		if( degrees == 0 || bitmap == null )
			return bitmap;

		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A 90 or 270 degree turn swaps width and height. Filtering smooths the rotated pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 비트맵을 JPEG 파일로 저장한다
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException
	{
		FileOutputStream out = new FileOutputStream(path);
		try
		{
			// Writes at full JPEG quality, 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		finally
		{
			// The stream is closed even if compress throws. If the file cannot be opened, the
			// IOException comes from the constructor and there is nothing to close.
			out.close();
		}
	}
}

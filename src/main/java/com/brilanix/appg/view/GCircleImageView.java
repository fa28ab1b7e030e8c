/*
 * Draws its image drawable cropped to a circle and centred in the view. onDraw caches the circular
 * bitmap and rebuilds it only when the drawable object changes or the cached width no longer
 * matches the smaller side of the view. The drawable is cast straight to BitmapDrawable, so other
 * drawable types cannot be used.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GCircleImageView extends ImageView {


    Bitmap bitmap = null;
    private Drawable source = null;		// the image bitmap was made from

    private Handler handler = null;

    private Thread worker = null;

	public GCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        float mw = getMeasuredWidth();
        float mh = getMeasuredHeight();
        float min = Math.min(getMeasuredWidth(), getMeasuredHeight());

        // a new image or size makes the circle again
        if(bitmap != null && (getDrawable() != source || bitmap.getWidth() != min)) {
            bitmap = null;
        }
        if(bitmap == null) {

            BitmapDrawable drawable = (BitmapDrawable) getDrawable();
            // Nothing is drawn until the view has a size and an image.
            if (drawable != null && getWidth() != 0 && getHeight() != 0) {

                Bitmap dst = drawable.getBitmap();
                try {
					// The source is scaled to a square of the smaller side, so a non-square image
					// is stretched rather than cropped.
					dst = Bitmap.createScaledBitmap(dst, Math.min(getMeasuredWidth(), getMeasuredHeight()), Math.min(getMeasuredWidth(), getMeasuredHeight()), true);
				} catch (OutOfMemoryError e) {
					// When memory runs out, this frame is skipped and the cache stays empty, so
					// the next draw tries again.
					System.gc();
					return;
				}
				Bitmap tmp = Bitmap.createBitmap(dst.getWidth(), dst.getHeight(), Bitmap.Config.ARGB_8888);

				Canvas tempCanvas = new Canvas(tmp);
				Paint paint = new Paint();
				Rect srcRect = new Rect(0, 0, dst.getWidth(), dst.getHeight());

				//원형구하기
				paint.setAntiAlias(true);
				tempCanvas.drawARGB(0, 0, 0, 0);
				paint.setColor(Color.BLUE);
				float cr = Math.min(dst.getWidth(), dst.getHeight());
				// The opaque circle is the mask, and the SRC_IN mode below keeps image pixels only
				// where the circle was drawn.
				tempCanvas.drawCircle(dst.getWidth() / 2, dst.getHeight() / 2, cr / 2, paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				tempCanvas.drawBitmap(dst, srcRect, srcRect, paint);
				bitmap = tmp;
				source = drawable;
				// createScaledBitmap returns the drawable's own bitmap when no scaling is needed,
				// so only a new copy is recycled.
				if (dst != drawable.getBitmap()) {
					dst.recycle();
				}
            }
        }

        if(bitmap != null) {
            // For example, a 200x120 view gives min 120, and the circle is drawn at (40, 0).
            canvas.drawBitmap(bitmap, (mw - min) / 2, (mh - min) / 2, null);
        }
	}
}

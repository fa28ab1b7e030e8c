/*
 * Image view that shows a placeholder at once and starts a background ImageDecodeTask for an
 * existing file path; results come back through a GImageHandler bound to the looper of the
 * constructing thread. The view's tag holds the path requested last, which is how a late result
 * for an older path is told apart.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

import java.io.File;

public class GImageView extends ImageView {

    int placeholderResId = 0;

    Handler handler = new GImageHandler(this, Looper.myLooper());

    private Thread loadThread = null;

	public GImageView(Context context) {
		super(context);
	}

	public GImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    public final void loadImage(String path) {
        // An earlier load still running is interrupted before the new path is handled.
        if(loadThread != null) {
            if(loadThread.isAlive()) {
                loadThread.interrupt();
                loadThread = null;
            }
        }

        placeholderResId = R.drawable.img_profile_no;
        if(!TextUtil.isBlank(path)) {
            // When the path equals the current tag, it is already shown or loading, so nothing is
            // restarted.
            if(!path.equals(getTag())) {
                setImageResource(placeholderResId);
                setTag(path);
                // A path that is not a regular file keeps the placeholder, with the tag still set.
                if(new File(path).isFile()) {
                    loadThread = new Thread(new ImageDecodeTask(this, path));
                    loadThread.start();
                }
            }
        } else {
            setImageResource(placeholderResId);
            setTag(null);
        }
    }
}

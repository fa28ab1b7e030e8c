/*
 * Applies a decoded bitmap to its GImageView on the looper given at construction, but only while
 * the result still matches the path tagged on the view.
 */
package com.brilanix.appg.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilanix.appg.util.TextUtil;

import java.util.HashMap;

final class GImageHandler extends Handler {

    final GImageView owner;

	GImageHandler(GImageView owner_, Looper looper) {
		super(looper);
        owner = owner_;
    }

	@Override
	public void handleMessage(Message msg) {
		// Only message code 100 is read, as a map holding a "tag" path and a "bmp" bitmap; any
		// other code shows the placeholder.
		if(msg.what == 100) {
            HashMap obj = (HashMap)msg.obj;
            String iTag = (String)obj.get("tag");
            Bitmap iBmp = (Bitmap)obj.get("bmp");
			// A differing tag means the view has switched paths since this load began, so the
			// bitmap is dropped.
			if(!TextUtil.isBlank(iTag) && iTag.equals(owner.getTag())) {
                if(iBmp != null) {
                    owner.setImageBitmap(iBmp);
                    owner.setTag(iTag);
                } else {
                    owner.setImageResource(owner.placeholderResId);
                }
			} else {
				owner.setImageResource(owner.placeholderResId);
			}
		} else {
			owner.setImageResource(owner.placeholderResId);
		}
	}
};

/*
 * Decodes an image file in the background and posts the outcome to the owning GImageView's
 * handler. Message 100 carries a map with the path under "tag" and the bitmap under "bmp". Message
 * 999 reports an exception and 998 an out-of-memory error.
 */
package com.brilanix.appg.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.util.HashMap;

final class ImageDecodeTask implements Runnable {

    final GImageView owner;

    final String path;

    ImageDecodeTask(GImageView owner_, String path_) {
        owner = owner_;
        path = path_;
    }

    @Override
    public final void run() {
        try {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            HashMap hm = new HashMap();
            hm.put("tag", path);
            // decodeFile returns null when it cannot decode the file, so "bmp" may hold null.
            hm.put("bmp", bmp);
            Message msg = new Message();
            msg.what = 100;
            msg.obj = hm;
            if(owner.handler != null) owner.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            if(owner.handler != null)owner.handler.sendEmptyMessage(999);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if(owner.handler != null)owner.handler.sendEmptyMessage(998);
        }
    }
}

/*
 * Closes the notification shade through the hidden StatusBarManager by reflection. It calls
 * collapsePanels above Jelly Bean and collapse on older versions. It then re-posts itself every
 * 100 ms while the call screen lacks window focus and is not paused.
 */
package com.brilanix.appg.atv;

import android.os.Build;

import java.lang.reflect.Method;

final class CallCollapsePanelsRunnable implements Runnable {
    final AtvCall call;

    CallCollapsePanelsRunnable(AtvCall atvCall) {
        this.call = atvCall;
    }

    @Override
    public final void run() {
        Object systemService = call.getSystemService("statusbar");
        Class<?> cls = null;
        try {
            cls = Class.forName("android.app.StatusBarManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // Each lookup failure returns before the re-post, which ends the repeat loop.
            return;
        }
        Method method = null;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                method = cls.getMethod("collapsePanels", new Class[0]);
            } else {
                method = cls.getMethod("collapse", new Class[0]);
            }
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return;
        }
        method.setAccessible(true);
        try {
            method.invoke(systemService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A failed invoke is only logged, so the loop keeps retrying.
        if (!call.windowFocused && !call.paused) {
            call.uiHandler2.postDelayed(this, 100);
        }
    }
}

/*
 * Static helpers for a full-screen translucent spinner dialog: showProgressDialog creates or
 * re-shows it and returns the instance, which callers keep and later pass to dismissQuietly. Both
 * methods print and swallow any exception.
 */
package com.brilanix.appg.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Helpers for showing and dismissing a progress dialog.
 */
public final class DialogUtils {

    public static Dialog showProgressDialog(Context context, Dialog host) {
        // Holds host until a new dialog is built, so the catch block returns whichever dialog
        // exists, possibly one that failed to show.
        Dialog progress = host;
        try {
            // A non-null host is reused and shown only if hidden, so passing the returned dialog
            // back in avoids building a second spinner.
            if (host != null) {
                if (!host.isShowing()) {
                    host.show();
                }
                return host;
            }

            progress = new Dialog(context,
                    android.R.style.Theme_Translucent_NoTitleBar);
            LinearLayout layout = new LinearLayout(context);
            ProgressBar bar = new ProgressBar(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.addView(bar, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            progress.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            progress.setCancelable(true);
            progress.show();
            return progress;
        } catch (Exception e) {
            e.printStackTrace();
            return progress;
        }
    }

    public static void dismissQuietly(Dialog dialog) {
        try {
            // Null and already hidden dialogs are skipped, so this can be called more than once
            // for the same dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Keeps http and https links inside the notice WebView by loading them there and returning true;
 * any other scheme is left to the default WebViewClient handling.
 */
package com.brilanix.appg.atv.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NoticeWebViewClient extends WebViewClient {
    final AtvNotice_a906 notice;

    NoticeWebViewClient(AtvNotice_a906 screen) {
        this.notice = screen;
    }

    @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        } else
            return super.shouldOverrideUrlLoading(view, url);
    }
}

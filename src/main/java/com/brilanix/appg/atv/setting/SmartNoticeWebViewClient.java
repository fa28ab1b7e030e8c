/*
 * Loads http and https links inside the smart notice WebView itself and returns true; other
 * schemes fall back to the default WebViewClient behaviour.
 */
package com.brilanix.appg.atv.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SmartNoticeWebViewClient extends WebViewClient {
    final AtvNotice_smart smartNotice;

    SmartNoticeWebViewClient(AtvNotice_smart screen) {
        this.smartNotice = screen;
    }

    @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        } else
            return super.shouldOverrideUrlLoading(view, url);
    }
}

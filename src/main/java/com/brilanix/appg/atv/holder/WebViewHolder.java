/*
 * Caches the child views of one row layout, including the WebView and the divider line, looked up
 * once from the row view for later reuse.
 */
package com.brilanix.appg.atv.holder;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanix.ptalk.R;

public final class WebViewHolder
{

   public LinearLayout baseRow = null;
   public TextView text = null;
   public ImageView image = null;
   public WebView webView = null;
   public View line = null;

   public WebViewHolder(View base)
   {
      super();
      // The row is cast to LinearLayout, so the layout's baseRow must be that type, or a
      // ClassCastException is thrown.
      this.baseRow = (LinearLayout) base.findViewById(R.id.baseRow);
      this.text = (TextView) base.findViewById(R.id.txt);
      this.image = (ImageView) base.findViewById(R.id.img);
      this.webView = (WebView) base.findViewById(R.id.webView);
      this.line = base.findViewById(R.id.line);
   }

}

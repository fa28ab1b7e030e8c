/*
 * Base for tab bars: every constructor first inflates the layout and then binds listeners through
 * the two hooks. The hooks run inside the super constructor, before subclass field initializers,
 * so implementations must cope with their own fields still being null.
 */
package com.brilanix.appg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brilanix.appg.callback.Marker;

public abstract class TabBaseView extends LinearLayout {

    Marker controller = null;

	public TabBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.initLayout();
        this.bindListeners();
	}

    public TabBaseView(Context context) {
        super(context);
        this.initLayout();
        this.bindListeners();
    }

    public TabBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayout();
        this.bindListeners();
    }

    protected abstract void initLayout();
    protected abstract void bindListeners();
}

/*
 * Passes each click on the view it is attached to straight to the owning AtvCall's action-button
 * handler.
 */
package com.brilanix.appg.atv;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
{
    final AtvCall call;

    ActionClickListener(final AtvCall act)
    {
        call = act;
    }

    @Override
    public final void onClick(final View v)
    {
        call.onActionButtonClick();
    }
}

/*
 * Long press on the plus key appends a '+' to the number field and consumes the event.
 */
package com.brilanix.appg.atv;

import android.view.View;

final class PlusLongClickListener implements View.OnLongClickListener
{
    final AtvCall call;

    PlusLongClickListener(final AtvCall act)
    {
        call = act;
    }

    @Override
    public final boolean onLongClick(final View v)
    {
        call.inputNumberView.append("+");
        return true;
    }
}

/*
 * Click handler that opens the call screen's search dialog with the list and index captured when
 * the handler was made.
 */
package com.brilanix.appg.atv;

import android.view.View;

import java.util.ArrayList;

final class CallListClickListener implements View.OnClickListener {
    final AtvCall call;
    final ArrayList list;
    final int index;

    CallListClickListener(AtvCall atvCall, ArrayList list, int index) {
        this.call = atvCall;
        this.list = list;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        call.searchDialog.showList(list, index);
    }
}

package com.brilanix.appg.atv;

import android.view.View;

import java.util.ArrayList;

final class CallListClickListener implements View.OnClickListener {
    final AtvCall call;
    final ArrayList list;
    final int index;

    CallListClickListener(AtvCall atvCall, ArrayList arrayList, int i) {
        this.call = atvCall;
        this.list = arrayList;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        call.searchDialog.showList(list, index);
    }
}

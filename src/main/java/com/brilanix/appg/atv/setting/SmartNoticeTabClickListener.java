package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class SmartNoticeTabClickListener implements OnClickListener {
    final int index;
    final AtvNotice_smart smartNotice;

    SmartNoticeTabClickListener(AtvNotice_smart i, int index) {
        this.smartNotice = i;
        this.index = index;
    }

    @Override public final void onClick(View v) {
        if (v.isSelected())
            return;
        for (int i = 0; i < this.smartNotice.tabButtons.length; i++) {
            this.smartNotice.tabButtons[i].setSelected(this.smartNotice.tabButtons[i].equals(v));
        }
        this.smartNotice.list.clearSelection();
        this.smartNotice.selectedIndex = -1;
        switch (index) {
            case 0: this.smartNotice.updateData(); break;
            case 1: this.smartNotice.refreshContactList(); break;
            case 2: this.smartNotice.refreshGroupList(); break;
            case 3: this.smartNotice.refreshKeyexList(); break;
            case 4: this.smartNotice.refreshPeweList(); break;
        }
    }
}

/*
 * Switches the tab shown by AtvNotice_smart. A tap on an unselected tab marks only that tab
 * selected and clears the list and the row selection. It then fills the list with the help items
 * for the tab's index.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class SmartNoticeTabClickListener implements OnClickListener {
    final int index;
    final AtvNotice_smart smartNotice;

    SmartNoticeTabClickListener(AtvNotice_smart screen, int index) {
        this.smartNotice = screen;
        this.index = index;
    }

    @Override public final void onClick(View v) {
        // Tapping the current tab returns here, so its list is not cleared and rebuilt.
        if (v.isSelected())
            return;
        for (int i = 0; i < this.smartNotice.tabs.length; i++) {
            this.smartNotice.tabs[i].setSelected(this.smartNotice.tabs[i].equals(v));
        }
        this.smartNotice.list.clearItems();
        this.smartNotice.selectedIndex = -1;
        // Index 0 uses the instance method addGuideHelpItems, and indexes 1 to 4 use static adders
        // that take the screen; any other index leaves the list empty.
        switch (index) {
            case 0: this.smartNotice.addGuideHelpItems(); break;
            case 1: AtvNotice_smart.addGroupHelpItems(this.smartNotice); break;
            case 2: AtvNotice_smart.addContactHelpItems(this.smartNotice); break;
            case 3: AtvNotice_smart.addFavoriteHelpItems(this.smartNotice); break;
            case 4: AtvNotice_smart.addSettingHelpItems(this.smartNotice); break;
        }
    }
}

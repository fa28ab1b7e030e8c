/*
 * Switches help tabs. A click selects only the clicked tab, empties the shared list, resets the
 * selection and refills the list for the tab's index.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;

final class NoticeTabClickListener implements View.OnClickListener {
    final AtvNotice_a906 notice;
    final int index;
    NoticeTabClickListener(AtvNotice_a906 screen, int i) { this.notice = screen; this.index = i; }

    @Override
    public final void onClick(View v) {
        // Clicking the tab that is already selected returns early, so its list is not cleared and
        // rebuilt.
        if (v.isSelected()) return;
        for (int i = 0; i < notice.tabs.length; i++) {
            notice.tabs[i].setSelected(notice.tabs[i].equals(v));
        }

        notice.list.clearItems();
        // -1 marks that no item is selected, because the old items are gone.
        notice.selectedIndex = -1;
        switch (index) {
            case 0:
                notice.addGuideHelpItems();
                break;
            case 1:
                AtvNotice_a906.addGroupHelpItems(notice);
                break;
            case 2:
                AtvNotice_a906.addContactHelpItems(notice);
                break;
            case 3:
                AtvNotice_a906.addFavoriteHelpItems(notice);
                break;
            case 4:
                AtvNotice_a906.addSettingHelpItems(notice);
                break;
            default:
                break;
        }
    }
}

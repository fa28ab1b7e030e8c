/*
 * Opens the group row menu on long press only when the secondary flag is set, and
 * GroupMenuActionListener handles the choice. The press is reported as consumed either way.
 */
package com.brilanix.appg.atv.group;

import android.view.View;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.util.AlertDialogHelper;

final class GroupMenuLongClickListener implements View.OnLongClickListener {
    final FrgMainGroup group;
    final Memo bean;
    final String ssid;

    GroupMenuLongClickListener (FrgMainGroup group, Memo bean, String ssid) {
        this.group = group;
        this.bean = bean;
        this.ssid = ssid;
    }
    @Override
    public final boolean onLongClick(View view) {
        if (FrgMainGroup.hasSecondaryFlag()) {
            AlertDialogHelper dialog = new AlertDialogHelper();
            dialog.setListener(new GroupMenuActionListener(this));
            dialog.showUdgGroupMenu(this.group, this.bean);
        }
        return true;
    }
}

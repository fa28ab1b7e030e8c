/*
 * Select-all handler. If the selection already matches the listed row count it clears everything;
 * otherwise it adds every listed contact. It then updates the OK button and redraws the rows.
 */
package com.brilanix.appg.atv.favorite;

import android.view.View;

import com.brilanix.appg.data.Person;
import com.brilanix.ptalk.R;

final class SelectAllClick implements View.OnClickListener {

    final AtvFavoriteListEdit activity;

    SelectAllClick(AtvFavoriteListEdit activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The test compares against the current list count, e.g. 4 selected of 4 rows clears all,
        // while 3 of 4 selects the rest.
        if (activity.selectedMap.size() == activity.listView.getCount()) {
            activity.selectedMap.clear();
            activity.chkAllButton.setSelected(false);
        } else {
            for (int i = 0; i < activity.listView.getCount(); i++) {
                Person person = activity.listView.getBeanItem(i);
                long contactId = person.id;
                // put replaces entries with the same id, so rows that were already selected are
                // not added twice.
                activity.selectedMap.put(contactId, person);
            }
            activity.chkAllButton.setSelected(true);
        }
        activity.okButton.setEnabled(activity.selectedMap.size() != 0);
        // Same label format as the row toggle: the save string plus the count in parentheses.
        String s = activity.getResources().getString(R.string.textmsg_savexlm);
        activity.okButton.setText((new StringBuilder()).append(s).append("(")
                .append(activity.selectedMap.size()).append(")").toString());
        activity.listView.notifyItemsChanged();
    }
}

/*
 * OK button handler that writes the favorite flag for every selected contact. It then clears the
 * selection, sets result 4564 and finishes the edit screen.
 */
package com.brilanix.appg.atv.favorite;

import android.view.View;

import com.brilanix.appg.data.Person;

import java.util.Iterator;

final class SaveFavoritesClick implements View.OnClickListener {

    final AtvFavoriteListEdit activity;

    SaveFavoritesClick(AtvFavoriteListEdit activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        for (Iterator i = activity.selectedMap.keySet().iterator(); i.hasNext();) {
            // Keys are boxed Longs; each one is unboxed and boxed again for the lookup.
            long contactId = ((Long) i.next()).longValue();
            Person person = (Person) activity.selectedMap
                    .get(Long.valueOf(contactId));
            int favor;
            // Type 1 sets the flag to 1; any other type sets 0.
            if (activity.listType == 1) {
                favor = 1;
            } else {
                favor = 0;
            }
            // Uses the Person's own id, narrowed to int, for the database call.
            activity.contactManager.setFavorite((int) person.id, favor);
        }

        activity.selectedMap.clear();
        activity.setResult(4564);
        activity.finish();
    }
}

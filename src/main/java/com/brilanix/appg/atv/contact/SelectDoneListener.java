/*
 * Builds the activity result from the owner's selected ids, then clears the selection and closes
 * the screen. Each id is formatted and prefixed with "##", and the owner's own id is left out.
 */
package com.brilanix.appg.atv.contact;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.AtvBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

final class SelectDoneListener implements View.OnClickListener {
	final AtvContactUDGAdd owner;
	
	SelectDoneListener(final AtvContactUDGAdd owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		ArrayList list = new ArrayList();
		for(Long k : (Set<Long>) owner.selectedMap.keySet()){
			list.add(Long.valueOf(k));
		}
		
		// Sorting the Long keys numerically fixes the output order whatever order the map iterates
		// in, so ids 12 and 7 give the text for 7 before that for 12.
		Collections.sort(list);
		String udgs = "";
		for (int i = 0; i < list.size(); i++) {
			// the own number is not part of the result
			if (((Long)list.get(i)).longValue() == AtvContactUDGAdd.sMySsid) continue;
			udgs = udgs + "##" + AtvBase.formatSsid(
					(((Long) list.get(i)).longValue())
					);
		}
		
		owner.selectedMap.clear();
		list.clear();
		
		Intent i= new Intent();
		// An empty string is sent when nothing but the own id was selected.
		i.putExtra("EXTRAS_UDGS", udgs);
		owner.setResult(4564, i);		
		owner.finish();
	}

}

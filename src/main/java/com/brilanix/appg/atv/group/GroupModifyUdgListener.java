/*
 * Click handler on the group modify screen that opens the UDG add screen with the group's udgs
 * value, first absorbing any value left pending in static state.
 */
package com.brilanix.appg.atv.group;

import android.content.Intent;
import android.view.View;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.contact.AtvContactUDGAdd;

final class GroupModifyUdgListener implements View.OnClickListener {
	private final AtvGroupModify modify;

	GroupModifyUdgListener(AtvGroupModify modify) {
		this.modify = modify;
	}

	@Override
	public void onClick(View v) {
		// The pending value is consumed once: it is copied from AtvBase.sCallerName into the
		// group, then the static and flag are cleared, so later clicks do not reapply it.
		if (AtvGroupModify.resultPending) {
			modify.groupInfo.udgs = AtvBase.sCallerName;
			AtvBase.sCallerName = null;
			AtvGroupModify.resultPending = false;
		}
		Intent i = new Intent(v.getContext(), AtvContactUDGAdd.class);
		i.putExtra("EXTRAS_UDGS", modify.groupInfo.udgs);
		modify.startActivityForResult(i, 4452);
	}
}

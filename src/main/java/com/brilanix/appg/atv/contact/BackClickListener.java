/*
 * Forwards a click to the owning add-contact screen's own back handling.
 */
package com.brilanix.appg.atv.contact;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final AtvContactAdd owner;
	BackClickListener(final AtvContactAdd self) {
		this.owner = self;
	}
	@Override
	public final void onClick(View v) {
		owner.onBackPressed();
	}

}

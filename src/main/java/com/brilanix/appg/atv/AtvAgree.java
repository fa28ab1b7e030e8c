/*
 * Shows the terms-of-use panel under a title bar whose top-left button is made visible in
 * setupData and closes the screen when tapped.
 */
package com.brilanix.appg.atv;

import android.view.View;

import com.brilanix.appg.util.ClickListeners;
import com.brilanix.ptalk.R;

/**
 * 이용약관 화면 (로그인 화면에서 연다)
 *
 */
public class AtvAgree extends AtvBase {

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_agree);
	}

	@Override
	protected final void setupListeners() {
	}

	@Override
	protected final void setupData() {
		topTitle.setText(R.string.textmsg_agreeaggrement);
		topLeftButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void setupState() {
		// The listener gets this activity, so it can close the screen it belongs to.
		topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
	}
}

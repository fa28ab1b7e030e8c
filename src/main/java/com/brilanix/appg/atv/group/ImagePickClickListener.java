package com.brilanix.appg.atv.group;

import android.view.View;

import com.brilanix.appg.atv.AtvBase;

/**
 * 그룹 이미지 선택. 자르기 화면이 닫히면 resultPending 이 서고 멤버(udgs)는 sCallerName 에서 다시 읽으므로 먼저 넣어 둔다.
 */
final class ImagePickClickListener implements View.OnClickListener {
	final AtvGroupAdd add;
	final AtvGroupModify modify;

	ImagePickClickListener(AtvGroupAdd add, AtvGroupModify modify) {
		this.add = add;
		this.modify = modify;
	}

	@Override
	public void onClick(View v) {
		if (add != null) {
			AtvBase.sCallerName = add.udgs;
			add.cropHelper.pickImage();
		} else {
			AtvBase.sCallerName = modify.groupInfo.udgs;
			modify.cropHelper.pickImage();
		}
	}
}

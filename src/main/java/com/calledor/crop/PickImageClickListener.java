package com.calledor.crop;

import android.view.View;

/**
 * 이미지 뷰를 누르면 이미지를 골라 자르기 화면으로 넘긴다 (결과는 CropHelper.handleResult 로)
 */
public final class PickImageClickListener implements View.OnClickListener {
	final CropHelper cropHelper;

	public PickImageClickListener(CropHelper cropHelper) {
		this.cropHelper = cropHelper;
	}

	@Override
	public void onClick(View v) {
		cropHelper.pickImage();
	}
}

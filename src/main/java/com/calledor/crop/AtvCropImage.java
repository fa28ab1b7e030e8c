/*
 * Runs the crop screen: reads the image path, type and mode from the launching intent, sets up the
 * CropImage view and listens on three buttons. OK starts a CropTask thread whose ResultCallback
 * returns the result; cancel returns RESULT_CANCELED; any other click rotates. Both exits go
 * through finish, which raises the group screens' pending-result flags.
 */
package com.calledor.crop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.brilanix.appg.atv.group.AtvGroupAdd;
import com.brilanix.appg.atv.group.AtvGroupModify;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.ptalk.R;

import java.io.File;

public class AtvCropImage extends Activity implements View.OnClickListener {
	private CropImage cropView = null;
	private String imagePath = null;
	private int cropType = 0;
	private int cropMode = 0;
	
	/**
	 * Package-private so ResultCallback can dismiss it once the crop reports back.
	 */
	Dialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.crop_image);
        
        cropView = (CropImage)findViewById(R.id.CropView);
        imagePath = getIntent().getExtras().getString("path");
        cropType = getIntent().getExtras().getInt("type", 0);
        // Mode 200 selects the alternate mode; the default 100 or any other value selects the
        // default mode.
        cropMode = getIntent().getExtras().getInt("mode", 100);
        if (cropMode == 200) {
        	cropView.enableAlternateMode();
        } else {
        	cropView.enableDefaultMode();
        }
        cropView.setImagePath(imagePath);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.btn_rotate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_ok) {
			// Only type 0 starts a crop; for any other type OK does nothing.
			if(cropType == 0) {
				progressDialog = DialogUtils.showProgressDialog(this, progressDialog);
				new Thread(new CropTask(cropView, new ResultCallback(this))).start();
			}
		} else if(v.getId() == R.id.btn_cancle) {
			setResult(RESULT_CANCELED, getIntent());
			// Only paths containing ptalk/files/img are deleted; other files stay on disk.
			if(imagePath.contains("ptalk/files/img")) {
				File oFile = new File(imagePath);
				oFile.delete();
			}
			System.gc();
			finish();
		} else {
			cropView.rotate();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Set on every finish, whether cancelled or cropped.
		AtvGroupModify.resultPending = true;
		AtvGroupAdd.resultPending = true;
	}
}

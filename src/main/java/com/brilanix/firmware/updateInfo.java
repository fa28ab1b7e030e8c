/*
 * Activity that asks the user whether to download a new version reported by UpdateCheckRunnable.
 * onCreate reads the "SSID" and "TEST" extras and shows a test-build warning when TEST is "1", or
 * the normal update strings otherwise. It then passes itself to the cancel and download click
 * listeners and to an UpdateInfoHandler on the looper of the thread running onCreate. The AtvBase
 * setup hooks are empty.
 */
package com.brilanix.firmware;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;

public class updateInfo extends AtvBase {
	Handler handler = null;
	Long ssid = 0L;
	private String testFlag = "0";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log();
		
		Intent intent = getIntent();
		// Read as a long, with 0 when the extra is absent, then boxed into ssid.
		ssid = intent.getLongExtra("SSID", 0);
		// This is null when the extra is missing, and the "1".equals test below treats that as the
		// normal case.
		testFlag = intent.getStringExtra("TEST");
		
		setContentView(R.layout.appg_alert_update);
		
		TextView txtAlertTitle = (TextView) findViewById(R.id.txtAlertTitle);
		TextView txtAlertMessage = (TextView) findViewById(R.id.txtAlertMessage);
		
		Button btnCancel = (Button) findViewById(R.id.btnAlertCancel);
		Button btnOk = (Button) findViewById(R.id.btnAlertOk);
		
		String msgExistNewVersion = getResources().getString(R.string.textmsg_firmware_exsit_new_version);
		String msgDoYouWant = getResources().getString(R.string.textmsg_firmware_do_you_want);
		
		if ("1".equals(testFlag)) {
			txtAlertTitle.setText("TEST APK Donwload");
			txtAlertMessage.setText("Do you want Download ? \n (WARN : It is TEST APK)");
		} else {
			txtAlertTitle.setText(msgExistNewVersion);
			txtAlertMessage.setText(msgDoYouWant);
		}
		
		handler = new UpdateInfoHandler(this, Looper.myLooper());
		
		btnCancel.setOnClickListener(new CancelClickListener(this));
		btnOk.setOnClickListener(new DownloadClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected final void setupViews() { }

	@Override
	protected final void setupListeners() { }

	@Override
	protected final void setupData() { }

	@Override
	protected final void setupState() { }
}

/*
 * Shows an incoming call alert screen built from the intent that opened it: the caller, by contact
 * name when one exists, the alert time and the count. readIntent fills the views each time an
 * intent arrives. When the service is already connected, a new intent also sets the caller as the
 * call target at once.
 */
package com.brilanix.appg.atv;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

import java.util.Calendar;

/**
 * Incoming call alert (NotifyIntentService "ACTION_NOTIFY", notification 1324): shows the caller, the time and
 * the repeat count; the caller is preselected as the PTT target (CallAlertHandler 1002).
 */
public class AtvCallAlert extends AtvBase {

	NotificationManager notificationManager = null;
	Intent alertIntent = null;
	/**
	 * Never null after readIntent. It holds the caller's ssid from the PeerStr extra, or "" when
	 * the extra is missing.
	 */
	String peerStr = "";

	private TextView nameView = null;
	private TextView timeView = null;
	private TextView countView = null;

	@Override
	protected void setupViews() {
		inflatePanel(R.layout.appg_atv_call_alert);
		nameView = (TextView) findViewById(R.id.txtCallAlertName);
		timeView = (TextView) findViewById(R.id.txtCallAlertTime);
		countView = (TextView) findViewById(R.id.txtCallAlertCount);
		topTitle.setText(R.string.textmsg_callalert);
	}

	@Override
	protected void setupListeners() {
		findViewById(R.id.btnCallAlertClose).setOnClickListener(new CallAlertCancelListener(this));
	}

	@Override
	protected void setupData() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void setupState() {
		handler = new CallAlertHandler(this, Looper.myLooper());
		readIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntent(intent);
		// Without a connection the target is not sent here, so only the handler path can set it.
		if (serviceConnected)
			sendCallTarget(1, peerStr);
	}

	private void readIntent(Intent intent) {
		alertIntent = intent;
		peerStr = intent.getStringExtra("PeerStr");
		if (peerStr == null)
			peerStr = "";

		// The raw ssid is used for the lookup, without normalizing it. A stored name shows as
		// "name ssid", otherwise the ssid alone is shown.
		String name = contactDb.findPersonBySsid(peerStr).name;
		nameView.setText(TextUtil.isBlank(name) ? peerStr : name + " " + peerStr);

		Calendar time = Calendar.getInstance();
		// A missing Time extra shows the current time, and a missing Count shows 1.
		time.setTimeInMillis(intent.getLongExtra("Time", System.currentTimeMillis()));
		timeView.setText(TextUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
		countView.setText(String.valueOf(intent.getIntExtra("Count", 1)));
	}
}

/*
 * Builds the main settings menu: it inflates the panel, looks up its buttons, wires each one to a
 * listener or to a child settings screen, and greys out controls based on values in the
 * PTalk_preferences store. refreshMenu re-reads those preferences plus two PtalkApi queries to set
 * selection, enabled state and visibility. It runs again for every child screen that was started
 * for a result and returns. The static show*Dialog helpers build dialogs through AlertDialogHelper
 * and hand the user's choice to listener classes that receive this activity. The screen closes
 * itself on resume once the stored logout flag is set.
 */
package com.brilanix.appg.atv.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.PttService;

import org.json.JSONArray;

public class AtvSetting2 extends AtvBase {
	private ImageButton ptServiceButton = null;
	private TextView ptServiceText = null;
	private TextView changePwdButton = null;//현재는 View Gone. 
	private TextView addAccountButton = null;
	private TextView displayButton = null;//디스플레이설정
	private TextView settingButtonButton = null;//버튼설정
	private TextView functionButton = null;//기능설정
	private TextView ptInfoButton = null;//인터폰정보랑, App정보
	private TextView adminButton = null;
	private TextView faqButton = null;


	private Dialog dialog = null;
	
	private TextView networkAlarmButton = null;// 망알람사용
	
	LinearLayout encLinearLayout = null;
	private ImageButton encButton = null;
	private TextView encText = null;
	
	private LinearLayout extraLayout = null;
	private ImageButton extraButton = null;

	
	
	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_setting2);
	}

	@Override
	protected final void setupListeners() {

		// Every view is looked up here, and refreshMenu and setupState dereference these fields
		// without null checks, so each id must exist in appg_atv_setting2.
		ptServiceButton = (ImageButton) findViewById(R.id.btnPTService);
		ptServiceText = (TextView)findViewById(R.id.textPtalkservice);
		encLinearLayout = (LinearLayout)findViewById(R.id.btnEncLinear);
		encText = (TextView)findViewById(R.id.textEnc);
		encButton = (ImageButton)findViewById(R.id.btnEnc);
		changePwdButton = (TextView)findViewById(R.id.btnChangePwd);
		changePwdButton.setVisibility(View.GONE);

		addAccountButton = (TextView)findViewById(R.id.BtnAddAccount);
		// The add-account entry is hidden, but setupState still wires it to AtvSettingAccount with
		// request code 0x11D8, which onActivityResult handles.
		addAccountButton.setVisibility(View.GONE);
		
		displayButton = (TextView)findViewById(R.id.btnDisplay);
		settingButtonButton = (TextView)findViewById(R.id.btnButton);
		functionButton = (TextView)findViewById(R.id.btnFunction);
		ptInfoButton = (TextView)findViewById(R.id.btnPTInfo);
		adminButton = (TextView) findViewById(R.id.btnAdmin);
		faqButton = (TextView) findViewById(R.id.btnFAQ);
		networkAlarmButton = (TextView)findViewById(R.id.btnUseNetworkAlarm);
	}

	@Override
	protected final void setupData() {
		// sPrefs is static, since the static dialog helpers below read it without an instance;
		// assigning it here makes onResume and refreshMenu read this store.
		sPrefs = this.getSharedPreferences("PTalk_preferences",//
				Activity.MODE_PRIVATE);		
		topLeftButton.setVisibility(View.VISIBLE);
		topTitle.setText(R.string.textmsg_setting);

	}
	
	@Override
	protected void onResume() {
		// A missing isLogout key defaults to true, so the menu closes unless a logged-in state has
		// been stored; super.onResume still runs either way.
		if (sPrefs.getBoolean("isLogout", true)) {
			finish();
		}
		super.onResume();
	}
	
	/**
	 * Uses the views found in setupListeners; with usePtalk false, every menu entry except the
	 * service toggle, the info entry and the admin entry is disabled.
	 */
	final void refreshMenu() {
		boolean encryption = sPrefs.getBoolean("encryption", false);
		encButton.setSelected(encryption);
		boolean usePtalk = sPrefs.getBoolean("usePtalk", true);
		ptServiceButton.setSelected(usePtalk);
		boolean adminPlatkService = sPrefs.getBoolean("adminMenuPtalkService", false);
		boolean adminAcc = sPrefs.getBoolean("adminMenuAcc", false);
		
		ptServiceButton.setEnabled(!adminPlatkService);//Admin모드에서 Ptalk서비스를 사용으로 설정되어 있다면 off가 될 수 없음
		ptServiceText.setEnabled(!adminPlatkService);
		encText.setEnabled(usePtalk);
		
		// The password row's separator is hidden on each refresh, matching the button already
		// hidden in setupListeners.
		findViewById(R.id.lineChangePwd).setVisibility(View.GONE);
		changePwdButton.setEnabled(usePtalk);
		adminButton.setVisibility(View.VISIBLE);
		
		displayButton.setEnabled(usePtalk);
		settingButtonButton.setEnabled(usePtalk);
		functionButton.setEnabled(usePtalk);
		networkAlarmButton.setEnabled(usePtalk);		
		
		int devPlatFormCap = 0;
		if (usePtalk) {
			// PtalkApi is queried only while usePtalk is on; otherwise the value stays 0, so the
			// test below fails and the encryption row is hidden.
			devPlatFormCap = PtalkApi.PtalkApiCmd(63, null, 0);
		}
		// Only bit 0x2000 of the returned value decides visibility, e.g. 0x2001 shows the row and
		// 0x0001 hides it.
		if ((devPlatFormCap & 0x2000) != 0) {
			encLinearLayout.setVisibility(View.VISIBLE);
		} else {
			encLinearLayout.setVisibility(View.GONE);
		}

		// Unlike command 63, command 67 is sent even when usePtalk is off; the toggle is enabled
		// only when usePtalk is on and the command returns exactly 0.
		int useEnc = PtalkApi.PtalkApiCmd(67, null, 0);
		encButton.setEnabled(usePtalk && (useEnc == 0));
	}
	
	@Override
	protected final void setupState() {
		// The handler is bound to the looper of the thread running setupState.
		handler = new Setting2Handler(this, Looper.myLooper());

	    topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
	    
	    ptServiceButton.setOnClickListener(new Setting2PtalkToggleListener(this));
	    encButton.setOnClickListener(new Setting2EncryptionToggleListener(this));
	    
	    changePwdButton.setOnClickListener(new Setting2PasswordClickListener(this));
	    adminButton.setOnClickListener(new Setting2AdminClickListener(this));
	    
	    networkAlarmButton.setOnClickListener(new Setting2NetworkAlarmClickListener(this));
	    
	    displayButton.setOnClickListener(ClickListeners.createStartListener(this, AtvSettingDisplay.class));
	    settingButtonButton.setOnClickListener(ClickListeners.createStartListener(this, AtvSettingButton.class));
	    
	    addAccountButton.setOnClickListener(ClickListeners.createStartListenerForResult(this, AtvSettingAccount.class, 0x11D8));
	    // The request codes given here must match the ones tested in onActivityResult, or the
	    // child's result is ignored apart from the refresh.
	    functionButton.setOnClickListener(ClickListeners.createStartListenerForResult(this, AtvSettingFunction.class, 0x1164));
	    ptInfoButton.setOnClickListener(ClickListeners.createStartListener(this, AtvInfo.class));
	    
	    // deviceType 0 opens AtvNotice_smart; any other value opens AtvNotice_a906.
	    if(PttService.deviceType==0) {
	    	faqButton.setOnClickListener(ClickListeners.createStartListener(this, AtvNotice_smart.class));	
	    }
	    else {
	    	faqButton.setOnClickListener(ClickListeners.createStartListener(this, AtvNotice_a906.class));
	    }
	    
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0x1164) {
			// A 0x11d4 result from the function screen is passed on unchanged to whoever started
			// this menu.
			if (resultCode == 0x11d4) {
				setResult(0x11d4);
			}
		} else if (requestCode == 0x11d8) {
			// The account screen returning RESULT_FIRST_USER closes this menu as well.
			if (resultCode == RESULT_FIRST_USER) {
				finish();
			}
		}
		// Runs for every request and result code, so preferences changed in any child screen show
		// up on return.
		refreshMenu();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	static void showChangePwdDialog(AtvSetting2 setting) {
		AlertDialogHelper helper = new AlertDialogHelper();
		helper.setListener(new PasswordChangeListener(setting));
		helper.showChangePwdDialog(setting);
	}

	static void showAdminDialog(AtvSetting2 setting) {
		AlertDialogHelper helper = new AlertDialogHelper();
		helper.setListener(new AdminSettingListener(setting));
		helper.showAdminDialog(setting, setting.getResources().getString(R.string.textmsg_admin));
	}

	// Shows the network alarm repeat selection list with the stored value preselected
	static void showNetworkAlarmDialog(AtvSetting2 setting) {
		JSONArray items = new JSONArray();
		String[] entries = setting.getResources().getStringArray(R.array.entries_netAlarmRepeat);
		// Each item is a JSON object with a display title and a string value; "title" is passed
		// below as the key the dialog shows.
		items.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[0] + "\",\"value\":\"1\"}"));
		int selected = 1;
		items.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[1] + "\",\"value\":\"5\"}"));
		items.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[2] + "\",\"value\":\"0\"}"));
		int mVal = 0;
		try {
			// An unparseable or missing value falls back to 0.
			mVal = Integer.parseInt(sPrefs.getString("useNetworkAlarm_Str", "0"));
		} catch (Exception e) {
		}
		// Stored value to list index: 5 gives 1, 0 gives 2, and any other number (e.g. 1 or 3)
		// gives 0.
		if (mVal != 5) {
			switch (mVal) {
				case 0:
					selected = 2;
					break;
				default:
					selected = 0;
					break;
			}
		}
		AlertDialogHelper helper = new AlertDialogHelper();
		helper.setListener(new Setting2NetworkAlarmDialogListener(setting));
		helper.showSelectDialog(setting, setting.getResources().getString(R.string.textmsg_networkduration), selected,
				true, "title", items);
	}

}

/*
 * Shows the admin menu: two toggle image buttons reflect stored admin flags, and the text entries
 * open the booster screen or hand the reset, group and login actions to listener classes that
 * receive this activity. setupData reads PTalk_preferences to set toggle selection and which
 * entries are enabled. confirmLogout chooses between going straight to the hidden login screen and
 * showing a logout confirmation, and deleteRecursively removes a directory tree from disk.
 */
package com.brilanix.appg.atv.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvHiddenLogin;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.ptalk.R;

import java.io.File;

public class AtvSettingAdmin extends AtvBase {
	private ImageButton rejectCallButton = null;
	private ImageButton ptalkServiceButton = null;
	private TextView boosterButton = null;
	private TextView resetButton = null;
	private TextView groupAButton = null;
	private TextView loginButton = null;


	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_setting_admin);
	}

	@Override
	protected final void setupListeners() {
		rejectCallButton = (ImageButton)findViewById(R.id.btnAdminMenuRejectCall);
		ptalkServiceButton = (ImageButton)findViewById(R.id.btnAdminMenuPtalkSvc);
		boosterButton = (TextView)findViewById(R.id.txtBooster);
        resetButton = (TextView)findViewById(R.id.btnReset);
        groupAButton = (TextView)findViewById(R.id.btnGroupA);
        loginButton = (TextView)findViewById(R.id.btnLogin);
	}

	@Override
	protected final void setupData() {
		boolean usePtalk = true;
        // Assigns the static sPrefs that confirmLogout reads.
        sPrefs = this.getSharedPreferences("PTalk_preferences", Activity.MODE_PRIVATE);
        usePtalk = sPrefs.getBoolean("usePtalk", true);
		topLeftButton.setVisibility(View.VISIBLE);
		topTitle.setText(R.string.textmsg_AdminMenu);
		
		rejectCallButton.setSelected(sPrefs.getBoolean("adminMenuRejectCall", false));
		ptalkServiceButton.setSelected(sPrefs.getBoolean("adminMenuPtalkService", false));
			
		// The booster entry is disabled while usePtalk is off.
		findViewById(R.id.txtBooster).setEnabled(usePtalk);
			
		boolean admin = sPrefs.getBoolean("adminMenuAcc", false);
		// Login is enabled only with usePtalk on and adminMenuAcc off; both flags default to true
		// and false respectively when missing.
		if (usePtalk && !admin) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}
	

	/**
	 * A path that does not exist returns without doing anything.
	 */
	public static void deleteRecursively(String path) {    
	    File directory = new File(path);   
	    if (!directory.exists()) return;
	    // Depth first: each subdirectory is emptied before being deleted, because File.delete does
	    // not remove a non-empty directory.
	    for (File file : directory.listFiles()) {      
	        if (file.isDirectory()) deleteRecursively(file.getAbsolutePath());      
	        else file.delete();    
	    }       
	    // The starting directory is deleted last, after its contents; delete failures are not
	    // reported.
	    directory.delete();  
	}


	@Override
	protected final void setupState() {
		topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
		rejectCallButton.setOnClickListener(new AdminRejectCallListener(this));
		ptalkServiceButton.setOnClickListener(new AdminPtalkServiceListener(this));
		boosterButton.setOnClickListener(ClickListeners.createStartListener(this, AtvSettingAdminBooster.class));
		resetButton.setOnClickListener(new AdminResetClickListener(this));
		groupAButton.setOnClickListener(new AdminGroupClickListener(this));
		loginButton.setOnClickListener(new AdminLogoutClickListener(this));
	}

	static void confirmLogout(AtvSettingAdmin admin) {
		// When already logged out (or the flag is missing), the hidden login screen opens instead
		// of the confirmation dialog.
		if (sPrefs.getBoolean("isLogout", true)) {
			admin.startActivityForResult(new Intent(admin, AtvHiddenLogin.class), 0);
			return;
		}
		AlertDialogHelper helper = new AlertDialogHelper();
		helper.setListener(new AdminLogoutDialogListener(admin));
		helper.showDialog(admin, admin.getResources().getString(R.string.textmsg_modifyaccount2),
				admin.getResources().getString(R.string.textmsg_logout),
				admin.getResources().getString(R.string.textmsg_exe3),
				admin.getResources().getString(R.string.textmsg_cancel));
	}

}

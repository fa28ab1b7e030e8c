/*
 * Wipes local app data once the admin confirms a reset. It broadcasts a PTT status change and
 * stops PttService. It rebuilds the contact and history tables empty, and clears preferences
 * except the login. It deletes the recordings folder and the CSV files, then closes the task's
 * activities and kills the process.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.ResultCallback;
import com.brilanix.ptalksvc.PttService;

import java.io.File;

final class AdminResetConfirmListener implements ResultCallback {
	final AdminResetClickListener parent;
	AdminResetConfirmListener(AdminResetClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(DialogInterface dialog, int which, Object obj) {
		// Only which == 1 starts the reset; other results do nothing.
		if (1 == which) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.PTT_STATUS");        	            
			intent.putExtra("PTTStatus ", 3);
			intent.putExtra("PTTVersion  ", 2);
			parent.admin.sendBroadcast(intent);

			DebugLog.log();	
			
			parent.admin.stopService(new Intent(parent.admin, PttService.class));
			
			ContactDatabase contactDb = ContactDatabase.getInstance(parent.admin);
			SQLiteDatabase sqLiteDatabase = contactDb.getReadableDatabase();			
			
			// Each table is dropped with IF EXISTS, so a missing table does not throw. onCreate
			// then rebuilds the schema on the same database handle.
			String sql = "DROP TABLE IF EXISTS " + "TBL_CONTACT";			
			sqLiteDatabase.execSQL(sql);			
			DebugLog.log();	
			
			sql = "DROP TABLE IF EXISTS " + "TBL_GROUP";						
			sqLiteDatabase.execSQL(sql);			
			sql = "DROP TABLE IF EXISTS " + "TBL_WIDGET";						
			sqLiteDatabase.execSQL(sql);
			contactDb.onCreate(sqLiteDatabase);
			
			HistoryDatabase historyDb = HistoryDatabase.getInstance(parent.admin);
			sqLiteDatabase = historyDb.getReadableDatabase();
			sql = "DROP TABLE IF EXISTS " + "TBL_HISTORY";
			sqLiteDatabase.execSQL(sql);
			historyDb.onCreate(sqLiteDatabase);

			// The user id and password are read before clear() so they survive the wipe. The first
			// commit writes the cleared state; the second restores the login and sets
			// initGuideState to 1.
			String uid = AtvSettingAdmin.sPrefs.getString("UserId", "");
			String pw = AtvSettingAdmin.sPrefs.getString("Password", "");
			SharedPreferences.Editor editor = AtvSettingAdmin.sPrefs.edit();
			editor.clear();
			editor.commit();
			editor.putString("UserId", uid);
			editor.putString("Password", pw);
			editor.putInt("initGuideState", 1);
			editor.commit();
			
			String recFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ptalk/REC/";
			recFolder = AtvSettingAdmin.sPrefs.getString("recordFolder", recFolder);
			DebugLog.log();
			AtvSettingAdmin.deleteRecursively(recFolder);
			
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PTalk/");
			// listFiles returns null when the folder is missing or unreadable, hence the guard
			// before the loop.
			File[] filelist = f.listFiles();
			if (filelist != null ) {
				for (int i = 0; i < filelist.length; i++) {
					new StringBuilder("filename:").append(filelist[i].getName());
					DebugLog.log();
					// Only regular files whose names end in .csv are deleted; subfolders and other
					// files stay.
					if (filelist[i].isFile()) {
						String fname = filelist[i].getName();
						if (fname.endsWith(".csv")) {
							File csvFile = new File(f + "/" + filelist[i].getName());
							new StringBuilder("delete file:").append(csvFile);
							DebugLog.log();
							csvFile.delete();
						}
					}
				}
			}
			
			// finishAffinity closes this activity and those below it in the task before the
			// process is killed.
			parent.admin.finishAffinity();
    		android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

}

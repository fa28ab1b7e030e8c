/*
 * Checks the three entries of a change-password dialog when choice 1 is reported. Each entry must
 * be non-blank and the new and repeated values must match; otherwise a toast names the first check
 * that failed.
 */
package com.brilanix.appg.atv.setting;

import android.content.DialogInterface;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ResultCallback;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

final class PasswordChangeListener implements ResultCallback {

	final AtvSetting2 owner;
	
	PasswordChangeListener(final AtvSetting2 owner){
		this.owner = owner;
	}
	@Override
	public final void onResult(DialogInterface dialog, int which, Object result) {
		if(1 == which){
			// result holds current, new and repeated password
			final String[] pws=(String[])result;
			if(TextUtil.isBlank(pws[0])){
				AlertDialogHelper.showToast(this.owner, R.string.textmsg_entercurrentpasswd);
			}else if(TextUtil.isBlank(pws[1])){
				AlertDialogHelper.showToast(this.owner, R.string.textmsg_enterpasswd);
			}else if(TextUtil.isBlank(pws[2])){
				AlertDialogHelper.showToast(this.owner, R.string.textmsg_reenterpasswd);
			}else if(!pws[1].equals(pws[2])){
				AlertDialogHelper.showToast(this.owner, R.string.textmsg_incorrectpasswd);
			}else{
				// The dialog closes only when every check passes.
				dialog.dismiss();
			}
		}
	}
}

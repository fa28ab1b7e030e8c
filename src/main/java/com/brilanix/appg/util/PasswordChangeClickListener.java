/*
 * Each click opens a new password-change dialog that has three numeric fields: the current
 * password and the new one entered twice. A fresh AlertDialogHelper with
 * PasswordChangeResultListener is shared by the OK, cancel and background listeners. The OK
 * listener receives all three fields, the private preferences and an editor. AlertDismissHandler8
 * is attached as the dismiss listener, and it passes the activity to restoreOrientation, pairing
 * with the applyOrientation call made just before show.
 */
package com.brilanix.appg.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.ptalk.R;

// Alert to change the Password
final class PasswordChangeClickListener implements View.OnClickListener {
    final AlertDialogHelper parentHelper;
    final Context context;

    PasswordChangeClickListener(AlertDialogHelper parentHelper, Context context) {
        this.parentHelper = parentHelper;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // Because the helper is new for each click, callbacks from this dialog stay apart from
        // parentHelper.
        AlertDialogHelper helper = new AlertDialogHelper();
        helper.setListener(new PasswordChangeResultListener(this));
        String alertTitle = context.getResources().getString(R.string.textmsg_pwchange2);
        VolumeKeyDialog alert = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        // Resizing lets the window shrink to make room for the soft keyboard, which keeps all
        // three fields reachable.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        alert.setCancelable(true);
        // Every findViewById below depends on this layout having been set first.
        alert.setContentView(R.layout.appg_alert_admin_chg);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity)context;
        alert.setOnDismissListener(new AlertDismissHandler8(helper, activity));
        TextView title = (TextView)alert.findViewById(R.id.txtAlertTitle);
        EditText fieldOriginal = (EditText)alert.findViewById(R.id.edtPwdOrigin);
        EditText fieldPwdNew1 = (EditText)alert.findViewById(R.id.edtPwdNew1);
        EditText fieldPwdNew2 = (EditText)alert.findViewById(R.id.edtPwdNew2);
        Button btnCancel = (Button)alert.findViewById(R.id.btnAlertCancel);
        Button btnOkay = (Button)alert.findViewById(R.id.btnAlertOk);
        title.setText(alertTitle);
        // For each field, setRawInputType only sets the type the keyboard sees, while setInputType
        // also updates key handling, so both calls are made.
        fieldOriginal.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        fieldOriginal.setInputType(InputType.TYPE_CLASS_NUMBER);
        fieldPwdNew1.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        fieldPwdNew1.setInputType(InputType.TYPE_CLASS_NUMBER);
        fieldPwdNew2.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        fieldPwdNew2.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This opens the same private preferences file name as the init dialog, and the editor is
        // created once per dialog.
        SharedPreferences savedValues = context.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = savedValues.edit();
        // Focus starts on the current-password field, so typing begins there.
        fieldOriginal.requestFocus();
        btnOkay.setOnClickListener(new PasswordChangeListener(helper, fieldOriginal, fieldPwdNew1, fieldPwdNew2, savedValues, ed, alert));
        // Cancel and background taps are handled separately, with DismissCallbackListener on the
        // button and PopupCancelListener on the base view.
        btnCancel.setOnClickListener(new DismissCallbackListener(helper, alert));
        View base = alert.findViewById(R.id.baseAlert);
        base.setOnClickListener(new PopupCancelListener(helper, alert));
        // Orientation is applied before show, and AlertDismissHandler8 hands the activity to
        // restoreOrientation once the dialog is dismissed.
        AlertDialogHelper.applyOrientation(activity);
        alert.show();
        // The shared static counter rises by one for each dialog shown.
        AtvBase.sLastCode++;
    }

}

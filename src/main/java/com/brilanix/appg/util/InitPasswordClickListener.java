/*
 * Each click opens a new password-initialisation dialog. A fresh AlertDialogHelper carries
 * InitPasswordResultListener as its callback, and a translucent VolumeKeyDialog shows the
 * admin-init layout. The OK button, the cancel button and the background view each get their own
 * listener, and all three share that helper and dialog. The OK listener also receives the single
 * numeric entry field and the app's private preferences together with an editor.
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

// Alert to initialize the Password
final class InitPasswordClickListener implements View.OnClickListener {
    final AlertDialogHelper parentHelper;
    final Context context;

    InitPasswordClickListener(AlertDialogHelper parentHelper, Context context) {
        this.parentHelper = parentHelper;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // Because the helper is new for each click, callbacks from this dialog stay apart from
        // parentHelper.
        AlertDialogHelper helper = new AlertDialogHelper();
        helper.setListener(new InitPasswordResultListener(this));
        String alertTitle = context.getResources().getString(R.string.textmsg_ini_pw);
        VolumeKeyDialog alert = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        // Resizing lets the window shrink to make room for the soft keyboard instead of being
        // covered by it.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        alert.setCancelable(true);
        // Every findViewById below depends on this layout having been set first.
        alert.setContentView(R.layout.appg_alert_admin_ini);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity)context;
        alert.setOnDismissListener(new InitPasswordDismissListener(helper, activity));
        TextView title = (TextView)alert.findViewById(R.id.txtAlertTitle);
        EditText fieldOriginal = (EditText)alert.findViewById(R.id.edtPwdOrigin);
        Button btnCancel = (Button)alert.findViewById(R.id.btnAlertCancel);
        Button btnOkay = (Button)alert.findViewById(R.id.btnAlertOk);
        title.setText(alertTitle);
        fieldOriginal.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // setRawInputType only sets the type the keyboard sees, while setInputType also updates
        // the field's key handling.
        fieldOriginal.setInputType(InputType.TYPE_CLASS_NUMBER);
        SharedPreferences savedValues = context.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = savedValues.edit();
        // The editor is created once per dialog and handed to the OK listener together with the
        // preferences it edits.
        btnOkay.setOnClickListener(new InitPasswordListener(helper, fieldOriginal, savedValues, ed, alert));
        btnCancel.setOnClickListener(new InitPasswordDismissCallbackListener(helper, alert));
        View base = alert.findViewById(R.id.baseAlert);
        base.setOnClickListener(new InitPasswordCancelListener(helper, alert));
        // Orientation is applied before show, and the dismiss listener set above is what runs once
        // the dialog closes.
        AlertDialogHelper.applyOrientation(activity);
        alert.show();
        // The shared static counter rises by one for each dialog shown.
        AtvBase.sLastCode++;
    }

}

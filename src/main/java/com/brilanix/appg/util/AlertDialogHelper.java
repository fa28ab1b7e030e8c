/*
 * Builds and shows the app's dialogs and menus from fixed layouts, and drives one shared toast.
 * Each show method puts a layout into a VolumeKeyDialog, fills its title, text or list, hides the
 * buttons it does not need, and attaches listener objects to the buttons and usually to the outer
 * baseAlert view. Every listener object is built with this helper, so it can reach the
 * ResultCallback and selectedIndex held here. Before showing, each dialog locks the activity to
 * its current orientation through applyOrientation and increments the shared counter
 * AtvBase.sLastCode. restoreOrientation decrements that counter and restores the saved orientation
 * only when it reaches zero.
 */
package com.brilanix.appg.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.view.BeanListView;
import com.brilanix.appg.view.GListView;
import com.brilanix.ptalk.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 다이얼로그를 생성 해주는 프레임웍 입니다.
 * <p/>
 * 몇가지 프리셋을 가지고 있으며 그기에 구현한 각각 처리된 문구를 콜백으로 전달 합니다.
 */
public class AlertDialogHelper {

    /**
     * Duration of the most recent toast request. It is static like the toast itself, and it is
     * written before every show so that the reused toast takes the latest caller's length.
     */
    protected static int toastDuration = 0;
    /**
     * One toast for the whole process, created on the first request. Later calls only change its
     * duration and text and show it again, so no new Toast object is made per message.
     */
    protected static Toast toast = null;

    /**
     * Short toast for a literal message, routed through the shared toast.
     */
    public static void showToast(final Context context, final String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the resource id through the given context before showing. An unknown id makes
     * getString throw before the toast is touched.
     */
    public static void showToast(final Context context, final int msgRes) {
        showToastWithDuration(context, context.getString(msgRes), Toast.LENGTH_SHORT);
    }

    /**
     * Long toast for a literal message, routed through the shared toast.
     */
    public static void showLongToast(final Context context, final String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_LONG);

    }

    /**
     * Long toast for a string resource. The id is resolved with the given context, exactly as in
     * the short variant.
     */
    public static void showLongToast(final Context context, final int msgRes) {
        showToastWithDuration(context, context.getString(msgRes), Toast.LENGTH_LONG);
    }

    /**
     * Both branches end in show(). The first call creates the toast; every later call updates
     * duration and text on the same object. For example, showToast then showLongToast reuses one
     * toast, switching it from LENGTH_SHORT to LENGTH_LONG.
     */
    private static void showToastWithDuration(final Context context, final String msg, final int duration) {
        toastDuration = duration;
        // The toast is built with the application context rather than the caller's context, so the
        // static field does not keep the first caller's activity reachable after that activity
        // finishes.
        if (toast == null) {
            // 처음 호출될 때만 토스트를 생성 합니다.
            toast = Toast.makeText(context.getApplicationContext(), msg, toastDuration);
            toast.show();
        }
        // 이미 생성된 토스트는 재사용하여 내용만 바꿔서 보여 줍니다.
        else {
            // Duration is set before the text. A long message that follows a short one is then
            // shown with the long length, not the length left from the previous call.
            toast.setDuration(toastDuration);
            toast.setText(msg);
            toast.show();
        }

    }

    /**
     * Callback registered through setListener, null until then. It is stored on the helper rather
     * than on a dialog, so one helper instance serves every dialog it opens, and all of them see a
     * replacement made later.
     */
    protected ResultCallback listener = null;
    /**
     * Starting radio index for the list dialogs, where -1 means nothing is selected.
     * showSelectDialog and showSelectDialogWithText overwrite it from rdoIdx before building their
     * rows. Other list dialogs read whatever value it currently holds.
     */
    int selectedIndex = -1;

    /**
     * Alert dialog callback 설정시 사용
     *
     * @param listener 콜백 객체 등록
     */
    public final void setListener(final ResultCallback listener) {
        // Replaces any earlier callback. Passing null clears it for every dialog this helper has
        // opened.
        this.listener = listener;
    }

    /**
     * 표준 메시지 박스의 처리를 제공 합니다.
     *
     * @param context 참조 컨텍스트
     * @param title   다이얼로그에 보여질 제목
     * @param msg     다이얼로그 내용
     * @return 생성된 다이얼로그
     */
    public final Dialog showMessageDialog(final Context context,
                                          final String title, final String msg) {
        // Passes exactly one button name, the OK string. buildDialog's one-button case therefore
        // applies, and only the OK button is visible.
        return showDialog(context, title, msg, new String[]{
                context.getResources().getString(R.string.textmsg_ok)});
    }

    /**
     * 기본적은 메시지 다이얼로그를 정의 됩니다.
     *
     * @param context 참조 컨텍스트
     * @param title   다이얼로그 제목
     * @param msg     다이얼로그 내용
     * @param buttons 버튼명
     * @return 생성된 다이얼로그
     */
    public final Dialog showDialog(final Context context, final String title,
                                   final String msg, final String... buttons) {
        // Forwards the varargs unchanged. A call with no button names passes an empty array, not
        // null: the button bar stays visible with both buttons hidden. Only an explicit (String[])
        // null hides the bar.
        return buildDialog(context, title, msg, buttons);
    }

    /**
     * 기본적인 다이얼로그 빌드..
     *
     * @param context 참조 컨텍스트
     * @param title   다이얼로그에 보여질 제목 (null이면 앱 이름)
     * @param message 다이얼로그 내용
     * @param buttons 버튼명칭 (1개 또는 2개일 때만 버튼을 보여줌, null이면 버튼 영역을 숨김)
     * @return 생성된 다이얼로그
     */
    private Dialog buildDialog(final Context context, final String title,
                               final String message, final String... buttons) {
        // Translucent app theme. The dialog is cancelable, so the back key cancels it and fires
        // the cancel listener set below.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_common);
        // The context must be an Activity, or this cast throws ClassCastException. Every show
        // method in this class makes the same cast for its dismiss handler and for the orientation
        // lock.
        final Activity activity = (Activity) context;
        // The dismiss handler receives the helper and the activity whose orientation
        // applyOrientation locks further down.
        allertDialog.setOnDismissListener(new AlertDismissHandler5(this, activity));

        TextView txtTitle = ((TextView) allertDialog
                .findViewById(R.id.txtAlertTitle));
        TextView txtMessage = ((TextView) allertDialog
                .findViewById(R.id.txtAlertMessage));

        View baseBottom = allertDialog.findViewById(R.id.lineBottom);
        LinearLayout baseAlertBtns = (LinearLayout) allertDialog
                .findViewById(R.id.baseAlertBtns);
        Button btnAlertCancel = (Button) allertDialog
                .findViewById(R.id.btnAlertCancel);
        Button btnAlertOk = (Button) allertDialog.findViewById(R.id.btnAlertOk);

        // A null title falls back to the app name resource. An empty string is shown as it is,
        // with no fallback.
        txtTitle
                .setText(null == title ? context.getString(R.string.app_name) : title);

        txtMessage.setText(message);

        // A null array hides both the button bar and the divider above it. Otherwise both are
        // shown, both buttons start hidden, and the switch reveals them according to how many
        // names were given.
        if (null != buttons) {
            baseAlertBtns.setVisibility(View.VISIBLE);
            baseBottom.setVisibility(View.VISIBLE);
            btnAlertOk.setVisibility(View.GONE);
            btnAlertCancel.setVisibility(View.GONE);

            // Case 2 has no break and falls through into case 1. Names {"Yes","No"} show Cancel
            // labelled "No", then OK labelled "Yes". One name shows only OK. Zero, or three or
            // more names, leave both buttons hidden inside a visible bar.
            switch (buttons.length) {
                case 2:
                    btnAlertCancel.setVisibility(View.VISIBLE);
                    btnAlertCancel.setText(buttons[1]);
                    btnAlertCancel.setOnClickListener(new PopupDismissCallbackListener(this, allertDialog));
                case 1:
                    btnAlertOk.setVisibility(View.VISIBLE);
                    btnAlertOk.setText(buttons[0]);
                    btnAlertOk.setOnClickListener(new MenuDismissPositiveListener(this, allertDialog));
                default:
                    break;
            }

        } else {
            baseAlertBtns.setVisibility(View.GONE);
            baseBottom.setVisibility(View.GONE);
        }

        // Taps on the outer baseAlert container get their own listener object, separate from the
        // two button listeners.
        allertDialog.findViewById(R.id.baseAlert)
                .setOnClickListener(new DialogCancelButtonListener(this, allertDialog));

        // Covers cancellation by the back key, which setCancelable(true) allows. The button and
        // background listeners do not cover that path.
        allertDialog.setOnCancelListener(new CancelCallbackListener(this, allertDialog));
        // Locks the orientation before showing, so rotating the device cannot recreate the
        // activity while the dialog is up.
        applyOrientation(activity);
        allertDialog.show();
        // One increment for each dialog shown. The saved orientation comes back only after
        // restoreOrientation has been called as many times as this counter was raised.
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * 텍스트 입력이 가능한 다이얼로그를 제공 합니다.
     *
     * @param context         참조 컨텍스트
     * @param title           다이얼로그에 보여질 제목
     * @param defaultInputMsg edittext창 기본 설정값
     * @param maxValue        0보다 크면 숫자 입력 모드로 설정
     * @return 생성된 다이얼로그
     */
    public final VolumeKeyDialog showInputDialog(final Context context, final String title,
                                                 String defaultInputMsg, final long maxValue) {
        // Same theme and cancel behaviour as buildDialog, with a single edit field between the
        // title and the two buttons.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        // ADJUST_RESIZE shrinks the dialog window when the soft keyboard opens, keeping the edit
        // field and the buttons above the keyboard.
        allertDialog.getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_input);
        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ActivityDismissListener1(this, activity));

        TextView txtTitle = ((TextView) allertDialog
                .findViewById(R.id.txtAlertTitle));

        EditText edt = (EditText) allertDialog.findViewById(R.id.edt);

        Button btnAlertCancel = (Button) allertDialog
                .findViewById(R.id.btnAlertCancel);
        Button btnAlertOk = (Button) allertDialog.findViewById(R.id.btnAlertOk);

        txtTitle.setText(title);

        // A null default becomes an empty string, so the field starts blank instead of receiving
        // null.
        if (defaultInputMsg == null) {
            defaultInputMsg = "";
        }
        // Any positive maxValue switches the raw input type to numbers. Zero or a negative value
        // keeps the layout's own input type. maxValue is also handed to the OK listener together
        // with the field.
        if (maxValue > 0) {
            edt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        edt.setText(defaultInputMsg);

        // The OK listener gets the limit, the field, the context and the dialog. The cancel button
        // and the background each get a separate listener that holds only the dialog.
        btnAlertOk.setOnClickListener(new MaxValueInputListener(this, maxValue, edt, context, allertDialog));
        btnAlertCancel.setOnClickListener(new DismissAndNotify2Listener4(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelListener5(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * Numeric entry dialog with OK, cancel, change and initialize buttons. It follows the same
     * orientation-lock and counter steps as every other dialog in this class.
     */
    public final VolumeKeyDialog showAdminDialog(final Context context, final String title) {
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_admin);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ActivityDismissListener(this, activity));

        TextView txtTitle = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        EditText edt = (EditText) allertDialog.findViewById(R.id.edt);

        Button btnAlertCancel = (Button) allertDialog.findViewById(R.id.btnAlertCancel);
        Button btnAlertOk = (Button) allertDialog.findViewById(R.id.btnAlertOk);
        Button btnAlertChange = (Button) allertDialog.findViewById(R.id.btnAlertChange);
        Button btnAlertInitial = (Button) allertDialog.findViewById(R.id.btnAlertInitial);

        txtTitle.setText(title);

        // Both the raw and the full input type are set to numbers, so the field opens the numeric
        // keyboard.
        edt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);

        final SharedPreferences sp;
        // Opens the app's private preferences file and an editor for it up front. Both are handed
        // to the OK listener together with the field and the dialog.
        sp = context.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = sp.edit();

        btnAlertOk.setOnClickListener(new PasswordCheckListener(this, edt, sp, ed, allertDialog));
        btnAlertCancel.setOnClickListener(new AdminCancelButtonListener(this, allertDialog));

        // The change and initialize buttons get only the context, not the dialog, so their
        // listeners cannot reach the dialog through their arguments.
        btnAlertChange.setOnClickListener(new PasswordChangeClickListener(this, context));
        btnAlertInitial.setOnClickListener(new InitPasswordClickListener(this, context));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelOnly4(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;

    }

    /**
     * Dialog with one numeric field and OK and cancel buttons, using the same lock-and-count steps
     * as the other dialogs.
     */
    public final VolumeKeyDialog showAdminInitDialog(final Context context, final String title) {
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_admin_ini);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new AdminInitDismissListener(this, activity));

        TextView txtTitle = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        EditText onceEdt = (EditText) allertDialog.findViewById(R.id.edtPwdOrigin);

        Button btnAlertCancel = (Button) allertDialog.findViewById(R.id.btnAlertCancel);
        Button btnAlertOk = (Button) allertDialog.findViewById(R.id.btnAlertOk);

        txtTitle.setText(title);

        onceEdt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        onceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The hint is padded with five spaces on each side. With a seconds label of "sec" it reads
        // "     1~10 sec     ".
        onceEdt.setHint("     1~10 " + context.getResources().getString(R.string.textmsg_second) + "     ");

        final SharedPreferences sp;
        sp = context.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = sp.edit();

        // The OK listener receives only the numeric field and the dialog.
        btnAlertOk.setOnClickListener(new RangeInputListener(this, onceEdt, allertDialog));
        btnAlertCancel.setOnClickListener(new AdminInitDismissCallbackListener(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new AdminInitCancelListener(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;

    }

    /**
     * 선택 유형의 리스트형 다이얼로그를 제공 합니다.
     *
     * @param context      참조 컨텍스트
     * @param title        다이얼로그에 보여질 제목
     * @param rdoIdx       라디오 버튼의 선택된 인덱스 (기본 0:), -1은 아무것도 선택되지않음
     * @param isHeightFix  true일경우 하단 버튼 영역을 숨김
     * @param rdoLayoutkey 행에 표시할 항목의 키
     * @param items        선택 아이템 목록
     * @return 생성된 다이얼로그
     */
    public final VolumeKeyDialog showSelectDialog(final Context context, String title,
                                                  int rdoIdx, boolean isHeightFix, String rdoLayoutkey,
                                                  JSONArray items) {
        // Stored on the helper before the row adapter is built. The adapter receives this helper,
        // and the list selection below reads the same field.
        selectedIndex = rdoIdx;
        // Uses the platform translucent no-title theme instead of the app theme used by most
        // dialogs here.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(
                context, android.R.style.Theme_Translucent_NoTitleBar);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_select);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new SelectDismissListener(this, activity));

        TextView title_MD = ((TextView) allertDialog
                .findViewById(R.id.txtAlertTitle));
        GListView list_MD = ((GListView) allertDialog
                .findViewById(R.id.listAlert));

        View baseBottom = allertDialog.findViewById(R.id.lineBottom);
        View baseAlertBtns = allertDialog.findViewById(R.id.baseAlertBtns);
        Button btnAlertCancel = (Button) allertDialog
                .findViewById(R.id.btnAlertCancel);
        Button btnAlertOk = (Button) allertDialog.findViewById(R.id.btnAlertOk);
        // When isHeightFix is true, the divider and the OK/Cancel bar are hidden. The same flag is
        // also passed to the row adapter.
        if (isHeightFix) {
            baseBottom.setVisibility(View.GONE);
            baseAlertBtns.setVisibility(View.GONE);
        }
        title_MD.setText(title);

        // Each row uses the radio-row layout. rdoLayoutkey names which field of each JSON item the
        // adapter shows.
        list_MD.setRowLayout(R.layout.appg_row_alert_select_rdo,
                new RadioRowAdapter(this, rdoLayoutkey, isHeightFix, allertDialog));
        list_MD.setItems(items);

        // Moves the list to the stored index. The Javadoc gives -1 as meaning nothing is selected.
        list_MD.setSelection(selectedIndex);
        applyOrientation(activity);
        // Here the dialog is shown before its button listeners are attached. All of this runs in
        // one pass on the UI thread, so no click is processed before the setOnClickListener calls
        // below.
        allertDialog.show();
        AtvBase.sLastCode++;

        // The OK listener gets the list view as well, so it receives the list along with the
        // dialog when OK is pressed.
        btnAlertOk.setOnClickListener(new ListSelectListener(this, allertDialog, list_MD));
        btnAlertCancel.setOnClickListener(new CancelButtonListener(this, allertDialog));
        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new AltCancelListener(this, allertDialog));

        return allertDialog;
    }

    /**
     * 하단 버튼이 없는 선택 유형의 리스트형 다이얼로그를 제공 합니다.
     *
     * @param context      참조 컨텍스트
     * @param title        다이얼로그에 보여질 제목
     * @param rdoIdx       라디오 버튼의 선택된 인덱스 (기본 0:), -1은 아무것도 선택되지않음
     * @param rdoLayoutkey 행에 표시할 항목의 키
     * @param items        선택 아이템 목록
     * @return 생성된 다이얼로그
     */
    public final VolumeKeyDialog showSelectDialogWithText(final Context context, String title,
                                                          int rdoIdx, String rdoLayoutkey, JSONArray items) {
        // Stores the starting index on the helper for the adapter and the list selection, the same
        // as in showSelectDialog.
        selectedIndex = rdoIdx;

        // Uses the platform translucent no-title theme, like showSelectDialog.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        allertDialog.setCancelable(true);
        allertDialog.setContentView(R.layout.appg_alert_select);
        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new SelectWithTextDismissListener(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        GListView list_MD = ((GListView) allertDialog.findViewById(R.id.listAlert));

        View baseBottom = allertDialog.findViewById(R.id.lineBottom);
        View baseAlertBtns = allertDialog.findViewById(R.id.baseAlertBtns);
        Button btnAlertCancel = (Button) allertDialog.findViewById(R.id.btnAlertCancel);
        Button btnAlertOk = (Button) allertDialog.findViewById(R.id.btnAlertOk);

        // The button bar and divider are always hidden here. The choice therefore goes through
        // ChoiceRowAdapter, which receives the helper and the dialog.
        baseBottom.setVisibility(View.GONE);
        baseAlertBtns.setVisibility(View.GONE);

        title_MD.setText(title);

        // Each row uses the radio-row layout. rdoLayoutkey names which field of each JSON item is
        // shown.
        list_MD.setRowLayout(R.layout.appg_row_alert_select_rdo, new ChoiceRowAdapter(this, rdoLayoutkey, allertDialog));
        list_MD.setItems(items);

        list_MD.setSelection(selectedIndex);
        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;

        // Listeners are still attached to the hidden OK and Cancel buttons.
        btnAlertOk.setOnClickListener(new ChoiceListSelectListener(this, allertDialog, list_MD));
        btnAlertCancel.setOnClickListener(new ChoiceCancelListener(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new ExtraCancelListener(this, allertDialog));
        return allertDialog;
    }

    /**
     * Password change dialog with three fields: the current value and the new value entered twice.
     */
    public final VolumeKeyDialog showChangePwdDialog(final Context context) {
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);

        // Resizes the window for the soft keyboard, so all three fields and both buttons stay
        // visible while typing.
        allertDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_change_pwd);
        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ChangePwdDismissListener(this, activity));

        EditText onceEdt = (EditText) allertDialog.findViewById(R.id.edtPwdOrigin);
        EditText newEdt1 = (EditText) allertDialog.findViewById(R.id.edtPwdNew1);
        EditText newEdt2 = (EditText) allertDialog.findViewById(R.id.edtPwdNew2);

        Button btnAlertOk = (Button) allertDialog.findViewById(R.id.btnAlertSave);
        Button btnAlertCancel = (Button) allertDialog.findViewById(R.id.btnAlertCancel);

        // The save listener gets all three fields and the dialog. The layout uses btnAlertSave in
        // place of the usual OK id.
        btnAlertOk.setOnClickListener(new ThreeFieldSubmitListener(this, onceEdt, newEdt1, newEdt2, allertDialog));
        btnAlertCancel.setOnClickListener(new NegativeDismissListener(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new ChangePwdCancelListener(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * 송수신 기록에대한 메뉴를 출력 합니다.
     */
    public final VolumeKeyDialog showHistoryMenu(final Context context, int type) {

        // History menu built on the generic six-button layout.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_btns);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new HistoryMenuDismissListener(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        Button button4 = (Button) allertDialog.findViewById(R.id.btnAlert4);
        Button button5 = (Button) allertDialog.findViewById(R.id.btnAlert5);
        Button button6 = (Button) allertDialog.findViewById(R.id.btnAlertClose);

        title_MD.setText(R.string.textmsg_historymenu); // 송수신기록
        button1.setText(R.string.textmsg_viewbycall); // 콜별보기
        button2.setText(R.string.textmsg_rejectcall); // 콜거부

        // When adminMenuRejectCall is true, the reject button is both disabled and removed.
        // Otherwise it is enabled and its text is forced to white. The flag defaults to false when
        // it is not stored.
        SharedPreferences sp = context.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
        if (sp.getBoolean("adminMenuRejectCall", false)) {
            button2.setEnabled(false);
            button2.setVisibility(View.GONE);
        } else {
            button2.setEnabled(true);
            button2.setTextColor(Color.WHITE);
        }

        button3.setText(R.string.textmsg_deletesel1); // 개별삭제
        // Button4 is hidden here and button5 is hidden below after its label is set. That leaves
        // view-by-call, reject (subject to the preference) and individual delete, plus close.
        button4.setVisibility(View.GONE);
        if (type == 3) {
            button5.setText(R.string.textmsg_unblockvoice); // 통화차단 중일때
        } else {
            button5.setText(R.string.textmsg_blockvoice); // 통화차단
        }
        button6.setText(R.string.textmsg_closed); // 닫기
        button5.setVisibility(View.GONE);

        // Each button gets its own listener object, including the hidden ones.
        button1.setOnClickListener(new PositiveDismissListener(this, allertDialog));
        button2.setOnClickListener(new NeutralDismissListener(this, allertDialog));
        button3.setOnClickListener(new ThirdOptionListener(this, allertDialog));
        button4.setOnClickListener(new FourthOptionListener(this, allertDialog));
        button5.setOnClickListener(new FifthOptionListener(this, allertDialog));
        button6.setOnClickListener(new SimpleDismissListener(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new SimpleCancelListener(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * 그룹핑 기능 송수신기록에대한 메뉴를 출력 합니다.
     */
    public final VolumeKeyDialog showRecentInfoMenu(final Context context) {

        // Recent-info menu on the same six-button layout, though only five of its buttons are
        // looked up.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_btns);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ActivityDismissListener2(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        Button button4 = (Button) allertDialog.findViewById(R.id.btnAlert4);
        Button button6 = (Button) allertDialog.findViewById(R.id.btnAlertClose);

        // Buttons 3 and 4 are hidden here and button1 below, so only delete and close remain
        // visible.
        button3.setVisibility(View.GONE);
        button4.setVisibility(View.GONE);

        title_MD.setText(R.string.textmsg_recentinfommenu); // 정보
        button1.setVisibility(View.GONE);
        button2.setText(R.string.textmsg_delete); // 삭제
        button6.setText(R.string.textmsg_closed); // 닫기

        // Button1 still gets a listener even though it is hidden.
        button1.setOnClickListener(new DismissAndNotify1Listener(this, allertDialog));
        button2.setOnClickListener(new DismissAndNotify2Listener(this, allertDialog));
        button6.setOnClickListener(new DismissOnlyListener1(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelListener1(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * mainContext must be an AtvMain, because group members are looked up in its cache. context is
     * cast to an Activity. pbean may be null when the record has no matching contact.
     */
    public final VolumeKeyDialog showHistoryItemMenu(final Context context, final Context mainContext, final HistoryRecord bean, final Person pbean) {
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);
        allertDialog.setContentView(R.layout.appg_alert_btns_simple);
        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ActivityDismissListener3(this, activity));

        TextView name_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertName));
        TextView phone_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertPhone));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);

        int callType = bean.callType;
        String c_num = bean.ssid;
        String trans_name = "";

        if (pbean != null) {
            trans_name = pbean.name;
        }

        button2.setText(R.string.textmsg_delete);
        button3.setVisibility(View.GONE);

        // Choice of label for button1. Type 1 offers view contact when pbean exists, otherwise
        // create contact. Type 4 offers view group when pbean exists, otherwise add group. Every
        // other type offers view group.
        if (callType != 1) {
            if (callType != 4) {

                button1.setText(R.string.textmsg_viewgroup);
            } else {

                if (pbean == null) {

                    button1.setText(R.string.textmsg_addgroup);
                } else {

                    button1.setText(R.string.textmsg_viewgroup);
                }
            }
        } else {

            if (pbean != null) {

                button1.setText(R.string.textmsg_viewcontact);
            } else {

                button1.setText(R.string.textmsg_createcontact);
            }
        }
        DebugLog.log();


        // Type 4 records carry "##"-separated ids in udgs. Index 0 is skipped and entries from 1
        // on are members. String.split drops trailing empty strings, so "x##a##b##" gives [x, a,
        // b].
        if (callType == 4) {
            String udgPhone = "";
            new StringBuilder("bean.udgs : ").append(bean.udgs);
            DebugLog.log();
            String[] udgIds = bean.udgs.split("##");//udgIds.length는 그룹원수의 +1이다.
            new StringBuilder("udgIds length:").append(udgIds.length);
            DebugLog.log();
            // Runs only when no contact name was found. Members are tried in order, each
            // normalized with normalizeSsid, and the first one found in AtvMain's cache supplies
            // both the name and the phone. The loop then stops.
            if (TextUtil.isBlank(trans_name)) { // contact에서 그룹원중 하나를 찾아서 대체함.
                for (int t = 1; t < udgIds.length; t++) {
                    new StringBuilder("no:").append(t).append(": ").append(udgIds[t]);
                    DebugLog.log();
                    Person udgbean = ((AtvMain) mainContext).findCachedItem(AtvBase.normalizeSsid(udgIds[t]));
                    if (udgbean != null) {
                        trans_name = udgbean.name;
                        udgPhone = udgbean.ssid;
                        break;
                    }
                }
            }
            // Still blank: the name falls back to the first member id. When there are no members,
            // as with udgs "x" splitting to length 1, it falls back to the no-info string.
            if (TextUtil.isBlank(trans_name)) {
                if (udgIds.length > 1) { // 그룹원이 존재할때만
                    trans_name = udgIds[1];
                } else { // 그룹원이 없을때는 noinfom를 보여줌
                    trans_name = context.getResources().getString(R.string.textmsg_noinfom);
                }
            }
            // When the name came from pbean, udgPhone is still blank at this point, so the phone
            // also falls back to the first member id or to the no-info string.
            if (TextUtil.isBlank(udgPhone)) {
                if (udgIds.length > 1) { // 그룹원이 존재할때만.
                    udgPhone = udgIds[1];
                } else {
                    udgPhone = context.getResources().getString(R.string.textmsg_noinfom);
                }
            }
            phone_MD.setText(udgPhone);
            name_MD.setText(trans_name);
            // Appends the split length in brackets, in blue 0xFF0080CB at 15dp; the true flag
            // makes the size device-independent. "x##a##b" shows " [3]".
            SpannableString countSpan = new SpannableString(" [" + udgIds.length + "]");
            countSpan.setSpan(new ForegroundColorSpan(0xFF0080CB), 0, countSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countSpan.setSpan(new AbsoluteSizeSpan(15, true), 0, countSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            name_MD.append(countSpan);
        } else if (callType != 2 && callType != 3) {
            if (TextUtil.isBlank(trans_name)) {
                trans_name = c_num;
            }
            phone_MD.setText(c_num);
            name_MD.setText(trans_name);

        } else {
            if (TextUtil.isBlank(trans_name)) {
                trans_name = c_num;
            }
            phone_MD.setText(c_num);
            name_MD.setText(trans_name);
        }

        // Only buttons 1 and 2 get listeners. Button3 is hidden above.
        button1.setOnClickListener(new DismissAndNotify1Listener2(this, allertDialog));
        button2.setOnClickListener(new DismissAndNotify2Listener2(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelListener2(this, allertDialog));
        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;

    }

    /**
     * Group menu: UDG edit, UDG add, sort and close stay visible, while buttons 3 and 4 end up
     * hidden.
     */
    public final VolumeKeyDialog showGroupMenu(final Context context, int type) {
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);
        allertDialog.setContentView(R.layout.appg_alert_btns);
        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ActivityDismissListener4(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        Button button4 = (Button) allertDialog.findViewById(R.id.btnAlert4);
        Button button5 = (Button) allertDialog.findViewById(R.id.btnAlert5);
        Button button6 = (Button) allertDialog.findViewById(R.id.btnAlertClose);

        title_MD.setText(R.string.textmsg_groupmenu); // 그룹기능
        button1.setText(R.string.textmsg_modifyudg); // UDG편집
        button2.setText(R.string.textmsg_addtudg); // UDG추가
        button3.setVisibility(View.GONE);
        // The type 3 label is chosen first, and then button4 is hidden regardless of type.
        if (type == 3) {
            button4.setText(R.string.textmsg_unblockvoice); // 통화차단 중일때
        } else {
            button4.setText(R.string.textmsg_blockvoice); // 통화차단
        }
        button4.setVisibility(View.GONE);
        button6.setText(R.string.textmsg_closed); // 닫기
        // Button5 is made visible explicitly and relabelled as sort.
        button5.setVisibility(View.VISIBLE);
        button5.setText(R.string.textmsg_sort); // 정렬

        button1.setOnClickListener(new DismissAndNotify1Listener3(this, allertDialog));
        button2.setOnClickListener(new DismissAndNotify2Listener3(this, allertDialog));
        button3.setOnClickListener(new DismissAndNotify3Listener(this, allertDialog));
        button4.setOnClickListener(new DismissAndNotify4Listener(this, allertDialog));
        button5.setOnClickListener(new DismissAndNotify5Listener(this, allertDialog));
        button6.setOnClickListener(new DismissOnlyListener2(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelListener3(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * Group info menu. isJoined picks the join or release label for button1. grouptype and
     * isPGroup then decide which buttons remain.
     */
    public final VolumeKeyDialog showGroupInfoMenu(final Context context, boolean isJoined, boolean isPGroup, int grouptype) {
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_btns);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ActivityDismissListener5(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        Button button4 = (Button) allertDialog.findViewById(R.id.btnAlert4);
        Button button5 = (Button) allertDialog.findViewById(R.id.btnAlertClose);

        title_MD.setText(R.string.textmsg_groupinfommenu); // 그룹정보
        if (isJoined) {
            button1.setText(R.string.textmsg_releasegroup);
        } else {
            button1.setText(R.string.textmsg_joingroup);
        }

        // grouptype 1 or 4 hides button1 whatever isJoined chose.
        if (grouptype == 1) {
            button1.setVisibility(View.GONE);
        }

        if (grouptype == 4) {
            button1.setVisibility(View.GONE);
        }

        button2.setText(R.string.textmsg_edit_n_add_udg);
        button3.setVisibility(View.GONE);
        button4.setText(R.string.textmsg_delete); // 삭제
        button5.setText(R.string.textmsg_closed); // 닫기

        // A p-group changes the title and hides buttons 1 and 2, leaving delete and close. Any
        // other group hides buttons 2 and 4, leaving button1 (unless grouptype hid it) and close.
        if (isPGroup) {
            title_MD.setText(R.string.textmsg_pgroupinfommenu);
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
        } else {
            button2.setVisibility(View.GONE);
            button4.setVisibility(View.GONE);
        }

        // Listeners are attached to all buttons, visible or not.
        button1.setOnClickListener(new DismissAndNotify1Listener4(this, allertDialog));
        button2.setOnClickListener(new DismissAndNotify2Listener5(this, allertDialog));
        button3.setOnClickListener(new DismissAndNotify3Listener2(this, allertDialog));
        button4.setOnClickListener(new DismissAndNotify4Listener2(this, allertDialog));
        button5.setOnClickListener(new DismissOnlyListener3(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelListener4(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * UDG 목록 다이얼로그를 제공 합니다.
     *
     * @param context 참조 컨텍스트
     * @param items   UDG 목록
     * @return 생성된 다이얼로그
     */

    public final VolumeKeyDialog showUdgListDialog(final Context context,
                                                   JSONArray items) {
        // Member list with only a close button. No listener is set on baseAlert in this dialog.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(
                context, android.R.style.Theme_Translucent_NoTitleBar);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_group_udg);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ActivityDismissListener6(this, activity));

        GListView list_MD = ((GListView) allertDialog
                .findViewById(R.id.listAlert));
        TextView title_MD = ((TextView) allertDialog
                .findViewById(R.id.txtAlertTitle));
        Button btnAlertClose = (Button) allertDialog
                .findViewById(R.id.btnAlertClose);
        title_MD.setText(R.string.textmsg_udglist); // UDG목록
        // Each row uses the contact-UDG layout. SsidRowBinder gets the helper and the dialog.
        list_MD.setRowLayout(R.layout.appg_row_contact_udg, new SsidRowBinder(this, allertDialog));
        list_MD.setItems(items);

        // Reads selectedIndex as last written by a select dialog, since this method does not set
        // it.
        list_MD.setSelection(selectedIndex);

        // The close button's listener is the only one attached in this dialog.
        btnAlertClose.setOnClickListener(new CancelListener6(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * UDG 그룹에 대한 메뉴를 출력 합니다.
     *
     * @param context 참조 컨텍스트
     * @param bean    UDG 그룹 정보
     * @return 생성된 다이얼로그
     */

    public final VolumeKeyDialog showUdgGroupMenu(final Context context, final Memo bean) {
        // Menu for one UDG group: button1 deletes, button2 views the group, and button3 is hidden.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_btns_simple);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ActivityDismissListener7(this, activity));

        TextView name_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertName));
        TextView phone_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertPhone));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        button3.setVisibility(View.GONE);

        button2.setText(R.string.textmsg_viewgroup);
        button1.setText(R.string.textmsg_delete);

        String trans_name = "";
        trans_name = bean.name;

        // Members start at index 1 of the "##" split. A blank name takes the first member id. With
        // no members the name stays as given.
        String[] udgIds = bean.udgs.split("##");
        if (TextUtil.isBlank(trans_name)) {
            if (udgIds.length > 1) {
                trans_name = udgIds[1];
            } else {
                trans_name = bean.name;
            }
        }

        name_MD.setText(trans_name);
        // The phone line is filled only when a member exists. Otherwise the layout's own text
        // stays.
        if (udgIds.length > 1) {
            phone_MD.setText(udgIds[1]);
        }
        // Same bracketed count as the history item menu, showing the full split length. "g##a"
        // shows " [2]".
        SpannableString countSpan = new SpannableString(" [" + udgIds.length + "]");
        countSpan.setSpan(new ForegroundColorSpan(0xFF0080CB), 0, countSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new AbsoluteSizeSpan(15, true), 0, countSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        name_MD.append(countSpan);
        button1.setOnClickListener(new DismissAndNotify1Listener5(this, allertDialog));
        button2.setOnClickListener(new DismissAndNotify2Listener6(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelListener7(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * UDG 편집용 다중 선택 다이얼로그를 제공 합니다.
     *
     * @param context      참조 컨텍스트
     * @param items        선택 아이템 목록
     * @param hasAllItem   첫 항목의 선택 여부를 함께 다룰지 여부
     * @param itemSelected 선택 상태 배열
     * @return 생성된 다이얼로그
     */
    public final VolumeKeyDialog showBeanSelectDialog(final Context context,
                                                      ArrayList items, boolean hasAllItem, int[] itemSelected) {
        // Multi-select dialog for UDG editing, using the same bean layout as
        // showRentalGroupDialog.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(
                context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_select_bean);
        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new BeanSelectDismissListener(this, activity));

        TextView title = ((TextView) allertDialog
                .findViewById(R.id.txtAlertTitle));
        BeanListView listview = ((BeanListView) allertDialog
                .findViewById(R.id.listAlert));

        Button cancelBtn = (Button) allertDialog
                .findViewById(R.id.btnAlertCancel);
        Button okBtn = (Button) allertDialog.findViewById(R.id.btnAlertOk);

        // Maps list position to group value. Positions are 1-based because position 0 is the
        // header row. The map is shared with the row binder and the OK listener.
        final SparseIntArray selectedItem = new SparseIntArray();

        title.setText(R.string.textmsg_modifyudg);
        okBtn.setText(R.string.textmsg_savexlm);

        // viewType is 1 without an "all" entry. With hasAllItem it is 3 when itemSelected[0] is 0
        // and 4 otherwise. itemSelected must have at least one element whenever hasAllItem is
        // true.
        int viewType = 1;

        if (hasAllItem && itemSelected[0] == 0)
            viewType = 3;
        else if (hasAllItem)
            viewType = 4;

        listview.setRowLayout(R.layout.appg_row_alert_select_chk, new SelectableRowBinder(this, selectedItem, itemSelected, hasAllItem, viewType));

        // The header row uses a fresh Memo labelled with the not-affiliated string. It is not part
        // of items.
        Memo allItem = new Memo();
        allItem.name = context.getResources().getString(
                R.string.textmsg_notaffiliated1);

        int t = 1;

        // Positions count every bean, not only the selected ones. Flags 1,0,1 with groups 5,6,7
        // give {1→5, 3→7}.
        for (Iterator itr = items.iterator(); itr.hasNext(); ) {
            Memo tempbean = (Memo) itr.next();
            if (tempbean.flag == 1) {
                selectedItem.put(t, tempbean.group);
            }
            t++;
        }
        // The header is flagged only when no bean is selected. In the example above it stays 0.
        allItem.flag = (selectedItem.size() == 0 ? 1 : 0);
        listview.setHeaderItem(allItem);

        listview.setItems(items);

        // The OK listener gets the position map and the full item list. Cancel and background get
        // separate listeners that hold only the dialog.
        okBtn.setOnClickListener(new MultiSelectConfirmListener(this, selectedItem, items, allertDialog));
        cancelBtn.setOnClickListener(new DialogDismissListener2(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new DialogCancelListener2(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * Fills result[0..1023] from keys prefix_0 through prefix_1023 in the private preferences
     * file. Missing keys read as 1. result must hold at least 1024 ints, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void loadIntArray(Context context, int[] result, String arrayPrefKey) {
        SharedPreferences prefs = context.getSharedPreferences("PTalk_preferences", Activity.MODE_PRIVATE);
        for (int i = 0; i < 1024; i++) {
            result[i] = prefs.getInt(arrayPrefKey + "_" + i, 1);
        }
    }

    /**
     * 지정 사설그룹을 출력하는 다이얼로그
     */
    public final VolumeKeyDialog showRentalGroupDialog(final Context context, ArrayList items) {
        // Checkbox list of groups with an "all" header, built on the same bean layout as
        // showBeanSelectDialog.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_select_bean);
        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ActivityDismissListener8(this, activity));

        TextView title = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        BeanListView listview = ((BeanListView) allertDialog.findViewById(R.id.listAlert));

        Button cancelBtn = (Button) allertDialog.findViewById(R.id.btnAlertCancel);
        Button okBtn = (Button) allertDialog.findViewById(R.id.btnAlertOk);

        // Maps 1-based list position to group value, shared with the row view provider and the OK
        // listener.
        final SparseIntArray selectedGroups = new SparseIntArray();

        title.setText(R.string.textmsg_group_act);
        okBtn.setText(R.string.textmsg_savexlm);
        int size = items.size();
        // The view provider also gets the item list and its size, which the header state below is
        // checked against.
        listview.setRowLayout(R.layout.appg_row_alert_select_chk,
                new PickerViewProvider(this, selectedGroups, items, size));
        Memo allGroup = new Memo();
        allGroup.name = context.getResources().getString(R.string.textmsg_all);

        // The stored flags default to 1, so when nothing has been saved every group starts
        // selected.
        int[] selectedItem = new int[1024];

        loadIntArray(context, selectedItem, "Rental_Group");
        // Clears every bean's flag first, so a flag set during an earlier display does not carry
        // over. This mutates the beans the caller passed in.
        for (Iterator itr = items.iterator(); itr.hasNext(); ) {
            Memo tempbean = (Memo) itr.next();
            tempbean.flag = 0;
        }
        int t = 1;

        for (Iterator itr = items.iterator(); itr.hasNext(); ) {
            Memo tempbean = (Memo) itr.next();
            // group is used as an index into the 1024-slot array, so group values must lie in
            // 0..1023.
            if (selectedItem[tempbean.group] > 0) {
                selectedGroups.put(t, tempbean.group);
                tempbean.flag = 1;
            }
            t++;
        }

        // The "all" header is flagged only when every bean is selected. With 3 beans, 3 selected
        // sets it to 1 and 2 selected leaves it 0.
        allGroup.flag = (selectedGroups.size() == size ? 1 : 0);
        listview.setHeaderItem(allGroup);

        listview.setItems(items);

        // The OK listener gets the position map and the items. Cancel and background get their own
        // listeners.
        okBtn.setOnClickListener(new ExclusiveSelectConfirmListener(this, selectedGroups, items, allertDialog));
        cancelBtn.setOnClickListener(new DialogDismissAltListener(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new DialogCancelAltListener(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;

    }

    /**
     * 선택 차단의 리스트형 다이얼로그를 제공 합니다.
     *
     * @param context 참조 컨텍스트
     * @param items   선택 아이템 목록
     * @return 생성된 다이얼로그
     */
    public final VolumeKeyDialog showBlockListDialog(final Context context,
                                                     JSONArray items) {
        // Block list built on the select layout, with check rows instead of radio rows.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(
                context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_select);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new ActivityDismissAltListener(this, activity));

        TextView title_MD = ((TextView) allertDialog
                .findViewById(R.id.txtAlertTitle));
        GListView list_MD = ((GListView) allertDialog
                .findViewById(R.id.listAlert));

        Button btnAlertCancel = (Button) allertDialog
                .findViewById(R.id.btnAlertCancel);
        Button btnAlertOk = (Button) allertDialog.findViewById(R.id.btnAlertOk);

        // Maps list position+1 to the JSON entry itself rather than to a number. Position 0 is the
        // header row.
        final SparseArray selectedItem = new SparseArray();
        title_MD.setText(R.string.textmsg_rejectcall);

        list_MD.setRowLayout(R.layout.appg_row_alert_select_chk, new BlockRowViewFactory(this, selectedItem));

        // The header is a synthetic JSON object whose BLOCK_LIST holds the release-rejection
        // label. It is not part of items.
        JSONObject tempJsonObject = new JSONObject();
        JsonHelper.putSafe(tempJsonObject, "BLOCK_LIST", context.getResources().getString(R.string.textmsg_releaserejection2));

        for (int o = 0; o < items.length(); o++) {

            JSONObject jobj = JsonHelper.getObjectAt(items, o);

            // An entry counts as blocked only when BLOCK_FLAG is exactly 1. A missing flag reads
            // as 0.
            if (JsonHelper.optInt(jobj, "BLOCK_FLAG", 0) == 1) {
                selectedItem.put(o + 1, jobj);
            }

        }
        // The header is flagged only when nothing is blocked. Entries with flags 0,1 give
        // {2→second entry} and a header flag of 0.
        JsonHelper.putSafe(tempJsonObject, "BLOCK_FLAG", selectedItem.size() == 0 ? 1 : 0);
        list_MD.setHeaderItem(tempJsonObject);
        list_MD.setItems(items);

        // The OK listener gets the original array and the map of blocked entries.
        btnAlertOk.setOnClickListener(new BlockConfirmClickListener(this, items, selectedItem, allertDialog));
        btnAlertCancel.setOnClickListener(new DialogDismissListener3(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new DialogCancelListener3(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;

    }

    /**
     * 주소록 전체 메뉴를 출력 합니다.
     */
    public final VolumeKeyDialog showContactMenu(final Context context, int type) {

        // Contact menu on the six-button layout.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_btns);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new AlertDismissHandler1(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        Button button4 = (Button) allertDialog.findViewById(R.id.btnAlert4);
        Button button5 = (Button) allertDialog.findViewById(R.id.btnAlert5);
        Button button6 = (Button) allertDialog.findViewById(R.id.btnAlertClose);

        title_MD.setText(R.string.textmsg_contactmenu); // 연락처

        button1.setText(R.string.textmsg_createudg); // UDG 만들기
        button2.setText(R.string.textmsg_deletesel2); // 선택삭제

        button3.setVisibility(View.GONE);
        // A label is chosen for button4, but button4 is hidden on the next line.
        if (type == 3) {
            button4.setText(R.string.textmsg_unblockvoice); // 통화차단 중일때
        } else {
            button4.setText(R.string.textmsg_blockvoice); // 통화차단
        }
        button4.setVisibility(View.GONE);
        button5.setText(R.string.textmsg_rejectcall); // 콜거부
        button6.setText(R.string.textmsg_closed); // 닫기

        // Buttons 1, 3, 4 and 5 end up hidden, so only selected-delete and close are visible.
        button1.setVisibility(View.GONE);
        button5.setVisibility(View.GONE);
        // Listeners are still attached to every button, including the hidden ones.
        button1.setOnClickListener(new OptionOneDismiss1(this, allertDialog));
        button2.setOnClickListener(new OptionTwoDismiss1(this, allertDialog));
        button3.setOnClickListener(new OptionThreeDismiss1(this, allertDialog));
        button4.setOnClickListener(new OptionFourDismiss1(this, allertDialog));
        button5.setOnClickListener(new OptionFiveDismiss1(this, allertDialog));
        button6.setOnClickListener(new DismissOnly1(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelOnly1(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;

    }

    /**
     * 연락처 정보 메뉴를 출력 합니다.
     */
    public final VolumeKeyDialog showFavoritesInfoMenu(final Context context, boolean isexist) {

        // Contact info menu on the five-button variant of the generic layout.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);
        allertDialog.setContentView(R.layout.appg_alert_btns);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new AlertDismissHandler2(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        Button button4 = (Button) allertDialog.findViewById(R.id.btnAlert4);
        Button button5 = (Button) allertDialog.findViewById(R.id.btnAlertClose);
        button4.setVisibility(View.GONE);

        title_MD.setText(R.string.textmsg_contactinfommenu); // 정보
        // isexist chooses between the release-favorite and add-favorite labels. Button2 and
        // button4 are hidden, leaving button1, delete and close.
        if (isexist) {
            button1.setText(R.string.textmsg_releasefavorites); // 즐겨찾기해제
        } else {
            button1.setText(R.string.textmsg_addtofavorites); // 즐겨찾기 추가
        }
        button2.setVisibility(View.GONE);
        button3.setText(R.string.textmsg_delete); // 삭제
        button5.setText(R.string.textmsg_closed); // 닫기

        button1.setOnClickListener(new OptionOneDismiss2(this, allertDialog));
        button2.setOnClickListener(new OptionTwoDismiss2(this, allertDialog));
        button3.setOnClickListener(new OptionThreeDismiss2(this, allertDialog));
        button5.setOnClickListener(new DismissOnly2(this, allertDialog));
        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelOnly2(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;

    }

    /**
     * Person menu: favorite toggle, delete and send call alert are all visible.
     */
    public final VolumeKeyDialog showPersonMenu(final Context context, final Person bean) {
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);
        allertDialog.setContentView(R.layout.appg_alert_btns_simple);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new AlertDismissHandler3(this, activity));

        TextView name_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertName));
        TextView phone_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertPhone));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);

        // The label follows bean.isStarred: release when starred, add otherwise.
        button1.setText((bean.isStarred ? R.string.textmsg_releasefavorites : R.string.textmsg_addtofavorites)); // 즐겨찾기 추가/해제
        button2.setText(R.string.textmsg_delete); // 삭제
        button3.setText(R.string.textmsg_sendcallalert);

        String c_num = bean.ssid;
        String trans_name = bean.name;

        // A blank name falls back to the ssid, so the name line is never left empty while an ssid
        // exists.
        if (TextUtil.isBlank(trans_name)) {
            trans_name = c_num;
        }

        phone_MD.setText(c_num);
        name_MD.setText(trans_name);

        button1.setOnClickListener(new OptionOneDismiss3(this, allertDialog));
        button2.setOnClickListener(new OptionTwoDismiss3(this, allertDialog));
        button3.setOnClickListener(new OptionThreeDismiss3(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelOnly3(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * 즐겨찾기 전체 메뉴를 출력 합니다.
     */
    public final VolumeKeyDialog showFavoritesMenu(final Context context, int type) {

        // Favorites menu: add, release and close stay visible.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_btns);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new AlertDismissHandler4(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        Button button4 = (Button) allertDialog.findViewById(R.id.btnAlert4);
        Button button5 = (Button) allertDialog.findViewById(R.id.btnAlert5);
        Button button6 = (Button) allertDialog.findViewById(R.id.btnAlertClose);

        title_MD.setText(R.string.textmsg_favoritesmenu); // 즐겨찾기
        button1.setText(R.string.textmsg_addtofavorites); // 즐겨찾기추가
        button2.setText(R.string.textmsg_releasefavorites); // 즐겨찾기해제
        button3.setVisibility(View.GONE);

        // A label is chosen for button4, but button4 is then hidden. Button5 is labelled and
        // hidden as well.
        if (type == 3) {
            button4.setText(R.string.textmsg_unblockvoice); // 통화차단 중일때
        } else {
            button4.setText(R.string.textmsg_blockvoice); // 통화차단
        }
        button4.setVisibility(View.GONE);

        button5.setText(R.string.textmsg_rejectcall); // 콜거부

        button6.setText(R.string.textmsg_closed); // 닫기
        button5.setVisibility(View.GONE);

        // Each option button gets its own listener, whether visible or not.
        button1.setOnClickListener(new OptionOneDismiss4(this, allertDialog));
        button2.setOnClickListener(new OptionTwoDismiss4(this, allertDialog));
        button3.setOnClickListener(new OptionThreeDismiss4(this, allertDialog));
        button4.setOnClickListener(new OptionFourDismiss2(this, allertDialog));
        button5.setOnClickListener(new OptionFiveDismiss2(this, allertDialog));
        button6.setOnClickListener(new DismissOnly3(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelOnly5(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;

    }

    /**
     * 스타 멤버를 해지하기 위한 메뉴를 출력 합니다.
     */
    public final VolumeKeyDialog showFavoriteReleaseMenu(final Context context, final Person bean) {

        // Only the release-favorite button and the background tap remain active.
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_btns_simple);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new AlertDismissHandler6(this, activity));

        TextView name_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertName));
        TextView phone_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertPhone));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        button2.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);

        button1.setText(R.string.textmsg_releasefavorites); // 즐겨찾기 해제
        String c_num = bean.ssid;
        String trans_name = bean.name;

        // The name falls back to the ssid when blank, as in showPersonMenu.
        if (TextUtil.isBlank(trans_name)) {
            trans_name = c_num;
        }

        phone_MD.setText(c_num);
        name_MD.setText(trans_name);

        button1.setOnClickListener(new OptionOneDismiss5(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelOnly6(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * Call menu: send call alert and close are always shown. Create contact is shown only when
     * isexist is false.
     */
    public final VolumeKeyDialog showCallMenu(final Context context, boolean isexist) {
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_btns);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new AlertDismissHandler7(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        Button button4 = (Button) allertDialog.findViewById(R.id.btnAlert4);
        Button button5 = (Button) allertDialog.findViewById(R.id.btnAlertClose);
        button3.setVisibility(View.GONE);
        button4.setVisibility(View.GONE);

        title_MD.setText(R.string.textmsg_callmenu);
        button1.setText(R.string.textmsg_sendcallalert);
        button2.setText(R.string.textmsg_createcontact);
        button5.setText(R.string.textmsg_closed); // 닫기

        // An existing contact hides create contact, so true leaves only send alert and close.
        if (!isexist) {
            button2.setVisibility(View.VISIBLE);
        } else {
            button2.setVisibility(View.GONE);
        }

        button1.setOnClickListener(new OptionOneDismiss6(this, allertDialog));
        button2.setOnClickListener(new OptionTwoDismiss5(this, allertDialog));
        button5.setOnClickListener(new DismissOnly4(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelOnly7(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * Call menu whose single action button shows the caller's text.
     */
    public final VolumeKeyDialog showCallMenuWithText(final Context context, String toptext) {
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);
        allertDialog.setCancelable(true);

        allertDialog.setContentView(R.layout.appg_alert_btns);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new AlertDismissHandler9(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        Button button4 = (Button) allertDialog.findViewById(R.id.btnAlert4);
        Button button5 = (Button) allertDialog.findViewById(R.id.btnAlertClose);
        // Buttons 2 to 4 are hidden, yet button2 still gets a listener below.
        button2.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);
        button4.setVisibility(View.GONE);

        title_MD.setText(R.string.textmsg_callmenu);
        button1.setText(toptext);
        button5.setText(R.string.textmsg_closed); // 닫기

        button1.setOnClickListener(new OptionOneDismiss7(this, allertDialog));
        button2.setOnClickListener(new OptionTwoDismiss6(this, allertDialog));
        button5.setOnClickListener(new DismissOnly5(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new CancelOnly8(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * Status menu for a PTT connection with a single connect action and a close button.
     */
    public final VolumeKeyDialog showPttConnectionMenu(final Context context, final Memo bean, int callFlag, final String statusMessage) {
        final VolumeKeyDialog allertDialog = new VolumeKeyDialog(context, R.style.AppThemeTranslucent);

        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach windows behind it.
        // FLAG_NOT_FOCUSABLE keeps the dialog from taking input focus, so key events and the soft
        // keyboard stay with the window below.
        allertDialog.getWindow().addFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL);
        allertDialog.getWindow().addFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
        allertDialog.setCancelable(true);
        allertDialog.setContentView(R.layout.appg_alert_btns);

        final Activity activity = (Activity) context;
        allertDialog.setOnDismissListener(new AlertDismissHandler10(this, activity));

        TextView title_MD = ((TextView) allertDialog.findViewById(R.id.txtAlertTitle));
        Button button1 = (Button) allertDialog.findViewById(R.id.btnAlert1);
        Button button2 = (Button) allertDialog.findViewById(R.id.btnAlert2);
        Button button3 = (Button) allertDialog.findViewById(R.id.btnAlert3);
        Button button4 = (Button) allertDialog.findViewById(R.id.btnAlert4);
        Button button5 = (Button) allertDialog.findViewById(R.id.btnAlertClose);

        button2.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);
        button4.setVisibility(View.GONE);

        String ssid = bean.ssid;
        String title = bean.name;
        // A blank name falls back to the ssid for the title.
        if (TextUtil.isBlank(title)) {
            title = ssid;
        }
        // callFlag 3 colours the title red. Any other value keeps the layout's colour.
        if (callFlag == 3) {
            title_MD.setTextColor(Color.RED);
        }
        // The title spans two lines: the name (or ssid), a line break, then statusMessage.
        title_MD.setText(title + "\n" + statusMessage);
        button1.setText(R.string.textmsg_pttconnection);
        button5.setText(R.string.textmsg_closed);

        // The connect and close buttons and the background each get their own listener.
        button1.setOnClickListener(new OptionOneDismiss8(this, allertDialog));

        button5.setOnClickListener(new DialogDismissListener(this, allertDialog));

        allertDialog.findViewById(R.id.baseAlert).setOnClickListener(new DialogCancelListener(this, allertDialog));

        applyOrientation(activity);
        allertDialog.show();
        AtvBase.sLastCode++;
        return allertDialog;
    }

    /**
     * 다이얼로그가 떠 있는 동안 현재 화면 방향으로 고정 합니다.
     */
    public static void applyOrientation(Activity activity) {
        // Reads the current rotation and the display size in pixels. Comparing them tells portrait
        // from landscape even on devices whose natural orientation is landscape.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;

        // Traces: rotation 0 at 1080x1920 gives portrait; rotation 90 at 1920x1080 breaks to
        // landscape; rotation 90 at 1080x1920 gives reverse portrait; rotation 180 at 1920x1080
        // gives reverse landscape; rotation 270 at 1080x1920 gives portrait.
        switch (rotation) {
            case Surface.ROTATION_90:
                if (width <= height) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    return;
                }
                break;
            case Surface.ROTATION_180:
                if (height > width) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    return;
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                return;
            case Surface.ROTATION_270:
                if (width > height) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    return;
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            default:
                if (height > width) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
                break;
        }
        // Reached only from rotation 90 when the width exceeds the height, or from rotation 0 when
        // the height does not exceed the width (a square display included).
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 열린 다이얼로그가 모두 닫히면 설정된 화면 방향으로 되돌립니다.
     */
    public static void restoreOrientation(Activity activity) {
        // The saved orientation is read from the same private preferences file the show methods
        // use.
        SharedPreferences prefs = activity.getSharedPreferences("PTalk_preferences", Activity.MODE_PRIVATE);
        // Decrements before checking. With two dialogs open, the first call leaves 1 and keeps the
        // lock, and the second brings it to 0 and restores the orientation.
        AtvBase.sLastCode--;
        if (AtvBase.sLastCode == 0) {
            // The stored value is a string holding an ActivityInfo orientation constant. The
            // default "1" is SCREEN_ORIENTATION_PORTRAIT. A non-numeric string makes parseInt
            // throw NumberFormatException.
            int ori = Integer.parseInt(prefs.getString("screenOrientation", "1"));
            activity.setRequestedOrientation(ori);
        }
    }
}

/*
 * Fills the app information screen with the app version, last install or update date, stored user
 * id, device phone number, formatted own ssid, and a service list built from a PtalkApi capability
 * mask. The view fields are looked up in setupListeners and written in setupData and setupState,
 * so both depend on it having run first. setupState also creates a firmware handler and wires the
 * back and update buttons.
 */
package com.brilanix.appg.atv.setting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.KeyboardUtil;
import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.PttService;

import java.io.File;
import java.util.Date;

public class AtvInfo extends AtvBase {
    /**
     * These view references stay null until setupListeners assigns them from the inflated layout.
     */
    private TextView versionText = null;
    private Button versionUpdate = null;
    private TextView updateDateText = null;
    private TextView userIdText = null;
    private TextView ssidText = null;
    private TextView phoneText = null;
    private ImageView img = null;
    private TextView serviceList = null;

    private int simState = TelephonyManager.SIM_STATE_UNKNOWN;
    /**
     * Stays null if the telephony lookup below throws, and in that case is shown as is.
     */
    private String phoneStr = null;

    /**
     * 어플리케이션 업데이트 날짜를 리턴한다.
     *
     * @return 어플리케이션 업데이트 날짜 값
     */
    public static long getAppLastUpdateTime(Context context) {
        // SDK_INT above 8 means API 9 or later, where PackageInfo.lastUpdateTime exists; earlier
        // versions fall back to the APK file's modification time. Both paths return 0 when the
        // package can't be found.
        if (Build.VERSION.SDK_INT > 8) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return pi.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        } else {
            // API 8 이하에서는 수동으로 값을 얻어옴
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                String appFile = ai.sourceDir;

                // File.lastModified also yields 0 when the APK file can't be read.
                return new File(appFile).lastModified();
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }
    }

    @Override
    protected final void setupViews(){
        inflatePanel(R.layout.appg_atv_setting_info);
    }

    @Override
    protected final void setupListeners(){
        this.versionText = (TextView) this.findViewById(R.id.txtVersion);
        this.versionUpdate = (Button) this.findViewById(R.id.btnUpdate);
        this.updateDateText = (TextView) this.findViewById(R.id.txtUpdateDT);
        this.userIdText = (TextView) this.findViewById(R.id.txtUserId);
        this.ssidText = (TextView) this.findViewById(R.id.txtMySSID);
        this.phoneText = (TextView) this.findViewById(R.id.txtMyPHONE);
        this.serviceList = (TextView) this.findViewById(R.id.txtService_1);
        this.img = (ImageView) this.findViewById(R.id.imgKTLogo);
    }

    @Override
    protected final void setupData(){
        this.sPrefs = this.getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
        this.topLeftButton.setVisibility(View.VISIBLE);
        this.topTitle.setText(R.string.textmsg_inform);

        // 버전
        String appVersion = KeyboardUtil.getAppVersion(this);
        this.versionText.setText("APP Version " + appVersion);

        // 갱신일자
        long upt = getAppLastUpdateTime(this);
        // Formats the millisecond timestamp in the device time zone, so a 0 from a failed lookup
        // shows the epoch date rather than an error.
        String dtt = DateFormat.format("yyyy/MM/dd", new Date(upt)).toString();
        this.updateDateText.setText(dtt);

        // ID
        this.userIdText.setText(this.sPrefs.getString("UserId", ""));

        // 내 전화번호
        try {
            // Any exception here is printed and leaves phoneStr null, for example a null line
            // number or one shorter than 10 characters, which makes substring throw.
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String phoneNumber = telephonyManager.getLine1Number();
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                this.phoneStr = this.getResources().getString(R.string.textmsg_NoUSIMcard);
            } else {
                // Keeps the last 10 characters and prefixes a 0. For example, "+821012345678"
                // keeps "1012345678" and becomes "01012345678" before locale formatting.
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10, phoneNumber.length());
                phoneNumber = "0" + phoneNumber;
                phoneStr = PhoneNumberUtils.formatNumber(phoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // SSID
        String mySsid = "" + PttService.formatId(PttService.mySsid);
        this.ssidText.setText(mySsid);
        this.phoneText.setText(this.phoneStr);
    }

    @Override
    protected final void setupState() {
        // Looper.myLooper() ties the handler to the thread running setupState.
        this.handler = new FirmwareHandler(this, Looper.myLooper());
        // The result is treated as a bit mask, and each set bit below appends one service name
        // plus a newline. Names follow the order of the checks, not bit value, so a mask of 0x06
        // (0x02|0x04) lists the udg string first, then the emer string.
        int platformCaps = PtalkApi.PtalkApiCmd(0x3f, null, 0);

        String serviceText = "";
        if((platformCaps & 0x02) != 0) serviceText += this.getString(R.string.svc_udg) + "\n";
        if((platformCaps & 0x08) != 0) serviceText += this.getString(R.string.svc_mgrs) + "\n";
        if((platformCaps & 0x2000) != 0) serviceText += this.getString(R.string.svc_enc) + "\n";
        if((platformCaps & 0x0800) != 0) serviceText += this.getString(R.string.svc_cross_bunch) + "\n";
        if((platformCaps & 0x1000) != 0) serviceText += this.getString(R.string.svc_hd_voice) + "\n";
        if((platformCaps & 0x4000) != 0) serviceText += this.getString(R.string.svc_recv_send) + "\n";
        if((platformCaps & 0x04) != 0) serviceText += this.getString(R.string.svc_emer) + "\n";
        if((platformCaps & 0x8000) != 0) serviceText += this.getString(R.string.svc_record) + "\n";

        // A mask with none of the checked bits leaves the list empty; otherwise the text ends with
        // a trailing newline.
        this.serviceList.setText(serviceText);

        // 호출부분
        this.topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        this.versionUpdate.setOnClickListener(new FirmwareDownloadClickListener(this));
    }

}

/*
 * Main call-history screen that lists records grouped by day. Each row gets a direction and
 * call-type icon, a merged-count badge and a contact name from AtvMain's cache. loadHistory runs a
 * HistoryLoaderTask on a new thread unless one is still running, and onHistoryLoaded clears that
 * marker so the next load can start. Loads are triggered from setupData, onStart and onResume. Row
 * listeners, the menu callbacks and FrgMainHistoryHandler call back into this activity.
 * historyArray holds JSON entries whose presence updatePresence edits, and pendingKey is cleared
 * by onAlertStatusUpdated.
 */
package com.brilanix.appg.atv.history;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.atv.holder.CountDateHolder;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanListView;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgMainHistory extends AtvBase implements BeanViewFactory {

    BeanListView listView = null;
    /**
     * Raw offset of the default time zone in milliseconds, used to turn UTC times into local day
     * numbers in getView.
     */
    private int timeZoneOffset = 0;
    /**
     * Only Korean gets today and yesterday labels; every other language shows the plain date.
     */
    private boolean isKorean = false;

    SharedPreferences preferences = null;
    /**
     * Preselected entry of the filter dialog; setupData resets it to 0.
     */
    int selectedLogIndex = 0;
    /**
     * Non-null while a load is running; loadHistory uses it to avoid starting a second thread.
     */
    HistoryLoaderTask loaderTask = null;
    JSONArray historyArray = null;

    Dialog dialog = null;
    String pendingKey = null;

    private TextView dialView = null;
    private TextView settingView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getRawOffset excludes daylight saving, so during summer time in zones that have it, the
        // day boundaries below are off by that shift.
        timeZoneOffset = TimeZone.getDefault().getRawOffset();

        String lang = getResources().getConfiguration().locale.getLanguage();
        if (lang.equals("ko")) {
            isKorean = true;
        }
        else isKorean = false;

        topTitle.setText(R.string.textmsg_history);
    }

    @Override
    protected final void setupViews() {
        inflatePanel(R.layout.appg_frg_main_history);
    }

    @Override
    protected final void setupListeners() {
        listView = (BeanListView) findViewById(R.id.list);

        dialView = (TextView) findViewById(R.id.btnDial);
        settingView = (TextView) findViewById(R.id.btnBottomSetting);

        // The extra top-right button is shown only when deviceType is 0, and its click opens the
        // history menu.
        if (PttService.deviceType == 0) {
            topRightButton4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void setupData() {
        listView.setRowLayout(R.layout.appg_row_history, this);
        preferences = getSharedPreferences("PTalk_preferences", MODE_PRIVATE);
        selectedLogIndex = 0;

        loadHistory();
    }

    @Override
    protected final void setupState() {
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        // The handler is bound to the looper of the thread running setupState.
        handler = new FrgMainHistoryHandler(this, Looper.myLooper());


        dialView.setOnClickListener(new CallButtonClickListener(this));
        settingView.setOnClickListener(new HistoryMainScreenClickListener(this));
        topRightButton4.setOnClickListener(new HistoryMenuButtonListener(this));

    }

    @Override
    public final View getView(BeanListAdapter adapter, int position, View view) {
        HistoryRecord curr = (HistoryRecord) adapter.getItem(position);
        HistoryRecord prev = (HistoryRecord) adapter.getBeanItem(position);

        CountDateHolder holder = (CountDateHolder) view.getTag();

        if (holder == null) {
            holder = new CountDateHolder(view);
            view.setTag(holder);
        }

        // The holder is created before this check, so a null record still leaves a tagged view
        // behind but returns null.
        if (curr == null) {
            return null;
        }

        // Both dates go through the caching formatDate below; a missing neighbour yields a fixed
        // string, so the first row normally gets a header.
        String currDate = formatDate(curr);
        String prevDate = formatDate(prev);


        // 오늘, 어제 표시는 한국어만
        if (currDate.equals(prevDate)) {
            holder.sectionText.setVisibility(View.GONE);
        }
        else {
            holder.sectionText.setVisibility(View.VISIBLE);
            if (isKorean) {
                // Both times are shifted to local time and divided by one day in milliseconds,
                // giving whole day numbers. For example, if today is day 20000 and the record is
                // on day 19999, diff is 1 and the label reads yesterday.
                long todate = System.currentTimeMillis() + timeZoneOffset;
                long todate2 = todate / 86400000; // 하루 millisecond 값

                long fromdate = curr.startTime + timeZoneOffset;
                long fromdate2 = fromdate / 86400000;

                long diff = todate2 - fromdate2;

                if (diff == 0) holder.sectionText.setText(R.string.textmsg_today);
                else if (diff == 1) holder.sectionText.setText(R.string.textmsg_yesterday);
                else holder.sectionText.setText(currDate);
            }
            else holder.sectionText.setText(currDate);
        }

        // mergedCount counts extra records folded into this row. The badge appears only when it is
        // above 0 and shows the total, so 2 merged records display "(3)".
        int n = curr.mergedCount;
        String dateString = TextUtil.formatDate(curr.startTime, "a h:mm");
        int callType = curr.callType;
        int status = curr.type;

        String ssid = curr.ssid;
        int statusImage = R.drawable.color_empty;

        // The icon depends on both status and callType. Combinations not listed below, such as
        // status 1 with callType 5, keep the empty drawable.
        if (status == 1) { // 발신
            if(callType == 1){
                statusImage = R.drawable.ic_pri_send;
            }
            else if(callType == 2 || callType == 3 ){
                statusImage = R.drawable.ic_pdg_send;
            }
            else if(callType == 4){
                statusImage = R.drawable.ic_udg_send;
            }
        } else if (status == 2) { // 수신
            if(callType == 1){
                statusImage = R.drawable.ic_pri_receive;
            }
            else if(callType == 2 || callType == 3 ){
                statusImage = R.drawable.ic_pdg_receive;
            }
            else if(callType == 4){
                statusImage = R.drawable.ic_udg_receive;
            }
        } else if (status == 5) { // 미수신
            if(callType == 1){
                statusImage = R.drawable.ic_pri_none;
            }
            else if(callType == 2 || callType == 3 ){
                statusImage = R.drawable.ic_pdg_none;
            }
            else if(callType == 4){
                statusImage = R.drawable.ic_udg_none;
            }
        } else if (status == 3) {
            statusImage = R.drawable.ic_callalert_receive;
        } else if (status == 4) {
            statusImage = R.drawable.ic_callalert_send;
        }

        // ssid 표출부분 - 연락처 이름 찾기

        String displayName = null;

        Person c = ((AtvMain)sActivity).findCachedItem(ssid);
        new StringBuilder("displayInfo : ").append(c);
        DebugLog.debug();

        if (c != null) {
            displayName = c.name;
        }

        // Visibility alone hides the badge; the text is still set to "(1)" when nothing is merged.
        holder.countText.setVisibility(n > 0? View.VISIBLE: View.GONE);
        holder.countText.setText("(" + (n + 1) + ")");


        holder.dateText.setCompoundDrawablesWithIntrinsicBounds(0, statusImage, 0, 0);

        String orgSsid;
        // Unlike the edit screen, only the second "##" part is looked up. The bracketed count is
        // the full part count, so "x##101##102" shows [3].
        if (callType == 4) { // 구동
            String mSsid = ssid;
            orgSsid = "";
            String udgs = curr.udgs;
            String []arr = udgs.split("##");

            //if wrong ssid, the name data is null. display number.
            if (TextUtil.isBlank(displayName) && arr.length > 1) {
                mSsid  = PttService.formatIdShort(PttService.parseId(arr[1])); // Ssid로 변경
                Person ct = ((AtvMain)sActivity).findCachedItem(mSsid); // 연락처 검색
                if (ct != null) {
                    displayName = ct.name; // 이름을 따로 저장 (표출용)
                    orgSsid = ct.ssid; // Ssid 저장
                }
            }

            if (TextUtil.isBlank(displayName)) {
                if (arr.length > 1) displayName = arr[1];
                else displayName = getResources().getString(R.string.textmsg_noinfom);
            }

            // 주소록에 없다면 Ssid 표출
            if (TextUtil.isBlank(orgSsid)) {
                if (arr.length > 1) orgSsid = arr[1];
                else orgSsid = getResources().getString(R.string.textmsg_noinfom);
            }

            // 그룹 소속원 수 표출
            holder.nameText.setText(displayName);
            holder.phoneText.setText(orgSsid+" ["+arr.length+"]");
        } else { // 개별 콜

            if (TextUtil.isBlank(displayName)) {
                displayName = ssid;
            }
            holder.nameText.setText(displayName);
            holder.phoneText.setText(ssid);
            // For individual calls the SSID is passed on as orgSsid, so the detail and per-user
            // listeners get the same value shown in the row.
            orgSsid = ssid;
        }

        holder.dateText.setText(dateString);

        // Each tap target gets its own listener built from this row's record, name and SSIDs, so
        // recycled views never act on a previous record.
        holder.statusImage.setOnClickListener(new HistoryCallClickListener( this,callType, ssid,curr));

        holder.statusImage.setOnLongClickListener(new HistoryItemLongClickListener(this, callType, c, curr, ssid));
        holder.moreButton.setOnClickListener(new HistoryForUserClickListener(this, curr, callType, displayName, orgSsid, ssid));
        holder.baseRow.setOnClickListener(new HistoryDetailClickListener(this, curr, callType, displayName, orgSsid));

        return view;
    }

    /**
     * Caches the formatted day in the record's extra field, so each record is formatted only once
     * while it stays in memory. A null record gives a fixed date that no real neighbour is
     * expected to match.
     */
    private static String formatDate(HistoryRecord hr) {
        if (hr == null) {
            return "1970/01/01";
        }

        if (hr.extra.isEmpty()) {
            hr.extra = TextUtil.formatDate(hr.startTime, "yyyy/MM/dd");
        }

        return hr.extra;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadHistory();
    }

    /**
     * Returns without loading if the activity, the list or the contact database is not ready yet,
     * or if a load is already running.
     */
    public final void loadHistory() {
        if (sActivity == null) {
            return;
        }

        if (listView == null) {
            return;
        }

        if (contactDb == null) {
            return;
        }

        // 이미 로딩 중이면 다시 시작하지 않음
        if (loaderTask != null) {
            return;
        }

        loaderTask = new HistoryLoaderTask(this);
        new Thread(loaderTask).start();
    }

    // 로딩이 끝나면 다음 로딩을 허용
    final void onHistoryLoaded() {
        loaderTask = null;
    }

    // 118 결과를 한 번 처리한 뒤 대기 키를 해제
    final void onAlertStatusUpdated() {
        pendingKey = null;
    }

    @Override
    protected final boolean handleMenuKey() {
        AlertDialogHelper optionsDialog = new AlertDialogHelper();
        optionsDialog.setListener(new HistoryOptionsCallback(this));
        optionsDialog.showHistoryMenu(this,((AtvMain) sActivity).primaryPttSlot);

        return true;
    }

    @Override
    protected void onResume() {
        loadHistory();
        super.onResume();
    }

    // 이력 목록에서 해당 ssid 항목의 presence 값 갱신
    final void updatePresence(long id, int presence) {
        for (int i = 1; i < historyArray.length(); i++) {
            JSONObject object = null;
            try {
                object = historyArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (object != null) {
                long objectId = 0L;
                try {
                    objectId = PttService.parseId(object.getString("ssid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (objectId == id) {
                    JsonHelper.putSafe(object, "presence", Integer.valueOf(presence));
                    return;
                }
            }
        }
    }

    // 통화 유형별 보기 선택 Dialog
    final void showLogFilterDialog() {
        // Builds five choices whose values are "0" through "4", taking their titles from
        // entries_showLogs in order. The choice is returned to HistoryValueCallback with
        // selectedLogIndex preselected.
        JSONArray array = new JSONArray();
        String[] entries = getResources().getStringArray(R.array.entries_showLogs);
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[0] + "\",\"value\":\"0\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[1] + "\",\"value\":\"1\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[2] + "\",\"value\":\"2\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[3] + "\",\"value\":\"3\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[4] + "\",\"value\":\"4\"}"));
        AlertDialogHelper filterDialog = new AlertDialogHelper();
        filterDialog.setListener(new HistoryValueCallback(this));
        filterDialog.showSelectDialog(this, getResources().getString(R.string.textmsg_viewbycall), selectedLogIndex, true,
                "title", array);
    }
}

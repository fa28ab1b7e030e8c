/*
 * Shows the call history for one conversation partner, which can be a person, a group or a UDG,
 * chosen by the type, ssid, id-set and udgs intent extras. canStart checks the extras. setupData
 * works out the today and yesterday date strings and calls bindContent, which loads the history
 * rows and sets up the title, name and action buttons for the type. getView draws each row with a
 * date header, a direction icon, the start time and the duration, and attaches a playback
 * listener. playRecording sets audio routing and volume from PttService's static settings, plays
 * the file with a progress dialog, and restoreVolume puts back the audio state saved before
 * playback.
 */
package com.brilanix.appg.atv.history;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.holder.StatusRowHolder;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.util.TitledToast;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanListView;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BeanViewFactory so that listView, once given this object in setupData, calls getView
 * to fill each history row.
 */
public class AtvHistoryDetail extends AtvBase implements BeanViewFactory {

    /**
     * A new dialog is made on each playRecording call, and keyListener is attached to it there.
     */
    ProgressDialog progressDialog = null;
    DialogInterface.OnKeyListener keyListener = new AtvHistoryDetailKeyListener(this);

    private TextView titleView = null; // 채팅명/전화번호/그룹명
    private TextView nameView = null; // 채팅 대상 이름(상대방/그룹)
    private LinearLayout actionLayout = null; // 동작(연락처 생성/보기, 그룹 추가/열기)
    private LinearLayout baseButtons = null; //베이스 버튼들 (PTT, 착신알림 뭐...)
    private LinearLayout pttLayout = null; // PTT 버튼
    private LinearLayout callAlertLayout = null; // 착신알림 버튼
    private LinearLayout udgLayout = null; // udg 정보
    private BeanListView listView = null; // 히스토리 로그 리스트
    private LinearLayout moreLayout = null; // more icon/bg

    ContactDatabase contactManager = null;
    Dialog dialog = null;
    Person contact = null;
    JSONArray members = null;
    Dialog popupDialog = null;
    /**
     * bindContent treats 1 as a person, 2 and 3 as a group and 4 as a UDG; canStart rejects the
     * default of -1.
     */
    int type = -1; // History CallType
    String ssid = "";
    /**
     * Passed unchanged to HistoryDatabase.loadByIds to pick the rows shown in the list.
     */
    String idSet = null;
    /**
     * Appended to ssid to form the call target for type 4 in dispatchKeyEvent, and used as the
     * member string when no memo is registered for the UDG.
     */
    String udgs = null;
    /**
     * Kept in the same "yyyy/MM/dd" form that getView gives each row's date, so a plain string
     * compare decides the Today and Yesterday labels.
     */
    private String today = "";
    private String yesterday = "";

    boolean dataReady;
    TitledToast toaster = null;

    MediaPlayer mediaPlayer;
    /**
     * Static, so it is shared by every instance. It is set true just before playback starts and
     * cleared in restoreVolume.
     */
    public static boolean playing = false;// 녹음 음성 출력 중일 때는 true

    @Override
    protected final boolean canStart() {
        getIntent();
        DebugLog.trace();

        type = getIntent().getIntExtra("EXTRAS_TYPE",-1);
        ssid = getIntent().getStringExtra("EXTRAS_SSID");
        idSet = getIntent().getStringExtra("EXTRAS_ID_SET");
        udgs = getIntent().getStringExtra("EXTRAS_UDGS");

        // Start needs a positive type and a non-blank ssid. A missing type extra reads as -1 and
        // fails the check.
        return type > 0 && !TextUtil.isBlank(ssid);
    }

    @Override
    protected final void setupViews() {
        inflatePanel(R.layout.appg_atv_history_detail);
    }

    @Override
    protected final void setupListeners() {
        // 초기화
        titleView = (TextView) findViewById(R.id.txtTitleName);
        nameView = (TextView) findViewById(R.id.txtName); // 채팅 대상 이름(상대방/그룹)
        actionLayout = (LinearLayout) findViewById(R.id.btn1); // 액션 버튼 테두리
        baseButtons = (LinearLayout) findViewById(R.id.baseBtns);
        pttLayout = (LinearLayout) findViewById(R.id.btnPTT);
        callAlertLayout = (LinearLayout) findViewById(R.id.btnCallAlert);
        udgLayout = (LinearLayout) findViewById(R.id.btnUDG);
        listView = (BeanListView) findViewById(R.id.list); // 히스토리 로그 리스트
        moreLayout = (LinearLayout) findViewById(R.id.btnMore); // more icon/bg
    }

    @Override
    protected final void setupData() {
        topLeftButton.setVisibility(View.VISIBLE);
        topRightButton1.setVisibility(View.VISIBLE);
        topRightButton1.setImageResource(R.drawable.s_btn_top_menu);

        contactManager = ContactDatabase.getInstance(this);

        // 오늘/어제 날짜를 미리 설정한다.
        Calendar cal = Calendar.getInstance(Locale.KOREA);
        today = TextUtil.formatDate(cal, "yyyy/MM/dd");
        // Calendar.add rolls over month and year, so on the first of a month yesterday becomes the
        // last day of the previous month.
        cal.add(Calendar.DATE, -1);
        yesterday = TextUtil.formatDate(cal, "yyyy/MM/dd");

        listView.setRowLayout(R.layout.appg_row_contact_detail, this);

        sPrefs = getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);

        // Cleared before binding. It is not set to true anywhere in this class.
        dataReady = false;
        bindContent();
    }

    private void bindContent() {
        topTitle.setText(R.string.textmsg_history);
        listView.clearItems();
        // The list is cleared first so a rebind from onActivityResult replaces the rows instead of
        // adding to them.
        listView.setItems(HistoryDatabase.getInstance(this).loadByIds(idSet));

        // Types 1 to 4 each fill in the header. Any other type gets only the title and the list,
        // and the header views keep their layout defaults.
        switch (this.type) {
            case 1: // 개인
                bindContact();
                return;
            case 2: // 그룹
            case 3:
                bindGroup();
                return;
            case 4: // UDG
                bindUdg();
                break;
            default:
                break;
        }
    }

    private void bindUdg() {
        ImageView imgView;
        TextView txtView;
        actionLayout.setVisibility(View.VISIBLE);
        baseButtons.setVisibility(View.VISIBLE);
        pttLayout.setVisibility(View.VISIBLE);
        udgLayout.setVisibility(View.VISIBLE);

        // The result is dereferenced without a null check. An id below zero marks a UDG that is
        // not saved.
        Memo memo = contactManager.findMemoBySsid(ssid);

        String udgName = memo.name;
        String groupSsid = memo.ssid;
        String users = memo.udgs;

        // For an unsaved UDG, the members and group ssid come from the intent instead of the memo,
        // and the action button offers to add the group rather than open it.
        if (memo.id < 0) {
            users = udgs;
            groupSsid = ssid;

            txtView = (TextView) actionLayout.findViewById(R.id.txt);
            txtView.setText(R.string.textmsg_add_udg_group); // 그룹 추가하기
        } else {
            txtView = (TextView) actionLayout.findViewById(R.id.txt);
            txtView.setText(R.string.textmsg_viewudg1); // 그룹 열기
        }
        // The call key is the group ssid followed by the member string. udgUsers below is the same
        // value, handed to the action listener.
        final String chatSsid = groupSsid + users;

        // Own number is appended before splitting on "##". Java's split keeps a leading empty
        // piece but drops trailing ones. For example, "##A##B" plus "##me" gives ["", "A", "B",
        // "me"], and the count shown is length-1, here 3.
        String[] array = (users + "##" + formatSsid(sMySsid)).split("##");
        String name = "";

        // With no saved group name, the first member is shown unless a contact with the same
        // member string exists. Then that contact's name is used, or its ssid if the name is
        // blank.
        if (TextUtil.isBlank(udgName)) {
            titleView.setText(R.string.textmsg_callnumber);
            if (array.length > 1) {
                name = array[1];
                // 친구리스트에 동일 udg 있는지 검색, 있으면 이름으로
                Person p = contactManager.findPersonByUdgs(users);
                if (p.id >= 0) { // 등록된 그룹이 있으면
                    name = p.name;
                    if (TextUtil.isBlank(udgName)) {
                        if (TextUtil.isBlank(name)) {
                            name = p.ssid;
                        } else {
                            titleView.setText(R.string.textmsg_groupname);
                        }
                    }
                }
            }
        } else {
            titleView.setText(R.string.textmsg_groupname);
            name = udgName;
        }
        nameView.setText(name);

        // Appended after setText so the count follows the name in blue at 15dip (AbsoluteSizeSpan
        // with dip=true).
        SpannableString numString = new SpannableString(" [" + (array.length-1) + "]");
        numString.setSpan(new ForegroundColorSpan(0xff0080cb), 0, numString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numString.setSpan(new AbsoluteSizeSpan(15, true), 0, numString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        nameView.append(numString);

        imgView = (ImageView) actionLayout.findViewById(R.id.img);
        imgView.setImageResource(R.drawable.btn_ic_udg1); // 그룹 아이콘

        final String udgUsers = groupSsid + users;

        actionLayout.setOnClickListener(new GroupAddOrOpenListener(AtvHistoryDetail.this, memo, users, udgUsers));

        // The send-packet listener gets the split member array, including the own-number entry
        // added above.
        udgLayout.setOnClickListener(new SendPacketListener(AtvHistoryDetail.this, array));

        pttLayout.setOnClickListener(new UdgPttClickListener(AtvHistoryDetail.this, chatSsid));
    }

    private void bindGroup() {
        String name = null;
        String groupName = null;
        Memo memo = contactManager.findMemoBySsid(ssid);

        groupName = memo.name;
        name = memo.ssid;

        ImageView imgView = null;
        TextView txtView = null;
        udgLayout.setVisibility(View.GONE);

        // With no saved group name, the raw ssid from the memo is shown and the title reads as a
        // call number.
        if (TextUtil.isBlank(groupName)) {
            titleView.setText(R.string.textmsg_callnumber);
            groupName = name;
        } else {
            titleView.setText(R.string.textmsg_groupname);
        }

        nameView.setText(groupName);

        baseButtons.setVisibility(View.VISIBLE);
        pttLayout.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);

        imgView = (ImageView) actionLayout.findViewById(R.id.img);
        imgView.setImageResource(R.drawable.btn_ic_group); // 그룹 아이콘

        txtView = (TextView) actionLayout.findViewById(R.id.txt);
        txtView.setText(R.string.textmsg_viewgroup); // 그룹 열기
        // The open action gets the memo's ssid, not the ssid from the intent.
        actionLayout.setOnClickListener(new GroupOpenListener(AtvHistoryDetail.this, name));
        pttLayout.setOnClickListener(new GroupPttClickListener(AtvHistoryDetail.this));
    }

    private void bindContact() {
        TextView txtView = null;
        ImageView imgView = null;

        // A lookup miss comes back as a Person with a negative id, not as null.
        contact = contactManager.findPersonBySsid(ssid); // 전화번호 기준으로 연락처정보를 불러온다.
        // Both branches show the same buttons and differ only in the title, the name text and the
        // create or view label. The same three listeners are attached after the branch either way.
        if (contact.id < 0) { //연락처에 없는 번호인 경우.
            titleView.setText(R.string.textmsg_callnumber);
            nameView.setText(ssid);

            // 버튼 처리, 연락처 생성하기 커맨드로 설정한다.
            actionLayout.setVisibility(View.VISIBLE);
            imgView = (ImageView) actionLayout.findViewById(R.id.img);
            imgView.setImageResource(R.drawable.btn_ic_adr);

            txtView = (TextView) actionLayout.findViewById(R.id.txt);
            txtView.setText(R.string.textmsg_createcontact);

            baseButtons.setVisibility(View.VISIBLE);
            pttLayout.setVisibility(View.VISIBLE);
            callAlertLayout.setVisibility(View.VISIBLE);
        } else { //연락처에 등록된 번호 처리
            titleView.setText(getResources().getString(R.string.textmsg_name));
            nameView.setText(contact.name);

            // 버튼 처리, 연락처 열기 커맨드로 설정한다.
            actionLayout.setVisibility(View.VISIBLE);
            imgView = (ImageView) actionLayout.findViewById(R.id.img);
            imgView.setImageResource(R.drawable.btn_ic_adr);

            txtView = (TextView) actionLayout.findViewById(R.id.txt);
            txtView.setText(R.string.textmsg_viewcontact);

            baseButtons.setVisibility(View.VISIBLE);
            pttLayout.setVisibility(View.VISIBLE);
            callAlertLayout.setVisibility(View.VISIBLE);
        }

        actionLayout.setOnClickListener(new DetailContactClickListener(AtvHistoryDetail.this));
        pttLayout.setOnClickListener(new ContactPttClickListener(AtvHistoryDetail.this));
        callAlertLayout.setOnClickListener(new DetailCallAlertClickListener(AtvHistoryDetail.this));
    }

    @Override
    protected final void setupState() {
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        topRightButton1.setOnClickListener(new DetailInfoClickListener(AtvHistoryDetail.this));
        moreLayout.setOnClickListener(new DetailForUserClickListener(AtvHistoryDetail.this));

        // Built on the looper of the calling thread, which for a setup step is normally the main
        // thread.
        handler = new DetailHandler(AtvHistoryDetail.this, Looper.myLooper());
    }

    @Override
    public final View getView(BeanListAdapter adapter, int position, View currentView) {
        HistoryRecord record = (HistoryRecord) adapter.getItem(position);
        // Only the date of this second record is used. When it is null, prevTime stays 0, which
        // formats to the epoch date, so the header shows for any later record.
        HistoryRecord prevRecord = (HistoryRecord) adapter.getBeanItem(position);

        StatusRowHolder holder = (StatusRowHolder) currentView.getTag(); //행 클래스가 생성되어있는지 검색
        // The holder is kept in the row view's tag so recycled rows skip the findViewById calls.
        if (holder == null) { //없으면 생성해서 반환
            holder = new StatusRowHolder(currentView);
            currentView.setTag(holder); //추후를 위해 반드시 등록시켜야 한다.
        }

        // The holder is attached even when this returns null for a missing record.
        if (record == null) {
            return null;
        }

        long starttime = record.startTime;
        long prevTime = 0;
        boolean sameDate = false;
        if (prevRecord != null) {
            prevTime = prevRecord.startTime;
        }

        String currentDate = TextUtil.formatDate(starttime, "yyyy/MM/dd");
        String prevDate = TextUtil.formatDate(prevTime, "yyyy/MM/dd");
        sameDate = currentDate.equals(prevDate);

        if (sameDate) {
            holder.sectionText.setVisibility(View.GONE);
        } else {
            holder.sectionText.setVisibility(View.VISIBLE);
        }

        // Japanese shows the raw date every time. Other languages swap in Today or Yesterday when
        // the date matches the strings set in setupData.
        String language = getResources().getConfiguration().locale.getLanguage();
        if (language.equalsIgnoreCase("ja")) {
            holder.sectionText.setText(currentDate);
        } else {
            if (today.equals(currentDate)) {
                holder.sectionText.setText(R.string.textmsg_today);
            } else if (yesterday.equals(currentDate)) {
                holder.sectionText.setText(R.string.textmsg_yesterday);
            } else {
                holder.sectionText.setText(currentDate);
            }
        }

        int callType = record.callType;
        int sendType = record.type;

        int imgResId = getIconRes(sendType, callType);
        holder.statusImage.setImageResource(imgResId);

        // Whole seconds are split into hours, minutes and seconds. For example, 3725 s gives 1 h,
        // 2 m and 5 s, shown as "01:02:05". Hours are not capped at 24.
        long period = (record.endTime - starttime) / 1000;
        long ds = period % 60;
        long dm = (period / 60) % 60;
        long dh = (period / 60) / 60;

        holder.startDateText.setText(TextUtil.formatDate(starttime, "a h:mm"));

        String call_rec_filepath = record.recName;
        // An empty recording name becomes "0", so the path below is never empty.
        if (call_rec_filepath.isEmpty()) {
            call_rec_filepath = "0";
        }

        boolean canPlay = false;
        // 착신알림(3, 4)과 부재중(5) 기록은 재생 대상이 아니다
        if (call_rec_filepath != null && sendType != 3 && sendType != 4 && sendType != 5 && period > 0) {
            if (new File(call_rec_filepath).exists()) {
                holder.periodText.setText(" \u25b6 " + String.format("%02d:%02d:%02d", dh, dm, ds));
            } else {
                holder.periodText.setText(String.format("%02d:%02d:%02d", dh, dm, ds));
            }
            canPlay = true;
        } else {
            holder.periodText.setText(String.format("%02d:%02d:%02d", dh, dm, ds));
        }

        // A new listener is attached on every bind, so a recycled row never keeps the previous
        // record's path.
        holder.periodText.setOnClickListener(new DetailPlayRecordingListener(AtvHistoryDetail.this, canPlay, call_rec_filepath));

        return currentView;
    }

    /**
     * sendType 1 is sent, 2 received and 5 missed, each split by callType: 1 private, 2 or 3
     * group, 4 UDG. sendType 3 and 4 are call alerts whatever the callType. Any other pair falls
     * through to an empty drawable.
     */
    public static int getIconRes(int sendType, int callType) {
        if (sendType == 1) {
            if (callType == 1)
                return R.drawable.ic_pri_send;
            else if (callType == 2
                    || callType == 3)
                return R.drawable.ic_pdg_send;
            else if (callType == 4)
                return R.drawable.ic_udg_send;
        } else if (sendType == 2) {
            if (callType == 1)
                return R.drawable.ic_pri_receive;
            else if (callType == 2
                    || callType == 3)
                return R.drawable.ic_pdg_receive;
            else if (callType == 4)
                return R.drawable.ic_udg_receive;
        } else if (sendType == 5) {
            if (callType == 1)
                return R.drawable.ic_pri_none;
            else if (callType == 2
                    || callType == 3)
                return R.drawable.ic_pdg_none;
            else if (callType == 4)
                return R.drawable.ic_udg_none;
        } else if (sendType == 3) {
            return R.drawable.ic_callalert_receive;
        } else if (sendType == 4) {
            return R.drawable.ic_callalert_send;
        }

        return R.drawable.color_empty;
    }

    /**
     * Callers pass the values captured at the start of playRecording, so the prior speaker and
     * volume state comes back after a cancel, a completion or a failure.
     */
    final void restoreVolume(final boolean speakerphoneOn, final int musicVolume, final int voiceVolume) {
        //녹음기 종료
        playing = false;
        //스피커폰 복구
        audioManager.setSpeakerphoneOn(speakerphoneOn);
        //오디오 컨트롤 복구
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player held from the last playback, if any, when the screen closes.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Always returns false, so the system options menu is never shown. When the service is
     * connected, a custom recent-info dialog is shown in its place. When it is not, nothing
     * appears.
     */
    final boolean buildOptionsMenu() {
        if (!serviceConnected) {
            return false;
        }
        AlertDialogHelper helper = new AlertDialogHelper();
        helper.setListener(new DetailOptionsCallback(this));
        helper.showRecentInfoMenu(this);
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return buildOptionsMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 4564 is handled. The returned data is passed up to this activity's
        // caller. If the result names this same ssid, the screen closes; otherwise the header and
        // list are rebuilt.
        if (resultCode == 4564) {
            if (data != null) {
                String dataSsid = data.getStringExtra("EXTRAS_SSID");
                setResult(resultCode, data);
                if (this.ssid.equals(dataSsid)) {
                    finish();
                    return;
                }
            } else {
                setResult(resultCode);
            }
            bindContent();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (!serviceConnected) {
            return super.dispatchKeyEvent(event);
        }
        // A PTT key press starts an outgoing call, to ssid plus the member string for UDGs, and
        // closes this screen. Key up does nothing, and both are consumed so they don't reach the
        // base handler.
        if (isPttKey(keyCode)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (this.type == 4) {
                    startOutCall(AtvHistoryDetail.this, ssid + udgs, type);
                } else {
                    startOutCall(AtvHistoryDetail.this, ssid, type);
                }
                finish();
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    static void showToast(AtvHistoryDetail detail, String title, String message) {
        DebugLog.log("showToast");
        // Created on first use and reused, so repeated messages share one toast object.
        if (detail.toaster == null) {
            detail.toaster = new TitledToast(detail);
        }
        detail.toaster.showTitledMessage(title, message);
    }

    // 멤버 목록(0번 항목 제외)에서 ssid가 같은 항목의 presence 값을 갱신한다.
    static void updatePresence(AtvHistoryDetail detail, long id, int presence) {
        // Index 0 is skipped. The scan stops at the first matching member. An entry whose ssid
        // can't be read keeps memberId 0, so it matches only when id is 0.
        for (int i = 1; i < detail.members.length(); i++) {
            JSONObject object = null;
            try {
                object = detail.members.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (object != null) {
                long memberId = 0L;
                try {
                    memberId = PttService.parseId(object.getString("ssid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (memberId == id) {
                    JsonHelper.putSafe(object, "presence", Integer.valueOf(presence));
                    return;
                }
            }
        }
    }

    // 녹음 파일을 재생하고 진행 다이얼로그를 띄운다.
    static void playRecording(AtvHistoryDetail detail, String path) {
        // Any previous player is released first so repeated taps don't leak native players.
        if (detail.mediaPlayer != null) detail.mediaPlayer.release();
        detail.mediaPlayer = new MediaPlayer();
        detail.progressDialog = new ProgressDialog(detail, android.R.style.Theme_Translucent_NoTitleBar);
        detail.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        detail.progressDialog.setCancelable(false);
        detail.progressDialog.setOnKeyListener(detail.keyListener);
        detail.progressDialog.setTitle(R.string.textmsg_recoding_play);
        String processingText = detail.getResources().getString(R.string.textmsg_recoding_processing);
        String durationText = detail.getResources().getString(R.string.textmsg_recoding_duration);
        String cancelText = detail.getResources().getString(R.string.textmsg_recoding_cancel);

        // 재생 후 복구할 현재 오디오 상태
        int voiceVolume = detail.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        int musicVolume = detail.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        boolean speakerphoneOn = detail.audioManager.isSpeakerphoneOn();

        int stream = PttService.streamType;
        if (stream == 6) { // 블루투스 SCO 스트림은 통화 스트림으로 대체
            stream = AudioManager.STREAM_VOICE_CALL;
        }
        int volumePercent;
        // Output type 1 turns the speakerphone on and uses the speaker volume. Any other value
        // turns it off and uses the earphone volume.
        if (PttService.audioOutputType == 1) {
            if (!detail.audioManager.isSpeakerphoneOn()) {
                detail.audioManager.setSpeakerphoneOn(true);
            }
            volumePercent = PttService.speakerVolume;
        } else {
            if (detail.audioManager.isSpeakerphoneOn()) {
                detail.audioManager.setSpeakerphoneOn(false);
            }
            volumePercent = PttService.earphoneVolume;
        }
        // Turns a percentage into a volume step, rounding to nearest. For example, 70% of a
        // 15-step maximum is (1050 + 50) / 100 = 11.
        int volume = (volumePercent * detail.audioManager.getStreamMaxVolume(stream) + 50) / 100;
        detail.audioManager.setStreamVolume(stream, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        // The cancel button carries the saved audio state so it can undo the changes made above.
        detail.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText,
                new DetailPlaybackCancelListener(detail, speakerphoneOn, musicVolume, voiceVolume));
        try {
            detail.mediaPlayer.reset();
            detail.mediaPlayer.setAudioStreamType(stream);
            detail.mediaPlayer.setDataSource(path);
            detail.mediaPlayer.prepare();
            // Adds one second to the whole seconds, so 61500 ms shows as 62 s, "00:01:02", and
            // exactly 60000 ms shows as 61 s.
            int seconds = detail.mediaPlayer.getDuration() / 1000 + 1;
            long ds = seconds % 60;
            int minutes = seconds / 60;
            long dm = minutes % 60;
            String duration = String.format("%02d:%02d:%02d", Long.valueOf(minutes / 60), Long.valueOf(dm), Long.valueOf(ds));
            detail.progressDialog.setMessage(path + "\n" + durationText + " " + duration + "\n" + processingText);
            detail.progressDialog.show();
            // Set before start so the flag is already true once audio begins. The completion
            // listener, set after start, gets the same saved state as cancel.
            playing = true;
            detail.mediaPlayer.start();
            detail.mediaPlayer.setOnCompletionListener(
                    new DetailPlaybackCompletionListener(detail, speakerphoneOn, musicVolume, voiceVolume));
        } catch (Exception e) {
            detail.progressDialog.dismiss();
            detail.restoreVolume(speakerphoneOn, musicVolume, voiceVolume);
            Toast.makeText(detail, R.string.textmsg_recoding_fail, Toast.LENGTH_SHORT).show();
        }
    }
}

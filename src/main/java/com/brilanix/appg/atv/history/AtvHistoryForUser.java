/*
 * Shows the call history of one SSID taken from the launching intent, and lets the user replay a
 * recorded call or start a new PTT call to it. canStart reads the intent extras. setupData loads
 * the SSID's records into the list, which calls getView for each row. Each row's play icon and
 * duration text get listeners that lead to playAudio. playAudio saves the speakerphone and volume
 * state before changing it, and restoreAudioState puts that state back from the cancel button, the
 * completion listener or the failure path. The static playing flag is true only between the start
 * of playback and that restore.
 */
package com.brilanix.appg.atv.history;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.atv.holder.StatusRowHolder;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanListView;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AtvHistoryForUser extends AtvBase implements BeanViewFactory {

    // 취소 버튼을 대기하는 Dialog
    ProgressDialog progressDialog = null;
    /**
     * Attached to every playback dialog created in playAudio, so key presses while the dialog is
     * up are routed to VolumeKeyListener.
     */
    DialogInterface.OnKeyListener keyListener = new VolumeKeyListener(this);

    private BeanListView listView = null;

    /**
     * Read from EXTRAS_TYPE; the default of -1 makes canStart refuse to start. In dispatchKeyEvent
     * a value of 4 also appends udgList to the called SSID.
     */
    private int type = -1;
    private String ssid = "";
    private String title = "";
    /**
     * Used only when type is 4, where it is concatenated directly after ssid to form the call
     * target.
     */
    private String udgList = null;
    /**
     * Both date strings are computed once in setupData and compared with each row's formatted
     * start date, so a screen left open past midnight keeps its earlier idea of today.
     */
    private String todayDate = "";
    private String yesterdayDate = "";

    private String displayName = null;
    private String displaySsid = null;
    private TextView groupNoView = null;
    private TextView groupNameView = null;
    private int viewFlag = 0;

    /**
     * Holds at most one player; playAudio releases the previous one before creating a new one, and
     * onDestroy releases the last.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected final boolean canStart() {
        getIntent();
        DebugLog.trace();

        // Every extra is read on each start; a missing string extra leaves its field null rather
        // than the empty default.
        type = getIntent().getIntExtra("EXTRAS_TYPE", -1);
        ssid = getIntent().getStringExtra("EXTRAS_SSID");
        title = getIntent().getStringExtra("EXTRAS_TITLE");
        udgList = getIntent().getStringExtra("EXTRAS_UDGS");

        displayName = getIntent().getStringExtra("EXTRAS_DISPLAY_NAME");
        displaySsid = getIntent().getStringExtra("EXTRAS_DISPLAY_SSID");

        // Start is allowed only for a positive type and a non-blank ssid, so an intent without
        // EXTRAS_TYPE (type -1) never gets past here.
        return ((type > 0) && !TextUtil.isBlank(ssid));
    }

    @Override
    protected final void setupViews() {
        inflatePanel(R.layout.appg_atv_history_for_user);
    }

    @Override
    protected final void setupListeners() {
        listView = (BeanListView) findViewById(R.id.list);

        groupNoView = (TextView) findViewById(R.id.groupNo);
        groupNameView = (TextView) findViewById(R.id.groupName);
    }

    @Override
    protected final void setupData( ) {
        topLeftButton.setVisibility(View.VISIBLE);

        // 오늘 및 어재 날짜 체크
        Calendar cal = Calendar.getInstance(Locale.KOREA);
        String date = TextUtil.formatDate(cal, "yyyy/MM/dd");
        todayDate = date;
        // Subtracting one day through Calendar handles month and year borders, so the first day of
        // a month yields the last day of the previous month.
        cal.add(Calendar.DATE, -1);
        date = TextUtil.formatDate(cal, "yyyy/MM/dd");
        yesterdayDate = date;

        // Registers this activity as the row factory, so the list calls getView below to fill each
        // row.
        listView.setRowLayout(R.layout.appg_row_contact_detail, this);
        topTitle.setText(title);

        groupNoView.setText(displaySsid);
        groupNameView.setText(displayName);

        // The list is cleared before the records for ssid are set, so reopening the screen does
        // not stack old rows.
        listView.clearItems();
        HistoryDatabase database = HistoryDatabase.getInstance(this);
        ArrayList<HistoryRecord> list = database.loadBySsid(ssid);
        listView.setItems(list);
        sPrefs = getSharedPreferences("PTalk_preferences", MODE_PRIVATE);
    }

    @Override
    protected final void setupState() {
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
    }

    @Override
    public final View getView(BeanListAdapter adapter, int position, View view) {
        final Resources r = getResources();
        // getItem gives this row's record, and the getBeanItem result is the neighbouring record
        // whose date decides whether a day header is shown.
        HistoryRecord curItem = (HistoryRecord) adapter.getItem(position);
        HistoryRecord lastItem = (HistoryRecord) adapter.getBeanItem(position);

        StatusRowHolder holder = (StatusRowHolder) view.getTag();
        if (holder == null) {
            holder = new StatusRowHolder(view);
            view.setTag(holder);
        }

        // date text
        long startTime = curItem.startTime;
        // With no neighbour the comparison uses time 0, so the header appears unless the record
        // itself falls on that same day.
        long lastStartTime = 0L;
        if (lastItem != null) {
            lastStartTime = lastItem.startTime;
        }
        // 날짜 체크는 일자만 확인(시분초는 무시)
        String curDate = TextUtil.formatDate(startTime, "yyyy/MM/dd");
        String lastDate = TextUtil.formatDate(lastStartTime, "yyyy/MM/dd");

        // A header is shown only where the day changes between the neighbour and this row, which
        // groups consecutive records under one date label.
        if (curDate.equals(lastDate)) {
            holder.sectionText.setVisibility(View.GONE);
        } else {
            holder.sectionText.setVisibility(View.VISIBLE);
        }

        String langNow = r.getConfiguration().locale.getLanguage();
        // Japanese always shows the raw date; other languages get today or yesterday labels when
        // the date matches the strings computed in setupData.
        if (langNow.equalsIgnoreCase("ja")) {
            holder.sectionText.setText(curDate);
        } else if (todayDate.equals(curDate)) {
            holder.sectionText.setText(R.string.textmsg_today);
        } else if (yesterdayDate.equals(curDate)) {
            holder.sectionText.setText(R.string.textmsg_yesterday);
        } else {
            holder.sectionText.setText(curDate);
        }

        // status image
        int callType = curItem.callType;
        int type = curItem.type;
        int iconId = AtvHistoryDetail.getIconRes(type, callType);

        holder.statusImage.setImageResource(iconId);

        // period text
        long endTime = curItem.endTime; // endtime 밀리세컨드
        // Duration in whole seconds from the millisecond times. For example, 3,725,000 ms gives
        // 3725 s, so secs 5, mins 62 % 60 = 2, hrs 1, shown as 01:02:05.
        long period = (endTime - startTime) / 1000L;
        long secs = period % 60L;
        long mins = (period / 60L) % 60L;
        long hrs = (period / 60L) / 60L;

        // start time text
        holder.startDateText.setText(TextUtil.formatDate(startTime, "a h:mm"));

        // play audio (녹음파일 있는것 재생하기 위해서)
        boolean drawNow = true;
        String fileName = curItem.recName;

        // An empty recording name is replaced by "0", so the existence check below looks up a file
        // with that name instead of an empty path.
        if (fileName.isEmpty()) {
            fileName = "0";
        }

        viewFlag = 0; // 일단 0으로 초기화

        // The play icon can appear only for record types other than 3, 4 and 5 with a positive
        // duration, and only if the file exists. The duration text is set the same way in every
        // branch.
        if ((fileName != null) && (type != 3) && (type != 4) && (type != 5) && (period > 0)) {

            File file = new File(fileName);
            if (file.exists()) {
                holder.audioPlayImage.setVisibility(View.VISIBLE);
                holder.periodText.setText(String.format("%02d:%02d:%02d", hrs, mins, secs));
            } else {
                holder.audioPlayImage.setVisibility(View.GONE); // 녹음파일이 없는경우 재생 버튼 자체를 없애자
                holder.periodText.setText(String.format("%02d:%02d:%02d", hrs, mins, secs));
            }

        } else {
            holder.audioPlayImage.setVisibility(View.GONE); // 녹음중 이벤트 등은 재생 버튼 자체를 없애자
            holder.periodText.setText(String.format("%02d:%02d:%02d", hrs, mins, secs));

            // drawNow is false only for this branch and is passed to both row listeners along with
            // the file name.
            drawNow = false;
        }

        // ssid 표출부분 변경
        // 대상 SSID를 다시 가져옴
        String lastSsid = curItem.lastSsid;
        if (lastSsid == null) {
            holder.ssidText.setText("");
        } else {
            // main UI에서 이미 검색을 완료한 상태임
            String displayName = null;
            // Names come from the contact cache of the main activity, which requires sActivity to
            // be an AtvMain. A missing contact or blank name falls back to the raw lastSsid.
            Person c = ((AtvMain) sActivity).findCachedItem(lastSsid);
            if (c != null) {
                displayName = c.name;
            }
            if (TextUtil.isBlank(displayName)) {
                displayName = lastSsid;
            }
            holder.ssidText.setText(displayName);
        }

        // New listeners are set on every bind, so a recycled row never keeps the file of a record
        // it showed earlier.
        holder.audioPlayImage.setOnClickListener(new PlayIconClickListener( this,drawNow, fileName));
        holder.periodText.setOnClickListener(new PlayPeriodClickListener( this,drawNow, fileName));

        return view;
    }

    /**
     * Static, so it is shared by every instance of this screen. It is set true just before
     * playback starts and cleared only in restoreAudioState.
     */
    public static boolean playing = false;

    /**
     * Puts back the speakerphone state and both the music and voice-call volumes that playAudio
     * saved before it changed them. FLAG_REMOVE_SOUND_AND_VIBRATE keeps the volume changes silent.
     */
    final void restoreAudioState(boolean origSpeakerOn, int origMusicVol, int origVoicecallVol){
        playing = false;

        audioManager.setSpeakerphoneOn(origSpeakerOn);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origMusicVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, origVoicecallVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) { // ptt 키 입력처리 키
        int keyCode = event.getKeyCode();

        // Until the service is connected, keys get the default handling and never trigger a call.
        if( !serviceConnected ){ // pts 서비스가 아니면 기본 키 입력처리
            return super.dispatchKeyEvent(event);
        }

        // A PTT key press starts an outgoing call to this history's target and closes the screen.
        // Both down and up events are consumed, so the base class never sees the PTT key.
        if (isPttKey(keyCode) ) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                if(type == 4 ){
                    startOutCall( this,ssid + udgList, type); // 원래 구동그 전 히스토리 값으로 콜 시도
                }
                else{
                    startOutCall( this,ssid, type); // 원래 구동그 전 히스토리 값으로 콜 시도
                }
                finish();

            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // ptt 버튼을 놓았을때는 별도 동작 없음
            }

            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    // 녹음파일 재생 (재생 중에는 취소 버튼이 있는 Dialog 표시)
    final void playAudio(String path) {
        // Releases any earlier player first, so starting a second playback does not leak the
        // first.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        progressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the dialog closes only through the negative button, the completion
        // listener or the failure path. Each of those restores the audio state.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setTitle(R.string.textmsg_recoding_play);
        String processingText = getResources().getString(R.string.textmsg_recoding_processing);
        String durationText = getResources().getString(R.string.textmsg_recoding_duration);
        String cancelText = getResources().getString(R.string.textmsg_recoding_cancel);

        // 재생 후 복원할 원래 볼륨/스피커 상태
        int origVoicecallVol = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        int origMusicVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        boolean origSpeakerOn = audioManager.isSpeakerphoneOn();

        // 스트림 6은 음성통화 스트림(0)으로 재생
        int streamType = PttService.streamType;
        if (streamType == 6) {
            streamType = 0;
        }

        int volumePercent;
        // When audioOutputType is 1 the speakerphone is forced on and speakerVolume is used; any
        // other value forces it off and uses earphoneVolume.
        if (PttService.audioOutputType == 1) {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            volumePercent = PttService.speakerVolume;
        } else {
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }
            volumePercent = PttService.earphoneVolume;
        }
        // 백분율 볼륨을 스트림 최대 볼륨 기준으로 반올림 변환
        int volume = (volumePercent * audioManager.getStreamMaxVolume(streamType) + 50) / 100;
        audioManager.setStreamVolume(streamType, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText,
                new PlaybackCancelListener(this, origSpeakerOn, origMusicVol, origVoicecallVol));
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // The duration is shown in seconds plus one. For example, 4300 ms gives 4 + 1 = 5 sec.
            int durationSecs = mediaPlayer.getDuration() / 1000 + 1;
            progressDialog.setMessage(path + "\n" + durationText + durationSecs + "sec\n" + processingText);
            progressDialog.show();
            playing = true;
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, origSpeakerOn, origMusicVol, origVoicecallVol));
        } catch (Exception e) {
            progressDialog.dismiss();
            restoreAudioState(origSpeakerOn, origMusicVol, origVoicecallVol);
            Toast.makeText(this, R.string.textmsg_recoding_fail, Toast.LENGTH_SHORT).show();
        }
    }

}

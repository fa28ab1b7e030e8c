/*
 * Handles action-named intents on the IntentService worker thread to post call-alert, absence and
 * block notifications, and to broadcast MGRS requests. Per-category peer, call type and pending
 * counts live in static fields. Each change is written to the "PTalk_preferences"
 * SharedPreferences so the RESUME_ALERT and RESUME_NOTIFY actions can rebuild notices after the
 * process has restarted. Call alerts repeat through an AlarmManager alarm, request code 1324,
 * which sends ACTION_CALLALERT back to this service. startWithWakeLock takes a shared partial wake
 * lock before starting the service, and onHandleIntent's finally block releases it for intents
 * that were marked.
 */
package com.brilanix.appg;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.brilanix.appg.atv.AtvAlert;
import com.brilanix.appg.atv.AtvCall;
import com.brilanix.appg.atv.AtvCallAlert;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

public class NotifyIntentService extends IntentService {

    /**
     * One wake lock shared by every start. It is created lazily under LOCK and acquired once per
     * startWithWakeLock call. Platform wake locks are reference counted by default, so each
     * acquire needs its own release in onHandleIntent.
     */
    private static PowerManager.WakeLock wakeLock;
    /**
     * Monitor that guards lazy creation of wakeLock and its release check.
     */
    private static final Object LOCK = NotifyIntentService.class;

    /**
     * Reset to 0 by ACTION_CERTI just before message 100 is sent to handler.
     */
    int certiState = 0;

    Handler handler;

    /**
     * Call-alert state, mirrored to the alertSSID, alertTime, alertCount and alertPending
     * preferences. alertPending counts distinct alert times. alertCount counts repeats of the same
     * peer and time.
     */
    private static String alertPeer = "";
    private static long alertTime = 0;
    private static int alertCount = 0;
    private static int alertPending = 0;

    /**
     * Absence and block state. Each category is mirrored to its own ...SSID, ...CallType and
     * ...Pending preference keys.
     */
    private static int absencePending = 0;
    private static int blockPending = 0;
    private static String blockPeer = "";
    private static String absencePeer = "";
    private static int blockCallType = 0;
    private static int absenceCallType = 0;

    /**
     * MGRS state, mirrored to the mgrsSSID and mgrsPending preferences.
     */
    private static String mgrsPeer = "";
    private static int mgrsPending = 0;


    MediaPlayer mediaPlayer = null;

    public NotifyIntentService() {
        super(NotifyIntentService.class.getSimpleName());

        // Looper.myLooper() is the looper of the constructing thread. The system creates services
        // on the app's main thread, so ACTION_CERTI messages are handled there, not on the worker
        // thread.
        this.handler = new NotifyHandler(this, Looper.myLooper());
    }


    /**
     * Acquires the wake lock before startService so the device stays awake until the intent is
     * handled. The caller's intent is changed in place: its component is set to this service and a
     * wakeLocked flag is added.
     */
    public static void startWithWakeLock(Context context, Intent intent) {
        synchronized (LOCK) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
            }
        }

        // Acquired outside the synchronized block. Only the lazy creation needs the lock.
        wakeLock.acquire();

        intent.setClassName(context, NotifyIntentService.class.getName());
        // Tells onHandleIntent's finally block that this start holds an acquire it must release.
        intent.putExtra("wakeLocked", true);
        context.startService(intent);
    }

    /**
     * Runs one intent at a time on the IntentService worker thread and dispatches on the action
     * string. An intent with no action, or with an unmatched action, only reaches the wake-lock
     * release.
     */
    @Override
    public final void onHandleIntent(Intent intent) {
        DebugLog.log();
        DebugLog.trace();

        try {
            if("CANCEL_ALERT".equals(intent.getAction()))
            {
                // Clears and persists all alert state, then removes the repeating alarm so no
                // further ACTION_CALLALERT arrives.
                alertPending = 0;
                alertCount = 0;

                alertPeer = "";
                alertTime = 0;
                saveAlertState();
                // cancelRepeatAlert rewrites this intent's action and component so it matches the
                // alarm's PendingIntent.
                cancelRepeatAlert(intent);
            }
            else if("CANCEL_MGRS".equals(intent.getAction()))
            {
                mgrsPending = 0;
                mgrsPeer = "";
                saveMgrsState();
            }
            else if("CANCEL_ABSENCE".equals(intent.getAction()))
            {
                absencePending = 0;
                absencePeer = "";
                absenceCallType = 0;
                saveAbsenceState();
            }
            else if("CANCEL_BLOCK".equals(intent.getAction()))
            {
                blockPending = 0;
                blockPeer = "";
                blockCallType = 0;
                saveBlockState();
            }
            else if("PAUSE_ALERT".equals(intent.getAction()))
            {
                // Stops the repeating alarm but keeps the counters and preferences, so
                // RESUME_ALERT can restart it from the same state.
                if(alertPending > 0) {
                    cancelRepeatAlert(intent);
                }
            }
            else if("RESUME_ALERT".equals(intent.getAction()))
            {
                // Static fields do not survive a process restart, so the persisted values are read
                // back. The alarm is rescheduled only when an alert is still pending.
                SharedPreferences prefs = getSharedPreferences("PTalk_preferences",Context.MODE_PRIVATE);

                alertPending = prefs.getInt("alertPending", 0);
                if(alertPending > 0) {
                    alertPeer = prefs.getString("alertSSID", "");
                    alertTime = prefs.getLong("alertTime", 0);
                    alertCount = prefs.getInt("alertCount", 0);

                    // These extras give the rescheduled alarm intent the same peer and time, so
                    // each repeat counts as a repeat rather than a new alert.
                    intent.putExtra("PeerStr", alertPeer);
                    intent.putExtra("Time", alertTime);
                    intent.putExtra("Count", alertCount);

                    new StringBuilder("Last PeerStr ").append(alertPeer);
                    DebugLog.log();
                    new StringBuilder("Last pendingAlert ").append(alertPending);
                    DebugLog.log();

                    scheduleRepeatAlert(intent);
                }
            }
            else if("ACTION_CALLALERT".equals(intent.getAction()))
            {
                // Counting example. The first alert from peer A at time T finds alertTime 0,
                // giving pending 1 and count 1. An alarm repeat carries A and T, so pending stays
                // 1 and count becomes 2. A new alert at T2 gives pending 2 and count 1.
                String strPeer = intent.getStringExtra("PeerStr");
                if(TextUtil.isBlank(strPeer)) return;

                // With no Time extra the current time is used, so such an intent almost always
                // counts as a new pending alert.
                Long time = intent.getLongExtra("Time", System.currentTimeMillis());
                if(time != alertTime) {
                    alertPending++;
                }
                if(strPeer.endsWith(alertPeer) && time == alertTime) {
                    alertCount++;
                } else {
                    alertCount = 1;
                }
                alertPeer = strPeer;
                alertTime = time;
                intent.putExtra("Count", alertCount);
                // The raw peer id is persisted before strPeer is replaced by the contact name
                // below.
                saveAlertState();

                Person person = ContactDatabase.getInstance(this).findPersonBySsid(strPeer);
                String strName = person.name;
                if(!TextUtil.isBlank(strName)) {
                    strPeer = strName;
                }

                // This same intent object becomes the notification's tap target, the template for
                // the repeat alarm and the activity launched at the end.
                intent.setAction("ACTION_NOTIFY");
                intent.setClass(getApplicationContext(), AtvCallAlert.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Notify", "Alert");

                String alertStr = strPeer;
                // When more than one alert is pending, a second line is added with the pending
                // count.
                if(alertPending > 1) {
                    alertStr += "\n" + getResources().getString(R.string.textmsg_pending_callalert) + " : " + alertPending;
                }

                String title = getResources().getString(R.string.textmsg_callalert);
                SharedPreferences prefs = getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);

                NotificationCompat.Builder mBuilder  = new NotificationCompat.Builder(this);
                mBuilder.setContentTitle(title).setContentText(alertStr)
                        .setSmallIcon(R.drawable.ic_push_callalert);
                // 1324 serves as both the PendingIntent request code and the notification id.
                // FLAG_ONE_SHOT lets the tap intent be used only once.
                mBuilder.setContentIntent(PendingIntent.getActivity(this, 1324, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT));

                Notification noti = mBuilder.getNotification();
                noti.flags |= Notification.FLAG_AUTO_CANCEL;
                noti.flags |= Notification.FLAG_SHOW_LIGHTS;

                noti.defaults = Notification.DEFAULT_LIGHTS;

                // When the preference is unset, the default is the first notification ringtone on
                // the device. A blank value turns off sound.
                String soundUri = prefs.getString("notifySound", getDefaultRingtone());
                if (!TextUtil.isBlank(soundUri)) {
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    // during a call the sound is played on the call stream instead of the notification
                    if(audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                        // Instead of being attached to the notification, the sound is handed to
                        // AlertSoundPlayer, which is posted to the main looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new AlertSoundPlayer(this, soundUri));
                    } else {
                        noti.sound = Uri.parse(soundUri);
                    }
                }

                boolean useVibrator = prefs.getBoolean("useVibrator", true);
                if(useVibrator) {
                    // The pattern is off for 0 ms, then on for 2000 ms. {0} gives no vibration.
                    noti.vibrate = new long[]{0, 2000};
                } else {
                    noti.vibrate = new long[]{0};
                }

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(1324, noti);

                scheduleRepeatAlert(intent);

                intent.setClass(getApplicationContext(), AtvCallAlert.class);
                intent.setAction("ACTION_NOTIFY");
                PendingIntent intentStart = PendingIntent.getActivity(getApplicationContext(),
                        1324, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    // Opens the alert screen right away in addition to posting the notification. A
                    // cancelled PendingIntent is only logged.
                    intentStart.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
            else if("ACTION_MGRS".equals(intent.getAction()))
            {
                String strPeer = intent.getStringExtra("PeerStr");
                if(TextUtil.isBlank(strPeer)) return;

                // The count is incremented and persisted even when the broadcast below is delayed.
                mgrsPending++;
                mgrsPeer = strPeer;
                saveMgrsState();

                try {
                    // Blocks the worker thread for 1000 ms, which also delays every intent queued
                    // behind this one. An interrupt ends the wait early and the broadcast still
                    // goes out.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                setupMgrsIntent(intent, strPeer);
            }
            else if("RESUME_NOTIFY".equals(intent.getAction()))
            {
                // Replays each category that still has pending items. One intent object is reused,
                // so each setup call overwrites the action, component and extras set by the one
                // before it.
                SharedPreferences prefs = getSharedPreferences("PTalk_preferences",Context.MODE_PRIVATE);
                mgrsPending = prefs.getInt("mgrsPending", 0);
                if(mgrsPending > 0) {
                    mgrsPeer = prefs.getString("mgrsSSID", "");
                    setupMgrsIntent(intent, mgrsPeer);
                }

                blockPending = prefs.getInt("blockPending", 0);
                if(blockPending > 0) {
                    blockPeer = prefs.getString("blockSSID", "");
                    blockCallType = prefs.getInt("blockCallType", 0);
                    setupBlockIntent(intent, blockPeer, blockCallType);
                }

                absencePending = prefs.getInt("absencePending", 0);
                if(absencePending > 0) {
                    absencePeer = prefs.getString("absenceSSID", "");
                    absenceCallType = prefs.getInt("absenceCallType", 0);
                    setupAbsenceIntent(intent, absencePeer, absenceCallType);
                }
            }
            else if("ACTION_ABSENCE".equals(intent.getAction()))
            {
                String strPeer = intent.getStringExtra("PeerStr");
                // A missing CallType gives -1. resolveDisplayName then returns null and no notice
                // is posted, but the count is still incremented and saved.
                int callType = intent.getIntExtra("CallType", -1);
                if(TextUtil.isBlank(strPeer)) return;			//현 peer가 없는 경우 return

                absencePending++;
                absencePeer = strPeer;
                absenceCallType = callType;
                saveAbsenceState();

                setupAbsenceIntent(intent, strPeer, callType);
            }
            else if("ACTION_BLOCK".equals(intent.getAction()))
            {
                String strPeer	= intent.getStringExtra("PeerStr");
                int callType	= intent.getIntExtra("CallType", -1);
                int reason		= intent.getIntExtra("Reason", 0);
                if(TextUtil.isBlank(strPeer)) return;		//현 peer가 없는 경우 return.

                // The in-memory count and peer change for every block, including the reasons that
                // are not persisted below.
                blockPending++;
                blockPeer = strPeer;
                blockCallType = callType;

                // Because reasons 55 and 56 are not saved, RESUME_NOTIFY never replays them.
                // setupBlockIntent shows those reasons as a direct screen instead of a
                // notification.
                if(reason != 55 && reason != 56) {  //보류 reason보다 같으면 저장하지 않는다
                    saveBlockState();
                }

                setupBlockIntent(intent, strPeer, callType);
            }
            else if("CANCEL_ABSENCE".equals(intent.getAction()))
            {
                absencePending = 0;
            }
            else if("CANCEL_BLOCK".equals(intent.getAction()))
            {
                blockPending = 0;
            }
            else if("CANCEL_MGRS".equals(intent.getAction())) {
                mgrsPending = 0;
            }
            else if("ACTION_CERTI".equals(intent.getAction())) {
                certiState = 0;
                // Message 100 goes to the handler on the looper captured in the constructor.
                handler.sendEmptyMessage(100);
            }
        } finally {
            // The lock is released only for intents started by startWithWakeLock. Alarm intents
            // carry wakeLocked=false so they do not release an acquire they never made. The isHeld
            // check avoids releasing a lock with no outstanding acquires, which the platform would
            // reject.
            synchronized(LOCK) {
                if (intent.getBooleanExtra("wakeLocked", false) && wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }

    /**
     * Returns the peer text to show, or null when callType is -1. Types 2 and 3 use the memo name,
     * type 4 is a "##"-separated group, and any other type uses the contact name. The original
     * peer is kept when the looked-up name is empty.
     */
    private String resolveDisplayName(String strPeer, int callType) {
        ContactDatabase db = ContactDatabase.getInstance(this);

        if(callType == -1) return null;

        Person person = null;
        Memo memo = null;
        String strName = null;
        String[] sp_peer; 

        switch(callType) {
            case 2:
            case 3:
                memo = db.findMemoBySsid(strPeer);
                strName = memo.name;

                if(!strName.isEmpty()) {
                    strPeer = strName;
                }
                break;

            case 4:
                // Trace: "x##g1##y" splits into ["x","g1","y"] with spLen 3, and the memo for
                // "##g1" is looked up. A peer with no "##" has spLen 1 and is returned unchanged.
                sp_peer = strPeer.split("##");
                int spLen = sp_peer.length;
                if(spLen > 1) {
                    memo = db.findMemoBySsid("##"+sp_peer[1]);
                    if(memo.id > 0) {
                        strName = memo.name;
                        if(strName.isEmpty()) {
                            // A memo that exists but has an empty name falls back to its udgs
                            // field.
                            strName = memo.udgs;
                        }
                    } else {
                        // Pattern.quote makes the segment match literally, even if it contains
                        // regex metacharacters. For "x##g1##y" with no memo, the result is "x##y".
                        strName = strPeer.replaceFirst(java.util.regex.Pattern.quote("##"+sp_peer[1]), "");
                    }
                    // The suffix counts the segments after the first. The spLen 3 example yields
                    // "...(2)".
                    strPeer = strName + "(" + String.valueOf(spLen - 1) + ")";
                }
                break;

            default:
                person = db.findPersonBySsid(strPeer);
                strName = person.name;

                if(!strName.isEmpty()) {
                    strPeer = strName;
                }

                break;
        }
        return strPeer;
    }

    /**
     * Posts notice 1321 whose tap opens AtvMain. Nothing is posted when the name cannot be
     * resolved.
     */
    private void setupAbsenceIntent(Intent intent, String strPeer, int callType) {
        strPeer = resolveDisplayName(strPeer, callType);
        if(strPeer == null) return;

        intent.setAction("ACTION_ABSENCE");
        intent.setClass(getApplicationContext(), AtvMain.class);
        intent.putExtra("EXTRAS_POSITION", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Notify", "Absence");

        String alertStr = strPeer;
        if(absencePending > 1) {
            alertStr += "\n" + getResources().getString(R.string.textmsg_pending_absence) + " : " + absencePending;
        }
        postNotice(1321, R.string.textmsg_absence, alertStr, intent);
    }

    /**
     * Reasons 55 and 56 open AtvAlert immediately with a fixed message and post no notification.
     * Every other reason posts notice 1322 aimed at AtvMain.
     */
    private void setupBlockIntent(Intent intent, String strPeer, int callType) {
        strPeer = resolveDisplayName(strPeer, callType);
        if(strPeer == null) return;

        intent.setAction("ACTION_BLOCK");
        intent.setClass(getApplicationContext(), AtvAlert.class);
        intent.putExtra("EXTRAS_POSITION", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int reason = intent.getIntExtra("Reason", 0);
        if(reason == 55 || reason == 56){
            String message;
            if(reason == 55){
                message =  getResources().getString(R.string.textmsg_not_enc_pri);
            }
            else{
                message =  getResources().getString(R.string.textmsg_not_enc_en);
            }

            // For these reasons, Notify carries the int 1326 rather than a string.
            intent.putExtra("Notify", 1326);
            intent.putExtra("Message", message); //고정형

            PendingIntent intentStart = PendingIntent.getActivity(getApplicationContext(),
                    1326, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                intentStart.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else {
            intent.putExtra("Notify", "Block");
            intent.setClass(getApplicationContext(), AtvMain.class);	// the main screen clears the notice

            // A second line shows the pending count once more than one block is pending.
            String alertStr = strPeer;
            if(blockPending > 1) {
                alertStr += "\n" + getResources().getString(R.string.textmsg_pending_block) + " : " + blockPending;
            }
            postNotice(1322, R.string.textmsg_block, alertStr, intent);
        }
    }

    // absence (1321) / block (1322) notice; a tap opens the main screen, which cancels it
    private void postNotice(int id, int titleRes, String text, Intent intent) {
        // Only auto-cancel is set here. No sound, lights or vibration are added, unlike the call
        // alert.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getResources().getString(titleRes)).setContentText(text)
                .setSmallIcon(R.drawable.ic_push_callalert);
        // Using the notification id as the request code keeps the absence and block PendingIntents
        // distinct. FLAG_UPDATE_CURRENT refreshes their extras on each post.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification noti = mBuilder.getNotification();
        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, noti);
    }

    /**
     * Builds an outgoing-call intent aimed at AtvCall but does not start it. Its extras are copied
     * into an "ACTION_MGRS" broadcast, and the name falls back to the raw peer when the memo has
     * none.
     */
    private void setupMgrsIntent(Intent intent, String strPeer) {
        Memo memo = ContactDatabase.getInstance(this).findMemoBySsid(strPeer);
        String strName = memo.name;
        if(TextUtil.isBlank(strName)) {
            strName = strPeer;
        }

        intent.setAction("ACTION_MGRS");
        intent.setClass(getApplicationContext(), AtvCall.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Mode", "outCall");
        intent.putExtra("Notify", "MGRS");
        intent.putExtra("PeerStr", strPeer);

        String alertStr = strName;
        if(mgrsPending > 1) {
            alertStr += "\n" + getResources().getString(R.string.textmsg_pending_mgrs) + " : " + mgrsPending;
        }

        //broadcast intent
        Intent mgrsIntent = new Intent("ACTION_MGRS");
        // Every extra on the incoming intent is forwarded, including wakeLocked, along with Mode,
        // Notify and PeerStr.
        mgrsIntent.putExtras(intent.getExtras());
        sendBroadcast(mgrsIntent);
    }

    /**
     * Takes the first notification ringtone row and joins the URI column with each column whose
     * name starts with "_id". For example, base U and _id 12 give "U/12".
     */
    private String getDefaultRingtone() {
        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        if (!cursor.moveToNext()) return "";	// no notification sound on the device
        String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            if (cursor.getColumnName(i).startsWith("_id")) {
                uri += "/" + cursor.getString(i);
            }
        }
        return uri;
    }

    private void scheduleRepeatAlert(Intent intent) {
        SharedPreferences prefs = getSharedPreferences("PTalk_preferences",Context.MODE_PRIVATE);
        String repeatStr = prefs.getString("notifyRepeat", "0");
        // The preference holds a number of minutes as a string. A non-numeric value throws
        // NumberFormatException out of onHandleIntent, and the finally block still runs.
        int rcnt = Integer.parseInt(repeatStr);

        if(rcnt == 0) return;

        intent.setAction("ACTION_CALLALERT");
        intent.setClass(getApplicationContext(), NotifyIntentService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The copy gets wakeLocked=false so alarm-driven runs skip the release. PendingIntent
        // matching ignores extras, so the intent used in cancelRepeatAlert still matches this one.
        PendingIntent pintent = PendingIntent.getService(this, 1324, new Intent(intent).putExtra("wakeLocked", false), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // Cancels any earlier alarm for this PendingIntent, so each call replaces the schedule
        // rather than adding to it.
        am.cancel(pintent);

        long when = System.currentTimeMillis();
        // Example: rcnt 5 gives 300000 ms, so the first repeat fires 5 minutes from now and then
        // every 5 minutes. The int product overflows once rcnt exceeds 35791.
        long repeat = rcnt * 60 * 1000;
        when += repeat;
        am.setRepeating(AlarmManager.RTC_WAKEUP, when, repeat, pintent);
    }

    /**
     * Changes the caller's intent in place so it matches the alarm created in scheduleRepeatAlert.
     */
    private void cancelRepeatAlert(Intent intent) {
        intent.setAction("ACTION_CALLALERT");
        intent.setClass(getApplicationContext(), NotifyIntentService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pintent = PendingIntent.getService(this, 1324, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pintent);
    }

    /**
     * commit() writes synchronously, which is acceptable on the worker thread. The keys are the
     * ones the RESUME_ALERT branch reads back.
     */
    private void saveAlertState() {
        SharedPreferences prefs = getSharedPreferences("PTalk_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("alertSSID", alertPeer);
        editor.putLong("alertTime", alertTime);
        editor.putInt("alertCount", alertCount);
        editor.putInt("alertPending", alertPending);
        editor.commit();
    }


    /**
     * Saves the keys that RESUME_NOTIFY reads for the MGRS category.
     */
    private void saveMgrsState() {
        SharedPreferences prefs = getSharedPreferences("PTalk_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mgrsSSID", mgrsPeer);
        editor.putInt("mgrsPending", mgrsPending);
        editor.commit();
    }

    private void saveAbsenceState() {
        SharedPreferences prefs = getSharedPreferences("PTalk_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("absenceSSID", absencePeer);
        editor.putInt("absenceCallType", absenceCallType);
        editor.putInt("absencePending", absencePending);
        editor.commit();
    }

    /**
     * Saves the keys that RESUME_NOTIFY reads for the block category.
     */
    private void saveBlockState() {
        SharedPreferences prefs = getSharedPreferences("PTalk_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("blockSSID", blockPeer);
        editor.putInt("blockCallType", blockCallType);
        editor.putInt("blockPending", blockPending);
        editor.commit();
    }


}

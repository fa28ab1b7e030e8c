/*
 * Imports and exports contacts as CSV files in a "ptalk" folder on external storage. An import
 * starts either from an ACTION_VIEW intent with a file or content URI, or from an activity result
 * with request code 5000 that carries a "result" path. Content URIs are first copied into the
 * folder. Both routes end in startImport, which prepares a progress dialog and runs
 * ContactImportTask on a new thread. Export reads the contacts for the current locale language and
 * runs ContactExportTask on its own thread, with a flag for sharing. The import fields are shared
 * with the worker thread and cleared by resetImportState, and UI work from the worker is posted
 * through uiHandler.
 */
package com.brilanix.appg.atv.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.DialogUtils;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class AtvSettingContact extends AtvBase {
    /**
     * A fresh list is created for each import in startImport.
     */
    LinkedList importedContacts = null;

    private TextView importButton = null;
    private TextView exportButton = null;

    private TextView shareButton = null;

    private TextView folderLabel = null;


    /**
     * Created along with the activity, so Runnables posted from the worker threads run on the main
     * thread.
     */
    Handler uiHandler = new Handler();
    Dialog loadingDialog = null;
    int progress = 0;
    LinkedHashMap entryMap = new LinkedHashMap();

    String[] fileNames;

    /**
     * The locale language code, set in setupData and passed to selectContacts when exporting.
     */
    String language = null;

    @Override
    protected final void setupViews() {
        inflatePanel(R.layout.appg_atv_setting_contact);
    }

    @Override
    protected final void setupListeners() {
        importButton = (TextView) findViewById(R.id.txtContactImport);
        exportButton = (TextView) findViewById(R.id.txtContactExport);

        shareButton = (TextView) findViewById(R.id.txtContactShare);

        folderLabel = (TextView) findViewById(R.id.txtPtalkFolder);
    }

    /**
     * Copies a content URI into the ptalk folder under its display name and returns the absolute
     * path of the copy. It returns null when the query yields no cursor, when the display-name
     * column is absent, or when opening or copying fails.
     */
    private String copyUriToFile(Uri uri) {
        // content://
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME}, null, null, null);
            if (cursor == null) return null;
            cursor.moveToFirst();
            int fileNameColumnID = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            if (fileNameColumnID < 0) return null;

            String displayName = cursor.getString(fileNameColumnID);
            // Keep only the last name segment so the copy stays inside the folder
            if (displayName != null) displayName = new File(displayName).getName();

            // A file already in the folder with the same name is overwritten, because
            // FileOutputStream truncates it.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ptalk/" + displayName;
            InputStream is = null;
            FileOutputStream fos = null;

            try {
                is = getContentResolver().openInputStream(uri);
                // Creates the ptalk folder first, so the output stream can open even on first use.
                new File(path).getParentFile().mkdirs();
                fos = new FileOutputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }

            byte[] buffer = new byte[4096];
            int readbyte = -1;

            try {
                // The loop ends when read returns -1 at end of stream, and each chunk writes only
                // the bytes actually read.
                while ((readbyte = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, readbyte);
                }
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                try { fos.close(); is.close(); } catch (IOException e2) { }
                return null;
            }

            return path;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected final void setupData() {
        language = getResources().getConfiguration().locale.getLanguage();
        sPrefs = this.getSharedPreferences("PTalk_preferences", MODE_PRIVATE);

        this.topLeftButton.setVisibility(View.VISIBLE);
        this.topTitle.setText(R.string.textmsg_contactbackup);

        // The contact database must be ready before any import or export handler runs.
        contactDb = ContactDatabase.getInstance(this);

        showFolderLabel();

        Intent intent = this.getIntent();
        if (intent != null) {

            DebugLog.debug("intent.getAction() " + intent.getAction());
            // Only ACTION_VIEW intents start an automatic import, and a launch without an action
            // just shows the screen.
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
                Uri uri = intent.getData();
                if (uri == null) return;
                DebugLog.debug("uri  " + uri);

                String path = null;
                // Other schemes are ignored and the screen stays open, whereas a failed copy or a
                // non-.csv path closes it below.
                if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                        path = copyUriToFile(uri);
                    } else {
                        path = uri.getPath();
                    }

                    if (path == null || !path.endsWith(".csv")) {
                        finish();
                        return;
                    }

                    startImport(path);
                }
            }
        }
    }

    @Override
    protected final void setupState() {
        this.topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        this.importButton.setOnClickListener(new ContactImportClickListener(this));
        this.folderLabel.setOnClickListener(new ContactFolderClickListener(this));
        this.exportButton.setOnClickListener(new ContactExportClickListener(this));
        this.shareButton.setOnClickListener(new ContactShareClickListener(this));
    }

    private void showFolderLabel() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ptalk/";
        if (TextUtil.isBlank(path)) {
            folderLabel.setVisibility(View.GONE);
        } else {
            folderLabel.setVisibility(View.VISIBLE);
            folderLabel.setText(getResources().getString(R.string.textmsg_csvfileloc) + path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code of 5000 with RESULT_OK carries the chosen file path under "result", and
        // only paths ending in ".csv" go on to import.
        if (resultCode == Activity.RESULT_OK && requestCode == 5000) {

            String path = data.getStringExtra("result");
            showFolderLabel();

            if (path == null || !path.endsWith(".csv")) return;
            startImport(path);
        }
    }

    ProgressDialog importDialog = null;
    Integer progressValue = 0;
    boolean cancelled = false;

    /**
     * Resets the progress value and the cancel flag and builds a non-cancelable horizontal
     * progress dialog before starting the worker, so the thread never sees state left from an
     * earlier import.
     */
    private void startImport(String path) {
        DebugLog.trace();
        importDialog = new ProgressDialog(this);
        progressValue = 0;
        cancelled = false;
        importDialog.setProgress(progressValue);
        importDialog.setCancelable(false);
        importDialog.setMessage(getResources().getString(R.string.textmsg_import));
        importDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        String cancelStr = getResources().getString(R.string.textmsg_cancel);
        // Cancel is routed to ContactDialogClickListener, which keeps the dialog's own back-key
        // dismissal disabled by setCancelable(false).
        importDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelStr, new ContactDialogClickListener(this));

        importedContacts = new LinkedList();
        new Thread(new ContactImportTask(this, path)).start();
    }

    /**
     * Starts an export only when no loading dialog is showing, so repeated taps do not launch
     * parallel exports.
     */
    static void exportContacts(AtvSettingContact activity, boolean share) {
        if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
            activity.loadingDialog = DialogUtils.showProgressDialog(activity, activity.loadingDialog);
            activity.loadingDialog.setCancelable(false);

            // Contacts are read on the calling thread before the worker starts; only the writing
            // happens in the background.
            ArrayList contacts = activity.contactDb.selectContacts(activity.language);
            new Thread(new ContactExportTask(activity, contacts, share)).start();
        }
    }

    /**
     * Stores the starred flag as the string "1" or "0".
     */
    static void addImportedContact(AtvSettingContact activity, Person entry) {
        activity.contactDb.insertContact(entry.ssid, entry.name, entry.nickname, entry.imagePath, entry.birth,
                entry.email, entry.memo, entry.isStarred ? "1" : "0");
    }

    // Called from the import thread: the loading spinner is shown on the UI thread
    static void showLoadingDialog(final AtvSettingContact activity) {
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.loadingDialog = DialogUtils.showProgressDialog(activity, activity.loadingDialog);
                activity.loadingDialog.setCancelable(false);
            }
        });
    }

    // Cancel button of the import progress dialog: the import loop stops at the next contact
    static void dismissImportDialog(AtvSettingContact activity) {
        activity.cancelled = true;
        activity.importDialog.dismiss();
    }

    /**
     * Clears the dialog reference, both progress counters and the cancel flag, then dismisses the
     * loading spinner, so the next startImport starts from zero.
     */
    static void resetImportState(AtvSettingContact activity) {
        activity.importDialog = null;
        activity.progress = 0;
        activity.progressValue = 0;
        activity.cancelled = false;
        DialogUtils.dismissQuietly(activity.loadingDialog);
    }

    /**
     * Feeds the file in 4096-byte chunks until the detector decides or the file ends, and returns
     * the charset name, or null when none was detected.
     */
    public static String detectFileEncoding(String file) throws IOException {
        byte[] buf = new byte[4096];
        FileInputStream fis = new FileInputStream(file);

        UniversalDetector detector = new UniversalDetector(null);

        int nread;
        try {
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            detector.dataEnd();
        } finally {
            // The stream is closed here even when a read throws, and the IOException still reaches
            // the caller.
            fis.close();
        }

        String encoding = detector.getDetectedCharset();

        if (encoding != null) {
            DebugLog.info("Detected encoding = " + encoding);
        } else {
            DebugLog.info("No encoding detected.");
        }

        detector.reset();

        return encoding;
    }

}

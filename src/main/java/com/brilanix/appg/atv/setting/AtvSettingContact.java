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
import com.brilanix.appg.data.Contact;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.DialogUtil;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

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
    LinkedList importedContacts = null;

    private TextView importButton = null;
    private TextView exportButton = null;

    private TextView shareButton = null;

    private TextView folderLabel = null;

    ContactDatabase contactDb = null;

    Handler uiHandler = new Handler();
    Dialog loadingDialog = null;
    int progress = 0;
    LinkedHashMap entryMap = new LinkedHashMap();

    String[] fileNames;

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

            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ptalk/" + displayName;
            InputStream is = null;
            FileOutputStream fos = null;

            try {
                is = getContentResolver().openInputStream(uri);
                fos = new FileOutputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            byte[] buffer = new byte[4096];
            int readbyte = -1;

            try {
                while ((readbyte = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, readbyte);
                }
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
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

        contactDb = ContactDatabase.getInstance(this);

        startServiceBind();

        Intent intent = this.getIntent();
        if (intent != null) {

            DebugLog.debug("intent.getAction() " + intent.getAction());
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
                Uri uri = intent.getData();
                if (uri == null) return;
                DebugLog.debug("uri  " + uri);

                String path = null;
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
        this.importButton.setOnClickListener(new ContactFilePickListener(this));
        this.folderLabel.setOnClickListener(new ContactFilePickerListener(this));
        this.exportButton.setOnClickListener(new ContactSetOffClickListener(this));
        this.shareButton.setOnClickListener(new ContactSetOnClickListener(this));
    }

    private void startServiceBind() {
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
        if (resultCode == Activity.RESULT_OK && requestCode == 5000) {

            String path = data.getStringExtra("result");
            String parent = new File(path).getParent();
            startServiceBind();

            if (path == null || !path.endsWith(".csv")) return;
            startImport(path);
        }
    }

    ProgressDialog importDialog = null;
    Integer progressValue = 0;
    boolean cancelled = false;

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
        importDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelStr, new ContactDialogClickListener(this));

        importedContacts = new LinkedList();
        new Thread(new ContactImportTask(this, path)).start();
    }

    static void exportContacts(AtvSettingContact activity, boolean share) {
        if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
            activity.loadingDialog = DialogUtil.showLoading(activity, activity.loadingDialog);
            activity.loadingDialog.setCancelable(false);

            ArrayList contacts = activity.contactDb.getContacts(activity.language);
            new Thread(new ContactExportTask(activity, contacts, share)).start();
        }
    }

    static void saveContact(AtvSettingContact activity, Contact entry) {
        activity.contactDb.insertContact(entry.name, entry.number, entry.groupName, entry.memo, entry.email,
                entry.address, entry.company, entry.favorite ? "1" : "0");
    }

    public static String detectFileEncoding(String file) throws IOException {
        byte[] buf = new byte[4096];
        FileInputStream fis = new FileInputStream(file);

        org.a.a.c detector = new org.a.a.c();

        int nread;
        while ((nread = fis.read(buf)) > 0 && !detector.a()) {
            detector.a(buf, nread);
        }
        detector.c();

        String encoding = detector.b();

        if (encoding != null) {
            DebugLog.info("Detected encoding = " + encoding);
        } else {
            DebugLog.info("No encoding detected.");
        }

        detector.d();

        fis.close();
        return encoding;
    }

}

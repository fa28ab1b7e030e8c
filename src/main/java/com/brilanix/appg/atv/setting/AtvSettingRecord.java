/*
 * Shows and edits voice-recording settings kept in the "PTalk_preferences" shared preferences:
 * whether recording is on, the size limit, and the storage and folder for recordings. storageIndex
 * is read from the "useExternalStorage" string. updateStorageSelection finds the available storage
 * directories. When the saved storage is absent, it falls back to another one and rewrites both
 * the preference and the record folder. onResume refreshes the displayed values, and the listener
 * classes wired in setupState open the size and storage dialogs built by the two static methods.
 */
package com.brilanix.appg.atv.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.StorageUtil;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.ptalksvc.PttService;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;

public class AtvSettingRecord extends AtvBase {

	private ImageButton    recordToggle  = null;
    private LinearLayout recordSizeLayout    = null;
    TextView            recordSizeText     = null;
    private LinearLayout recordFolderLayout   = null;
    private TextView        recordFolderText    = null;
    TextView            storageText        = null;
    private LinearLayout recordFolderRow      = null;

    File sdCardDir;
    private Map storageMap;

    /**
     * 0 means sdCardDir; a value n above 0 means externalDirs[n - 1].
     */
    int storageIndex = 0;
    private int maxExternalStorages = 5;
    /**
     * Holds secondary storage directories, filled from index 0 without gaps by
     * updateStorageSelection and detectExternalStorage.
     */
    File[] externalDirs = new File[maxExternalStorages];

    @Override
    protected final void setupViews() {
    	inflatePanel(com.brilanix.ptalk.R.layout.appg_atv_setting_record);
    }

    @Override
    protected final void setupListeners() {
    	recordToggle    = (ImageButton)  findViewById(com.brilanix.ptalk.R.id.btnUseRecord);
        recordSizeLayout     = (LinearLayout) findViewById(com.brilanix.ptalk.R.id.btnRecordSize);
        recordSizeText       = (TextView)         findViewById(com.brilanix.ptalk.R.id.txtRecordSize);
        recordFolderLayout    = (LinearLayout) findViewById(com.brilanix.ptalk.R.id.btnRecordFolder);
        recordFolderText      = (TextView)         findViewById(com.brilanix.ptalk.R.id.txtRecordFolder);
        storageText             = (TextView)         findViewById(com.brilanix.ptalk.R.id.txtStorage);
        recordFolderRow = (LinearLayout) findViewById(com.brilanix.ptalk.R.id.txtRecordFolderLayout);
    }

    @Override
    protected final void setupData() {

        // Points the shared sPrefs at the "PTalk_preferences" file before any setting is read.
        sPrefs = getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);

        topLeftButton.setVisibility(View.VISIBLE);
        topTitle.setText(com.brilanix.ptalk.R.string.textmsg_voicerecoder);



        // Must run before updateStorageSelection, which may change storageIndex; the label then
        // shows the entries_storage item at the resulting index.
        storageIndex = Integer.parseInt(sPrefs.getString("useExternalStorage", "0"));
        updateStorageSelection();
        String[] entries = getResources().getStringArray(com.brilanix.ptalk.R.array.entries_storage);
        storageText.setText(entries[storageIndex]);


        recordFolderRow.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshRecordInfo();
    }

    final boolean updateStorageSelection() {
        storageMap  = StorageUtil.getStorageDirectories();
        // Starts from StorageUtil's "sdCard" and "externalSdCard" entries; on KitKat and later
        // detectExternalStorage replaces them.
        sdCardDir = (File)storageMap.get("sdCard");
        externalDirs[0] = (File)storageMap.get("externalSdCard");


        // Maps storageIndex to its externalDirs slot, e.g. 2 to slot 1; 0 and 1 both check slot 0.
        int checkedIndex = storageIndex;
        if (checkedIndex > 0) {
            checkedIndex--;
        }


        SharedPreferences.Editor editor = sPrefs.edit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            detectExternalStorage();
        }

        // storageIndex : 0=sdcard, 1=externalSd
        if (sdCardDir == null || externalDirs[checkedIndex] == null) {

            if (externalDirs[checkedIndex] == null && storageIndex > 0) {
                storageIndex = 0;
                String savePath = sdCardDir.getAbsolutePath() + "/ptalk/REC/";
                editor.putString("useExternalStorage", "0");
                editor.putString("recordFolder", savePath);
                editor.commit();
            }
            else if (externalDirs[checkedIndex] != null && storageIndex == 0) {
                storageIndex = 1;
                String savePath = externalDirs[checkedIndex].getAbsolutePath() + "/ptalk/REC/";
                editor.putString("useExternalStorage", "1");
                editor.putString("recordFolder", savePath);
                editor.commit();
            }
            return true;
        }
        return false;
    }

    private void detectExternalStorage() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        sdCardDir = new File(path);
        int index = 0;

        // Index 0 of getExternalFilesDirs is skipped and the loop stops at the first null entry;
        // paths equal to the primary storage path are left out.
        File[] files = getExternalFilesDirs(null);
        for (int i = 1; i < files.length; i++) {
            if (files[i] == null) break;
            File pathFile = files[i];
            // Do not store with primary sdcard
            if(!pathFile.getPath().equalsIgnoreCase(sdCardDir.getPath())) {
                // Stops once i reaches maxExternalStorages, so this loop stores at most four
                // directories.
                if(i >= maxExternalStorages) break;
                externalDirs[index] = pathFile;
                index ++;
            }
        }
    }


    @Override
    protected final void setupState() {

        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        recordToggle.setOnClickListener(new RecordToggleListener(this));
        recordSizeLayout.setOnClickListener(new RecordSizeClickListener(this));
        recordFolderLayout.setOnClickListener(new RecordStorageClickListener(this));

    }
     final void refreshRecordInfo() {
        // Defaults are recording on, size "200" MB, and folder ptalk/REC/ under the primary
        // external storage; a blank saved folder hides the folder text.
        recordToggle.setSelected(sPrefs.getBoolean("useRecord", true));
        recordSizeText.setText(sPrefs.getString("recordSize", "200") + "MB");

        String defaultFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ptalk/REC/";
        String curFolder = sPrefs.getString("recordFolder", defaultFolder);
        if(TextUtil.isBlank(curFolder)) {
            recordFolderText.setVisibility(View.GONE);
        }
        else {
            recordFolderText.setVisibility(View.VISIBLE);
            recordFolderText.setText(curFolder);
        }
    }

    static void showRecordSizeDialog(AtvSettingRecord record) {
        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new RecordSizeDialogListener(record));
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        long freeBytes;
        // Free space comes from the storage that storageIndex selects, using the same n - 1
        // mapping into externalDirs.
        if (record.storageIndex == 0) {
            freeBytes = StorageUtil.getAvailableBytes(record.sdCardDir.getAbsolutePath());
        } else {
            freeBytes = StorageUtil.getAvailableBytes(record.externalDirs[record.storageIndex - 1].getAbsolutePath());
        }
        String folder = sPrefs.getString("recordFolder", rootPath + "/ptalk/REC/");
        File folderFile = new File(folder);
        // free space plus what the record folder already holds, in MB
        long totalMb = (folderFile.exists() ? freeBytes + PttService.getDirectorySize(folderFile) : freeBytes) / 1048576L;
        // Below 2048 MB, half of the total is offered; from there on, all but 1024 MB. E.g. 1500
        // MB gives 750, 5000 MB gives 3976, and 2048 MB gives 1024 either way.
        long maxMb = totalMb < 2048L ? totalMb / 2L : totalMb - 1024L;
        dialog.showInputDialog(record,
                record.getResources().getString(com.brilanix.ptalk.R.string.textmsg_memorysize) + "\n(Max " + maxMb + "MB)",
                sPrefs.getString("recordSize", "200"), maxMb);
    }

    static void showStorageSelectDialog(AtvSettingRecord record) {
        JSONArray array = new JSONArray();
        String[] entries = record.getResources().getStringArray(com.brilanix.ptalk.R.array.entries_storage);
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[0] + "\",\"value\":\"0\"}"));
        // One option per external directory, stopping at the first null slot; option i has value
        // "i" and title entries[1] followed by i, e.g. two directories give values "0", "1" and
        // "2".
        for (int i = 1; record.externalDirs[i - 1] != null; i++) {
            array.put(JsonHelper.toJsonObject("{\"title\":\"" + entries[1] + i + "\",\"value\":\"" + i + "\"}"));
        }
        try {
            // Re-reads the saved index so the dialog preselects it; an unparsable value leaves
            // storageIndex unchanged.
            record.storageIndex = Integer.parseInt(sPrefs.getString("useExternalStorage", "0"));
        } catch (Exception e) {}
        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new RecordStorageDialogListener(record));
        dialog.showSelectDialog(record, record.getResources().getString(com.brilanix.ptalk.R.string.textmsg_use_extern_memory),
                record.storageIndex, true, "title", array);
    }
}

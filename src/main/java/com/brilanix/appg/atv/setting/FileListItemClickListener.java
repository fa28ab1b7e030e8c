/*
 * Handles taps in the file list: a readable directory opens in place, an unreadable one shows a
 * toast, and a file closes the screen and returns its path.
 */
package com.brilanix.appg.atv.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

final class FileListItemClickListener implements AdapterView.OnItemClickListener {
    final AtvSettingFile fileScreen;
    FileListItemClickListener(AtvSettingFile screen) {
        this.fileScreen = screen;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tap position indexes filePaths directly, so the rows must stay in the same order as
        // that list.
        File file = new File((String) fileScreen.filePaths.get(position));
        if (file.isDirectory()) {
            if (file.canRead()) {
                AtvSettingFile.openDirectory(fileScreen, (String) fileScreen.filePaths.get(position));
            } else {
                Toast.makeText(fileScreen.context, "No files in this folder.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // selectedPath keeps only the file name, while the caller gets the absolute path under
            // the result key.
            fileScreen.selectedPath = file.getName();
            Intent intent = new Intent();
            intent.putExtra("result", file.getAbsoluteFile().toString());
            fileScreen.setResult(Activity.RESULT_OK, intent);
            fileScreen.finish();
        }
    }
}

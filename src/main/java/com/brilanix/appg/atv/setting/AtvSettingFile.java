/*
 * Lists the contents of an external-storage folder as a clickable list: onCreate makes sure a
 * ptalk folder exists, finds the views, then shows that folder. showDirectory rebuilds two
 * parallel lists on each call, with display names in fileNames and absolute paths in filePaths, so
 * row i of the list matches path i. Item clicks go to FileListItemClickListener, and the static
 * openDirectory lets other classes re-list a folder.
 */
package com.brilanix.appg.atv.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.ptalk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AtvSettingFile extends AtvBase {
	Context context = this;
	String selectedPath;
	private ListView fileListView;
	private TextView pathText;
	private List fileNames = null;
	List filePaths = null;

	// 최상위 디렉토리를 지정해준다.
	private String rootPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	// 다른 클래스에서 디렉토리 목록을 다시 보여주기 위해 사용.
	static void openDirectory(AtvSettingFile file, String directoryPath) {
		file.showDirectory(directoryPath);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sPrefs = getSharedPreferences("PTalk_preferences",
				MODE_PRIVATE);
		String defaultPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/ptalk/";

		// 단말기에 로컬 위치 생성하기위해서.
		File mf = new File(defaultPath);
		if (!mf.isDirectory()) { // 디렉토리가 없다면 디렉토리 생성
			mf.mkdir();
		}

		// The views must be looked up before showDirectory runs, because it writes to pathText and
		// fileListView.
		pathText = (TextView) findViewById(R.id.tvPath);
		fileListView = (ListView) findViewById(R.id.lvFileControl);
		showDirectory(defaultPath);
		
		topLeftButton.setVisibility(View.VISIBLE);
		topTitle.setText(R.string.textmsg_contactbackup);
		topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
		fileListView.setOnItemClickListener(new FileListItemClickListener(this));
	}

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_setting_file);
	}

	@Override
	protected final void setupListeners() {
		// do nothing
	}

	@Override
	protected final void setupData() {
		// do nothing
	}

	@Override
	protected final void setupState() {
		// do nothing
	}

	private void showDirectory(String directoryPath) {
		pathText.setText("Location: " + directoryPath);

		// 파일이름과 파일패스 얻기
		fileNames = new ArrayList();
		filePaths = new ArrayList();

		File currentDirectory = new File(directoryPath);
		File[] files = currentDirectory.listFiles();

		// The check is an exact string match, so "/sdcard/ptalk/" still gets a "../" row leading
		// to "/sdcard", while "/sdcard" itself gets none.
		if (!directoryPath.equals(rootPath)) {
			fileNames.add("../");
			filePaths.add(currentDirectory.getParent());
		}

		// listFiles returns null for an unreadable path or a non-directory, leaving only the "../"
		// row.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// The path is added for every entry in the same order as its name, which keeps
				// both lists index-aligned; only the shown name gets a "/" for folders.
				filePaths.add(file.getAbsolutePath());
				if (file.isDirectory())
					fileNames.add(file.getName() + "/");
				else {
					fileNames.add(file.getName());
				}
			}
		}

		// 리스트 뷰 아답타 생성, 리스트 뷰에 연결.
		ArrayAdapter fileList = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, fileNames);
		fileListView.setAdapter(fileList);
	}
}

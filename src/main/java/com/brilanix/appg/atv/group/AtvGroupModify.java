/*
 * Edits a stored group, looked up by EXTRAS_SSID; canStart refuses a blank id. setupData loads the
 * record and fills the name and reading. showGroupInfo shows a type 1 group by name and id and
 * hands a type 2 group to showUdgInfo, which shows the first member and a count. A picker result
 * can replace the member list in groupInfo.udgs, and that list is kept across recreation together
 * with imgPath. saveGroup derives a new ssid, updates or stores the group, and returns that ssid
 * with result 4564.
 */
package com.brilanix.appg.atv.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.crop.CropHelper;
import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.util.ArrayList;

public class AtvGroupModify extends AtvBase {

	/**
	 * Static, so the value is shared by every instance; setupData resets it to false.
	 */
	public static boolean resultPending = false;
	String imgPath = null;
	EditText nameEdit = null;
	
	private TextView phoneText = null;

	private LinearLayout udgButton = null;
	ContactDatabase groupStore = null;
	String groupSsid = null;
	Memo groupInfo = null;
	/**
	 * "##" plus the checksum of the member ids; set by saveGroup and returned to the caller as
	 * EXTRAS_SSID.
	 */
	private String savedSsid = null;
	CropHelper cropHelper = null;
	boolean saved = false;
	
	private TextView huriLabel = null;
	EditText huriEdit = null;
	private String language = null;

	@Override
	protected final boolean canStart() {
		groupSsid = getIntent().getStringExtra("EXTRAS_SSID");
		return !TextUtil.isBlank(groupSsid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Restores the picture path and member list written by onSaveInstanceState, with ""
			// for a missing list.
			imgPath = savedInstanceState.getString("imgPath");
			groupInfo.udgs = savedInstanceState.getString("udgs");
			if (groupInfo.udgs == null)
				groupInfo.udgs = "";
			showGroupInfo();
		}
	}

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_group_modify);
	}

	@Override
	protected final void setupListeners() {
		this.nameEdit = (EditText) findViewById(R.id.edtName);
		
		this.phoneText = (TextView) findViewById(R.id.txtPhone);
		this.udgButton = (LinearLayout) findViewById(R.id.baseBtnUDGSelect);

		this.huriLabel = (TextView) findViewById(R.id.txtHuri);
		this.huriEdit = (EditText) findViewById(R.id.edtHuri);

		language = this.getResources().getConfiguration().locale.getLanguage();
		if (language.equalsIgnoreCase("ja") == false) {
			huriLabel.setVisibility(View.GONE);
			huriEdit.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void setupData() {
		this.cropHelper = new CropHelper(this);
		this.groupStore = ContactDatabase.getInstance(this);
		groupInfo = groupStore.findMemoBySsid(groupSsid);
		this.topTitle.setVisibility(View.VISIBLE);
		this.topRightButton1.setVisibility(View.VISIBLE);
		this.topRightButton2.setVisibility(View.VISIBLE);

		this.topLeftButton.setVisibility(View.VISIBLE);

		this.topRightButton1.setImageResource(R.drawable.s_btn_top_save);
		this.topRightButton2.setImageResource(R.drawable.s_btn_top_cancel);
		// The member-picker button is made visible only for type 2 groups; for other types the
		// layout's own visibility holds.
		if (groupStore.findMemoBySsid(groupSsid).type == 2)
			this.udgButton.setVisibility(View.VISIBLE);

		this.nameEdit.setText(groupInfo.name);
		if (language.equalsIgnoreCase("ja") == true) {
			this.huriEdit.setText(groupInfo.subtitle);
		}

		resultPending = false;
		showGroupInfo();
	}

	@Override
	protected final void setupState() {
		this.topLeftButton.setOnClickListener(new ModifyBackClickListener(this));
		this.topRightButton1.setOnClickListener(new GroupModifySaveListener(this));
		this.topRightButton2.setOnClickListener(ClickListeners.createFinishListener(this));
		this.udgButton.setOnClickListener(new GroupModifyUdgListener(this));
		findViewById(R.id.imgPhoto).setOnClickListener(new ImagePickClickListener(null, this));
	}

	private void showGroupInfo() {
		// A picked path overrides the record's path in memory, so saveGroup's fallback to
		// groupInfo.imagePath sees it too.
		if (imgPath != null)
		{
			groupInfo.imagePath = imgPath;
		}
		int priority = groupInfo.type;
		String groupId = groupInfo.ssid;
		String groupName = groupInfo.name;
		String groupSubtitle = groupInfo.subtitle;
		if (priority == 1) {
			String title = getResources().getString(R.string.textmsg_modifygroup1);
			topTitle.setText(title);

			// Without a name the group is shown by its number, the id without its leading '#'
			String nameStr = "";
			// Example: id "#7" with a blank name shows the "group" string followed by "7".
			if (TextUtil.isBlank(groupName))
				nameStr = getResources().getString(R.string.group) + groupId.substring(1);
			else
				nameStr = groupName;
			nameEdit.setText(nameStr);
			if (language.equalsIgnoreCase("ja") == true)
			{
				huriEdit.setText(groupSubtitle);
			}
			phoneText.setText(groupId);

		} else if (priority == 2) {
			showUdgInfo();
		}
	}

	private void showUdgInfo() {
		String udgIdStr = groupInfo.ssid;
		String title = getResources().getString(
				R.string.textmsg_udgmodify);
		topTitle.setText(title);

		String[] idList = groupInfo.udgs.split("##");
		// The first member is the piece after the leading "##"; with no stored match its raw id is
		// shown, otherwise the person's ssid.
		if (idList.length > 1) {
			Person member = groupStore.findPersonByUdgs(groupInfo.udgs);
			if (member.id < 0)
				udgIdStr = idList[1];
			else {
				udgIdStr = member.ssid;
			}
		}
		phoneText.setText(udgIdStr);
		// The count is the number of split pieces, e.g. "##12##34" shows " [3]".
		SpannableString newMemberCountSt = new SpannableString(" [" + idList.length + "]");
		newMemberCountSt.setSpan(new ForegroundColorSpan(Color.rgb(0, 128, 203)), 0, newMemberCountSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		newMemberCountSt.setSpan(new AbsoluteSizeSpan(15, true), 0, newMemberCountSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneText.append(newMemberCountSt);
	}

	// guards against a second save, as saveGroup does first
	static void prepareSave(AtvGroupModify modify) {
		// Only the flag is set; nothing is stored.
		modify.saved = true;
	}

	// member ids of "##a##b..", the same list saveGroupList builds its key from
	private static ArrayList<Long> parseIdList(String udgs) {
		ArrayList<Long> idList = new ArrayList<Long>();
		for (String id : udgs.split("##")) {
			// The mask keeps the low 32 bits as an unsigned value. Zero results are dropped, and a
			// repeated id is kept once, in order of first appearance.
			long ssid = parseSsid(id) & 0xffffffffl;
			if (ssid != 0 && !idList.contains(ssid))
				idList.add(ssid);
		}
		return idList;
	}

	protected final void saveGroup() {
		DebugLog.trace();
		saved = true;
		// A positive id means the record is already stored, so it is updated in place under the
		// new ssid; otherwise a new group is written through saveGroupList.
		if (groupInfo.id > 0) {
			savedSsid = "##"+groupListChecksum(parseIdList(groupInfo.udgs));
			Person newPerson = new Person();
			newPerson.name = this.nameEdit.getText().toString();
			if (language.equalsIgnoreCase("ja") == true)
			{
				newPerson.nickname = this.huriEdit.getText().toString();
			}
			else
				newPerson.nickname = "";
			newPerson.memo = "";
			newPerson.imagePath = imgPath != null ? imgPath : groupInfo.imagePath;
			// hasImage is set only when groupInfo.imagePath is non-empty; otherwise Person's
			// default stays.
			if (groupInfo.imagePath.equals("") == false)
				newPerson.hasImage = true;
			DebugLog.debug("imagePath1="+groupInfo.imagePath);
			DebugLog.debug("imagePath2="+newPerson.imagePath);
			this.groupStore.updateMemo(groupInfo.id, savedSsid, groupInfo.udgs,
					newPerson.name, newPerson.nickname, newPerson.imagePath, newPerson.memo);
		} else {
			savedSsid = "##"+groupListChecksum(parseIdList(groupInfo.udgs));
			Person newPerson = new Person();
			newPerson.name = this.nameEdit.getText().toString();
			if (language.equalsIgnoreCase("ja") == true)
			{
				newPerson.nickname = this.huriEdit.getText().toString();
			}
			else
				newPerson.nickname = "";
			newPerson.memo = "";
			newPerson.imagePath = imgPath != null ? imgPath : groupInfo.imagePath;
			if (groupInfo.imagePath.equals("") == false)
				newPerson.hasImage = true;
			saveGroupList(newPerson, groupInfo.udgs, groupStore);
		}

		Intent intent = new Intent();
		// The new ssid goes back so that AtvGroupDetail can reload the rewritten record.
		intent.putExtra("EXTRAS_SSID", savedSsid);
		setResult(4564, intent);

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null && data.getStringExtra("EXTRAS_UDGS") != null) {
			// A picker result replaces the member list and redraws it; every result is still
			// passed to cropHelper afterwards.
			groupInfo.udgs = data.getStringExtra("EXTRAS_UDGS");

			if (groupInfo.udgs != null) {
				DebugLog.log(groupInfo.udgs + " requestCode " + requestCode);
				showUdgInfo();
			}
		}
		this.cropHelper.handleResult(requestCode, resultCode, data, new GroupModifyCropListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imgPath", imgPath);
		outState.putString("udgs", groupInfo.udgs);
	}
}

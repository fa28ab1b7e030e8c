/*
 * Stores a new group for a given ssid and member list; canStart refuses to open unless both extras
 * are non-blank. populateFields prefills the name, reading and shown id from the first member of
 * the "##"-separated list. It falls back to the raw id when no person matches and appends the
 * bracketed member count. saveGroup builds a Person from the edited fields and any picked image,
 * stores it with saveGroupList and finishes with result 4564. Only the image path is saved across
 * recreation, since ssid and udgs are read again from the intent.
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
import android.widget.TextView;

import com.calledor.crop.CropHelper;
import com.calledor.crop.PickImageClickListener;
import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

public class AtvGroupUDGAdd extends AtvBase {
	String imgPath = null;
	EditText nameEdit = null;
	
	private TextView phoneText = null;
	private TextView huriLabel = null;
	private TextView huriEdit = null;

	private ContactDatabase groupStore = null;

	/**
	 * Shown as the id when the list has fewer than two pieces, e.g. "12" with no "##".
	 */
	private String ssid = null;
	private String udgs = null;
	CropHelper cropHelper = null;
	boolean saved = false;
	private String language;

	@Override
	protected final boolean canStart() {
		ssid = getIntent().getStringExtra("EXTRAS_SSID");
		udgs = getIntent().getStringExtra("EXTRAS_UDGS");
		return (TextUtil.isBlank(ssid) == false)
				&& (TextUtil.isBlank(udgs) == false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Fields are refilled after recreation so the restored picture path and extras are
			// shown again.
			imgPath = savedInstanceState.getString("imgPath");
			populateFields();
		}
	}

	@Override
	protected final void setupViews() {
		// The modify layout is reused; it has no member-picker wiring here.
		inflatePanel(R.layout.appg_atv_group_modify);
	}

	@Override
	protected final void setupListeners() {
		this.nameEdit = (EditText) findViewById(R.id.edtName);
		this.phoneText = (TextView) findViewById(R.id.txtPhone);
		this.huriLabel = (TextView) findViewById(R.id.txtHuri);
		this.huriEdit = (TextView) findViewById(R.id.edtHuri);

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

		this.topTitle.setText(R.string.textmsg_addtudg);

		this.topTitle.setVisibility(View.VISIBLE);
		this.topRightButton1.setVisibility(View.VISIBLE);
		this.topRightButton2.setVisibility(View.VISIBLE);

		this.topLeftButton.setVisibility(View.VISIBLE);

		this.topRightButton1.setImageResource(R.drawable.s_btn_top_save);
		this.topRightButton2.setImageResource(R.drawable.s_btn_top_cancel);

		populateFields();
	}

	@Override
	protected final void setupState() {

		this.topLeftButton.setOnClickListener(new GroupUdgAddBackListener(this));
		this.topRightButton1.setOnClickListener(new GroupUdgAddSaveListener(this));
		this.topRightButton2.setOnClickListener(ClickListeners.createFinishListener(this));
		// The listener takes the cropHelper reference at this point, so setupData must have built
		// it beforehand.
		findViewById(R.id.imgPhoto).setOnClickListener(new PickImageClickListener(cropHelper));
	}

	// udgs holds the member ids separated by "##"
	private void populateFields() {
		String name = "";
		String nickName = "";
		String shownSsid = ssid;
		// Example: "##12##34" splits into "", "12", "34"; idList[1] is the first member and " [3]"
		// is the count shown.
		String[] idList = udgs.split("##");
		if (idList.length > 1) {
			Person member = groupStore.findPersonByUdgs(udgs);
			// No stored person matched, so the raw first id becomes both the name and the shown
			// id.
			if (member.id < 0) {
				if (TextUtil.isBlank(name) == true)
					name = idList[1];
				shownSsid = idList[1];
			} else {
				// A matching person supplies the name and, for Japanese, the reading; a blank name
				// ends up as the member's ssid.
				name = member.name;
				if (language.equalsIgnoreCase("ja") == true)
					nickName = member.nickname;
				shownSsid = member.ssid;
				if (TextUtil.isBlank(name) == true)
					if (TextUtil.isBlank(name) == false)
						name = name;
					else
						name = shownSsid;
			}
		}
		this.nameEdit.setText(name);
		if (language.equalsIgnoreCase("ja") == true)
			this.huriEdit.setText(nickName);
		this.phoneText.setText(shownSsid);

		SpannableString newMemberCountSt = new SpannableString(" [" + idList.length + "]");
		newMemberCountSt.setSpan(new ForegroundColorSpan(Color.rgb(0, 128, 203)), 0, newMemberCountSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		newMemberCountSt.setSpan(new AbsoluteSizeSpan(15, true), 0, newMemberCountSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneText.append(newMemberCountSt);
	}

	protected final void saveGroup() {
		saved = true;
		Person newPerson = new Person();
		newPerson.name = this.nameEdit.getText().toString();
		if (language.equalsIgnoreCase("ja") == true)
			newPerson.nickname = this.huriEdit.getText().toString();
		else
			newPerson.nickname = "";
		newPerson.memo = "";
		// With no picked picture the path is "", and hasImage stays at Person's default.
		newPerson.imagePath = imgPath != null ? imgPath : "";
		if (newPerson.imagePath.equals("") == false) {
			newPerson.hasImage = true;
		}
		saveGroupList(newPerson, udgs, groupStore);
		this.setResult(4564);

		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result goes to cropHelper; this screen has no member picker to handle.
		this.cropHelper.handleResult(requestCode, resultCode, data, new GroupUdgAddCropListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imgPath", imgPath);
	}
}

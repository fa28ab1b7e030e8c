/*
 * Lets the user name a UDG built from a list of member ids and stores it through saveGroupList.
 * The "##"-joined id list comes from the EXTRAS_UDGS extra. A result from the picker opened by
 * UdgPickClickListener can replace it, and onSaveInstanceState with onCreate carries it across
 * recreation. showUdgs writes the first member's name or raw id, plus a bracketed count, into the
 * phone field. When EXTRAS_UDG_NAME is non-empty, saveGroup first deletes the record found by
 * EXTRAS_SSID, then writes a new one and finishes with result 4564.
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
import com.brilanix.ptalk.R;

public class AtvGroupAdd extends AtvBase {

  /**
   * Stays null until a picture path is stored here; saveGroup then falls back to the old record's
   * path or to "".
   */
  String imgPath = null;
  EditText nameEdit = null;
  
  private TextView phoneText = null;

  private LinearLayout udgSelectButton = null;

  private ContactDatabase groupStore = null;

  /**
   * Member ids joined by "##"; canStart turns a missing extra into "" so showUdgs never splits
   * null.
   */
  String udgs = null;
  private String udgName = null;
  /**
   * Static, so the value is shared by every instance; setupData resets it to false each time data
   * is set up.
   */
  public static boolean resultPending = false;
  CropHelper cropHelper = null;
  boolean saved = false;

  private TextView huriLabel = null;
  private EditText huriEdit = null;
  private String language = null;

  @Override
  protected final boolean canStart() {
    // The method returns true in every case, so the screen opens even with no extras; a missing
    // list just becomes "".
    this.udgs = getIntent().getStringExtra("EXTRAS_UDGS");
    udgName = getIntent().getStringExtra("EXTRAS_UDG_NAME");
    if (this.udgs == null)
      udgs = "";
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Restores the picture path and id list written by onSaveInstanceState, falling back to "" as
    // canStart does.
    if (savedInstanceState != null) {
      imgPath = savedInstanceState.getString("imgPath");
      udgs = savedInstanceState.getString("udgs");
      if (udgs == null)
        udgs = "";
      showUdgs();
    }
  }

  @Override
  protected final void setupViews() {
    inflatePanel(R.layout.appg_atv_group_add);
  }

  @Override
  protected final void setupListeners() {
    this.nameEdit = (EditText) findViewById(R.id.edtName);
    
    this.phoneText = (TextView) findViewById(R.id.txtPhone);
    this.udgSelectButton = (LinearLayout) findViewById(R.id.baseBtnUDGSelect);
    
    this.huriLabel = (TextView) findViewById(R.id.txtHuri);
    this.huriEdit = (EditText) findViewById(R.id.edtHuri);
    
    language = this.getResources().getConfiguration().locale.getLanguage();
    // The reading field is shown only for a Japanese locale; saveGroup checks the same language,
    // so a hidden field saves an empty nickname.
    if (language.equalsIgnoreCase("ja") == false)
    {
    	huriLabel.setVisibility(View.GONE);
    	huriEdit.setVisibility(View.GONE);
    }
  }

  @Override
  protected final void setupData() {
    this.cropHelper = new CropHelper(this);
    this.groupStore = ContactDatabase.getInstance(this);
    // A non-empty list means members were already chosen, so the "edit and add" title is used
    // instead of the plain "add" one.
    if (this.udgs != null && (!this.udgs.isEmpty())) {
      this.topTitle.setText(R.string.textmsg_edit_n_add_udg);
    } else {

      this.topTitle.setText(R.string.textmsg_addtudg);

    }
    this.topTitle.setVisibility(View.VISIBLE);
    this.topRightButton1.setVisibility(View.VISIBLE);
    this.topRightButton2.setVisibility(View.VISIBLE);

    this.topLeftButton.setVisibility(View.VISIBLE);

    this.topRightButton1.setImageResource(R.drawable.s_btn_top_save);
    this.topRightButton2.setImageResource(R.drawable.s_btn_top_cancel);

    if (udgName != null && udgName.isEmpty() == false)
      this.nameEdit.setText(udgName);

    resultPending = false;
    showUdgs();
  }

  @Override
  protected final void setupState() {

    this.topLeftButton.setOnClickListener(new BackClickListener(this));
    this.topRightButton1.setOnClickListener(new AddConfirmClickListener(this));
    this.topRightButton2.setOnClickListener(ClickListeners
        .createFinishListener(this));
    this.udgSelectButton.setOnClickListener(new UdgPickClickListener(this));
    findViewById(R.id.imgPhoto).setOnClickListener(new ImagePickClickListener(this, null));
  }

  // udgs holds the member ids separated by "##"
  private void showUdgs() {
    String title = "";
    String udgsInfo = "";
    // Example: "##12##34" splits into "", "12", "34", so the first id sits at idList[1] and the
    // count shows " [3]"; "" splits into one piece, skips the lookup and shows " [1]".
    String[] idList = udgs.split("##");
    if (idList.length > 1) {
      Person member = groupStore.findPersonByUdgs(udgs);
      // A negative id means no stored person matched the list, so the raw first id is shown
      // instead.
      if (member.id < 0)
        udgsInfo = title + idList[1];
      else {
        udgsInfo = title + member.name;
      }
    }
    phoneText.setText(udgsInfo);
    SpannableString newMemberCountSt = new SpannableString(" [" + idList.length
        + "]");
    newMemberCountSt.setSpan(new ForegroundColorSpan(Color.rgb(0, 128, 203)),
        0, newMemberCountSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    newMemberCountSt.setSpan(new AbsoluteSizeSpan(15, true), 0,
        newMemberCountSt.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    phoneText.append(newMemberCountSt);
  }

  protected final void saveGroup() {
    saved = true;
    // A non-empty name means an existing group is being edited; the stored record is deleted and
    // the group saved again.
    if ((udgName != null) && (udgName.isEmpty() == false)) {
      // An existing UDG is removed before it is saved again
      String savedSsid = getIntent().getStringExtra("EXTRAS_SSID");
      
      Memo memo = groupStore.findMemoBySsid(savedSsid);
      groupStore.deleteGroup(memo.id);
      
      Person newPerson = new Person();
      newPerson.name = this.nameEdit.getText().toString();
      if (language.equalsIgnoreCase("ja"))
    	  newPerson.nickname = this.huriEdit.getText().toString();
      else
    	  newPerson.nickname = "";
      newPerson.memo = "";
      // Keeps the deleted record's picture unless a new one was picked.
      newPerson.imagePath = imgPath != null ? imgPath : memo.imagePath;
      newPerson.hasImage = true;
      saveGroupList(newPerson, udgs, groupStore);
    } else
    {
      Person newPerson = new Person();
      newPerson.name = this.nameEdit.getText().toString();
      if (language.equalsIgnoreCase("ja"))
    	  newPerson.nickname = this.huriEdit.getText().toString();
      else
    	  newPerson.nickname = "";
      newPerson.memo = "";
      newPerson.imagePath = imgPath != null ? imgPath : "";
      newPerson.hasImage = true;
      saveGroupList(newPerson, udgs, groupStore);
    }
    // 4564 is the result code that AtvGroupDetail treats as a completed save.
    this.setResult(4564);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A picker result replaces the whole id list and redraws it; every result, including this one,
    // is then also passed to cropHelper.
    if (data != null && data.getStringExtra("EXTRAS_UDGS") != null) {
      udgs = data.getStringExtra("EXTRAS_UDGS");

      if (udgs != null) {
        DebugLog.log();
        showUdgs();
      }
    }
    this.cropHelper.handleResult(requestCode, resultCode, data,
        new ImageCropCallback(this));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("imgPath", imgPath);
    outState.putString("udgs", udgs);
  }
}

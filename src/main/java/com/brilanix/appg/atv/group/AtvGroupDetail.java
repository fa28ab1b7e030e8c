/*
 * Shows one stored group, looked up by the EXTRAS_SSID extra; canStart refuses to open when that
 * id is blank. loadGroup fills the screen by the record's type: type 1 shows a name or the id,
 * while type 2 resolves the first member of its "##" list and appends a member count. loadGroup
 * also derives memberRole from the Group1 to Group4 preferences, and onPrepareOptionsMenu passes
 * it to the info menu. loadGroup runs again when an edit returns 4564 with a new ssid, and when
 * onGroupsChanged fires. The PTT key calls the group and closes the screen.
 */
package com.brilanix.appg.atv.group;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtvGroupDetail extends AtvBase {

  private TextView nameText = null;
  private TextView phoneText = null;

  private LinearLayout pttButton = null;
  private LinearLayout udgButton = null;

  private TextView huriLabel = null;
  private TextView huriText = null;
  private String language = null;
  ContactDatabase groupStore = null;
  String groupSsid = "";
  Memo groupInfo = null;
  /**
   * Entries carry an "ssid" string; updateMemberPresence starts at index 1, so entry 0 is never
   * matched.
   */
  JSONArray members = null;
  Dialog dialog = null;
  /**
   * 0 means no role; loadGroup sets 1 for the Group1 id, 4 for "#99", and 2 for Group2 to Group4
   * only when hasRentalFlag() is true.
   */
  int memberRole = 0;

  @Override
  protected final boolean canStart() {
    DebugLog.init();
    groupSsid = getIntent().getStringExtra("EXTRAS_SSID");
    return !TextUtil.isBlank(this.groupSsid);
  }

  @Override
  protected final void setupViews() {
    inflatePanel(R.layout.appg_atv_group_detail);
  }

  @Override
  protected final void setupListeners() {
    this.nameText = (TextView) findViewById(R.id.txtName);
    this.phoneText = (TextView) findViewById(R.id.txtPhone);

    this.pttButton = (LinearLayout) findViewById(R.id.btnPTT);
    this.udgButton = (LinearLayout) findViewById(R.id.btnUDG);
    
    this.huriLabel = (TextView) findViewById(R.id.txtHuri);
    this.huriText = (TextView) findViewById(R.id.edtHuri);
    
    language = this.getResources().getConfiguration().locale.getLanguage();
    if (language.equalsIgnoreCase("ja") == false)
    {
    	huriLabel.setVisibility(View.GONE);
    	huriText.setVisibility(View.GONE);
    }
  }

  @Override
  protected final void setupData() {
    this.groupStore = ContactDatabase.getInstance(this);
    this.topTitle.setVisibility(View.VISIBLE);
    this.topLeftButton.setVisibility(View.VISIBLE);

    this.topRightButton2.setVisibility(View.VISIBLE);
    this.topRightButton2.setImageResource(R.drawable.s_btn_top_write);

    loadGroup();
  }

  private void loadGroup() {
    this.groupInfo = this.groupStore.findMemoBySsid(groupSsid);
    String myssid1 = "";
    String myssid2 = "";
    String myssid3 = "";
    String myssid4 = "";
    int priority = groupInfo.type;
    String groupName = groupInfo.name;
    String groupSubtitle = groupInfo.subtitle;
    String groupId = groupInfo.ssid;

    // Preferences hold bare numbers; prefixing "#" makes them comparable with group ssids, e.g.
    // Group1 = 5 matches "#5", and a missing key gives "#0".
    int group1 = sPrefs.getInt("Group1", 0);
    int group2 = sPrefs.getInt("Group2", 0);
    int group3 = sPrefs.getInt("Group3", 0);
    int group4 = sPrefs.getInt("Group4", 0);
    myssid1 = "#" + String.valueOf(group1);
    myssid2 = "#" + String.valueOf(group2);
    myssid3 = "#" + String.valueOf(group3);
    myssid4 = "#" + String.valueOf(group4);
    memberRole = 0;
    // Group1 is tested first, then "#99"; a match on Group2 to Group4 without the rental flag
    // leaves the role at 0.
    if (this.groupSsid.equalsIgnoreCase(myssid1) == true)
      memberRole = 1;
    else if (this.groupSsid.equalsIgnoreCase("#99") == true)
      memberRole = 4;
    else if ((this.groupSsid.equalsIgnoreCase(myssid2) == true)
        || (this.groupSsid.equalsIgnoreCase(myssid3) == true)
        || (this.groupSsid.equalsIgnoreCase(myssid4) == true)) {
      if (hasRentalFlag() == true) {
        memberRole = 2;
      }
    }

    // Only types 1 and 2 fill the fields; any other type leaves the views as they were and only
    // updates memberRole.
    if (priority == 1) {
      this.topTitle.setText(R.string.textmsg_viewgroup);
      this.udgButton.setVisibility(View.GONE);
      String title = "";

      if (TextUtil.isBlank(groupName) == true)
        title = groupId;
      else
        title = groupName;
      this.nameText.setText(title);
      if (language.equalsIgnoreCase("ja") == true)
    	  this.huriText.setText(groupSubtitle);
      this.phoneText.setText(groupId);
    } else if (priority == 2) {
      this.topTitle.setText(R.string.textmsg_viewudg1);
      this.udgButton.setVisibility(View.VISIBLE);
      DebugLog.trace();
      String title = groupName;
      String shownSsid = groupId;
      // udgs holds the member ids separated by "##"
      String[] idList = groupInfo.udgs.split("##");
      // Example: "##12##34" gives "", "12", "34"; idList[1] is the first member, and the count
      // appended below is the piece count, 3.
      if (idList.length > 1) {
        Person member = groupStore.findPersonByUdgs(groupInfo.udgs);
        // No stored person matched, so the raw first id stands in as title (when the group has no
        // name) and as shown id.
        if (member.id < 0) {
          if (TextUtil.isBlank(groupName) == true)
            title = idList[1];
          else
            title = groupName;
          shownSsid = idList[1];
        } else {
          String personName = member.name;
          String ssid = member.ssid;
          // Title precedence is the group name, then the member's name, then the member's ssid;
          // the shown id is the member's ssid in every case.
          if (TextUtil.isBlank(groupName) == true) {
            if (TextUtil.isBlank(personName) == false)
              title = personName;
            else
              title = ssid;
          }
          shownSsid = ssid;
        }
      }
      this.nameText.setText(title);
      if (language.equalsIgnoreCase("ja") == true)
    	  this.huriText.setText(groupSubtitle);
      this.phoneText.setText(shownSsid);
      SpannableString newMemberCountSt = new SpannableString(
          " [" + idList.length + "]");
      newMemberCountSt.setSpan(new ForegroundColorSpan(Color.rgb(0, 128, 203)), 0,
          newMemberCountSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      newMemberCountSt.setSpan(new AbsoluteSizeSpan(15, true), 0,
          newMemberCountSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      phoneText.append(newMemberCountSt);
    }
  }

  @Override
  protected final void setupState() {
    // The handler is bound to the looper of the thread running setupState.
    this.handler = new DetailHandler(this, Looper.myLooper());

    this.topLeftButton.setOnClickListener(ClickListeners
        .createFinishListener(this));
    this.topRightButton2.setOnClickListener(new ModifyClickListener(this));
    this.pttButton.setOnClickListener(new CallClickListener(this));
    this.udgButton.setOnClickListener(new JoinClickListener(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    DebugLog.trace();
    // Only a save result reloads; the edit screen returns the rewritten group's ssid, which
    // replaces groupSsid so loadGroup finds the new record.
    if (4564 == resultCode) {
      setResult(4564);
      String groupSsid = data.getStringExtra("EXTRAS_SSID");

      this.groupSsid = groupSsid;
      loadGroup();
    }
  }

  @Override
  protected final void onGroupsChanged() {
    loadGroup();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    final int keyCode = event.getKeyCode();
    // Until the service is connected, the PTT key gets no special handling.
    if (!serviceConnected)
      return super.dispatchKeyEvent(event);
    if (isPttKey(keyCode)) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        int priority = groupInfo.type;
        // Type 2 groups are called with connection type 4, other groups with 2; the target is the
        // group's ssid joined directly with its member list.
        int connType = (priority == 2) ? 4 : 2;
        String id = groupInfo.ssid + groupInfo.udgs;
        startOutCall(this, id, connType);
        this.finish();
      }
      // Returning true consumes both the down and the up event, so the PTT key never reaches the
      // default handling.
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (!serviceConnected) {
      return false;
    }

    AlertDialogHelper dlgHelper = new AlertDialogHelper();
    dlgHelper.setListener(new DetailMenuListener(this));

    // Editing is offered only when flag is 1, and leaving only for types 2 and -1.
    boolean editable = (groupInfo.flag == 1);
    boolean isExitable = (groupInfo.type == 2)
        || (groupInfo.type == -1);
    this.hasSecondaryFlag();
    dlgHelper.showGroupInfoMenu(this, editable, isExitable, this.memberRole);
    // Returning false keeps the system options menu hidden; the dialog shown above takes its
    // place.
    return false;
  }

  // Sets the presence of the member with the given ssid; entry 0 is skipped
  static void updateMemberPresence(AtvGroupDetail detail, long ssid, int presence) {
    for (int i = 1; i < detail.members.length(); i++) {
      JSONObject member = null;
      try {
        member = detail.members.getJSONObject(i);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (member != null) {
        long memberSsid = 0L;
        try {
          // If the ssid can't be read, memberSsid stays 0, so that entry matches only a presence
          // update for ssid 0.
          memberSsid = PttService.parseId(member.getString("ssid"));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (memberSsid == ssid) {
          // Only the first matching entry is changed; the loop stops there.
          JsonHelper.putSafe(member, "presence", Integer.valueOf(presence));
          return;
        }
      }
    }
  }

  // Counts how many of the groups 2 to 4 are set
  static int countExtraGroups() {
    int group2 = sPrefs.getInt("Group2", 0);
    int group3 = sPrefs.getInt("Group3", 0);
    int group4 = sPrefs.getInt("Group4", 0);
    int count = 0;
    if (group2 != 0)
      count++;
    if (group3 != 0)
      count++;
    if (group4 != 0)
      count++;
    DebugLog.trace();
    DebugLog.trace();
    DebugLog.trace();
    DebugLog.trace();
    DebugLog.trace();
    return count;
  }
}

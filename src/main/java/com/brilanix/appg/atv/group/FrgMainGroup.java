/*
 * Shows the list of groups and marks each row as the send group (pref Group1) or a receive group
 * (Group2 to Group4). Taps, long presses and the menu key are routed to helper listeners. Groups
 * come from the contact database, ordered by filterSortType and the locale language, and filtered
 * against the Rental_Group slots. The list is rebuilt in setupData, on resume, on group changes
 * and after selection or sort changes. The preferences handle is static and set in setupData, so
 * the static helpers that read it need that step to have run first.
 */
package com.brilanix.appg.atv.group;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.atv.holder.SelectDetailHolder;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanListView;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgMainGroup extends AtvBase implements BeanViewFactory {
    /**
     * Static so the static countGroupRcv can read the group selection; it is null until setupData
     * assigns it.
     */
    protected static SharedPreferences prefs;
    /**
     * Refilled from the Rental_Group setting on every load and passed to filterRentalGroups to
     * drop groups from the loaded list.
     */
    int[] groupSlots = new int[1024];
    BeanListView groupList = null;
    ContactDatabase groupDb = null;
    String pendingSsid = null;
    Dialog dialog = null;
    JSONArray groupArray = null;
    private TextView dialButton = null;
    private TextView settingButton = null;
    /**
     * Holds 0 or 1, the value picked in the sort dialog; it is passed to loadGroups and also
     * preselects that entry when the dialog reopens.
     */
    int filterSortType = 0;
    private String localeLanguage = null;

    /**
     * Clears pendingSsid and always returns null.
     */
    static String clearPendingSsid(FrgMainGroup group) {
        group.pendingSsid = null;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topTitle.setText(R.string.tab_group);
    }

    @Override
    protected final void setupViews() {
        inflatePanel(R.layout.appg_frg_main_group);
    }

    @Override
    protected final void setupListeners() {
        // These views must be found here, because setupData fills groupList and setupState
        // attaches listeners to the buttons.
        this.groupList = (BeanListView) findViewById(R.id.list);
        this.dialButton = (TextView) findViewById(R.id.btnDial);
        this.settingButton = (TextView) findViewById(R.id.btnBottomSetting);
        // The top-right button is shown only for device type 0, though setupState attaches its
        // click listener in every case.
        if (PttService.deviceType == 0) {
            topRightButton4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void setupData() {
        DebugLog.log();
        this.groupDb = ContactDatabase.getInstance(this);
        prefs = getSharedPreferences("PTalk_preferences",
                Context.MODE_PRIVATE);
        this.groupList.setRowLayout(R.layout.appg_row_group, this);
        // Slots must be loaded before filterRentalGroups runs below, since the filter reads them.
        loadIntSettings(this.groupSlots, "Rental_Group");
        this.localeLanguage = getResources().getConfiguration().locale
                .getLanguage();
        this.groupList.clearItems();
        this.groupList
                .setItems(filterRentalGroups(groupSlots, this.groupDb
                        .loadGroups(this.filterSortType, this.localeLanguage)));
    }

    @Override
    protected final void setupState() {
        topLeftButton
                .setOnClickListener(ClickListeners.createFinishListener(this));
        this.handler = new GroupListHandler(this, Looper.myLooper());
        this.dialButton.setOnClickListener(new GroupCallClickListener(this));
        this.settingButton.setOnClickListener(new GroupRefreshClickListener(
                this));
        this.topRightButton4.setOnClickListener(new GroupPanelClickListener(
                this));
    }

    /**
     * Fills a reused row. The holder is kept in the row's tag, and the selection icons and section
     * header are set from the prefs. The name and number text depend on the bean type, and new
     * click listeners are attached on every call. A null bean returns null after the section
     * header is hidden.
     */
    @Override
    public final View getView(BeanListAdapter adapter, int position, View baseRow) {
        View row = baseRow;

        Memo bean = (Memo) adapter.getItem(position);
        Memo prevBean = (Memo) adapter.getBeanItem(position);
        final SelectDetailHolder holder;
        Object tag = row.getTag();
        if (tag == null) {
            holder = new SelectDetailHolder(row);
            row.setTag(holder);
        } else {
            holder = (SelectDetailHolder) tag;
        }
        holder.sectionText.setVisibility(View.GONE);
        if (bean == null) {
            return null;
        }

        holder.selectImage.setVisibility(View.GONE);
        holder.selectRImage.setVisibility(View.GONE);
        holder.selectSImage.setVisibility(View.GONE);
        holder.detailButton.setVisibility(View.VISIBLE);

        boolean selectedSND = false;
        boolean selectedRecv = false;
        int groupSNDNumber, groupNumber2, groupNumber3, groupNumber4;
        groupSNDNumber = prefs.getInt("Group1", 0);
        groupNumber2 = prefs.getInt("Group2", 0);
        groupNumber3 = prefs.getInt("Group3", 0);
        groupNumber4 = prefs.getInt("Group4", 0);
        // When none of the four slots holds 99 and the rental flag is set, row "#99" is added as a
        // receive group and the server is synced. The slots are then reread so the icons below
        // reflect the change; once any slot holds 99 this no longer runs.
        if (groupSNDNumber != 99 && groupNumber2 != 99 && groupNumber3 != 99 && groupNumber4 != 99) {
            if (bean.ssid.equalsIgnoreCase("#99") && hasRentalFlag()) {
                changePrefGroup(2, bean.ssid, 1);
                syncGroupsToServer();
                groupSNDNumber = prefs.getInt("Group1", 0);
                groupNumber2 = prefs.getInt("Group2", 0);
                groupNumber3 = prefs.getInt("Group3", 0);
                groupNumber4 = prefs.getInt("Group4", 0);
                new StringBuilder("------> makeview group1:#").append(groupSNDNumber).append(", makeview group2:#")
                        .append(groupNumber2).append(", makeview group3:#").append(groupNumber3)
                        .append(", makeview group4:#").append(groupNumber4);
                DebugLog.log();
            }
        }
        // A row is the send group when its ssid equals "#" plus Group1, ignoring case; for
        // example, Group1 = 5 matches "#5".
        if (bean.ssid.equalsIgnoreCase("#" + groupSNDNumber)) {
            selectedSND = true;
            holder.selectSImage.setVisibility(View.VISIBLE);
            new StringBuilder("------> makeview groupSND : ").append(bean.ssid);
            DebugLog.log();
            new StringBuilder("------> makeview group1:#").append(groupSNDNumber).append(", group2:#")
                    .append(groupNumber2).append(", group3:#").append(groupNumber3).append(", group4:#")
                    .append(groupNumber4);
            DebugLog.log();
        }
        // Receive icons appear only when the rental flag is set, even if a slot matches.
        if ((bean.ssid.equalsIgnoreCase("#" + groupNumber2)
                || bean.ssid.equalsIgnoreCase("#" + groupNumber3)
                || bean.ssid.equalsIgnoreCase("#" + groupNumber4)) && hasRentalFlag()) {
            selectedRecv = true;
            holder.selectRImage.setVisibility(View.VISIBLE);
            new StringBuilder("------> makeview groupRCV : ").append(bean.ssid);
            DebugLog.log();
            new StringBuilder("------> makeview group1:#").append(groupSNDNumber).append(", group2:#")
                    .append(groupNumber2).append(", group3:#").append(groupNumber3).append(", group4:#")
                    .append(groupNumber4);
            DebugLog.log();
        }
        // Receive takes priority: a row matching both Group1 and a receive slot gets mode 2, which
        // GroupLongClickListener treats as a removal.
        int selectionMode = selectedRecv ? 2 : selectedSND ? 1 : 0;
        String sectionText = bean.section;
        String lastSection = prevBean != null ? prevBean.section : "";
        // The header shows only where the section changes from the previous row and is not blank
        // or "group"; the first row is compared with an empty string.
        if (sectionText.equals(lastSection)) {
            holder.sectionText.setVisibility(View.GONE);
        } else {
            if (TextUtil.isBlank(sectionText) || "group".equals(sectionText)) {
                holder.sectionText.setVisibility(View.GONE);
            } else {
                holder.sectionText.setVisibility(View.VISIBLE);
            }
        }
        holder.sectionText.setText(sectionText);
        int type = bean.type;
        String ssid = bean.ssid;
        String contactName = "";
        String contactPhone = "";
        new StringBuilder("makeView bean:").append(bean);
        DebugLog.log();
        String priName = bean.name;
        // Type 1 is a single entry whose name falls back to its ssid when blank.
        if (type == 1) {
            if (TextUtil.isBlank(priName)) {
                priName = ssid;
            }
            contactName = priName;
            contactPhone = ssid;
            holder.nameText.setText(contactName);
            holder.phoneText.setText(contactPhone);
        } else if (type == 2) {
            String udgs = bean.udgs;
            String[] ssids = udgs.split("##");
            int len = ssids.length;
            String udgTitle;
            String personSsid;
            String groupName;
            // With more than one "##" part, the cached memberSsid and displayName are used when
            // set. Otherwise the person matching udgs is looked up, and its ssid and the chosen
            // name are cached on the bean so later binds skip the lookup.
            if (len > 1) {
                String cachedTitle = bean.memberSsid;
                if (cachedTitle.isEmpty()) {
                    Person person = this.groupDb.findPersonByUdgs(bean.udgs);
                    // A negative id means no person matched. The title then falls back to the
                    // second part and nothing is cached, so the lookup repeats on every bind.
                    if (person.id < 0) {
                        if (TextUtil.isBlank(priName)) {
                            priName = ssids[1];
                        }
                        groupName = priName;
                        udgTitle = ssids[1];
                    } else {
                        String personName = person.name;
                        personSsid = person.ssid;
                        if (TextUtil.isBlank(priName)) {
                            if (!TextUtil.isBlank(personName)) {
                                priName = personName;
                            } else {
                                priName = personSsid;
                            }
                        }
                        groupName = priName;
                        udgTitle = personSsid;
                        bean.memberSsid = personSsid;
                        bean.displayName = groupName;
                    }
                } else {
                    groupName = bean.displayName;
                    udgTitle = cachedTitle;
                }
            } else {
                groupName = priName;
                udgTitle = ssid;
            }
            holder.nameText.setText(groupName);
            // The bracketed count is the number of "##" parts including the first, so three parts
            // show "[3]".
            holder.phoneText.setText(udgTitle + " [" + len + "]");
        }
        holder.detailButton
                .setOnClickListener(new GroupEditClickListener(this, ssid));
        holder.baseRow.setOnClickListener(new GroupItemClickListener(this,
                bean, ssid));
        // Type 1 rows toggle the receive selection on long press, using the mode computed above;
        // other types open the group menu.
        if (type == 1) {
            GroupLongClickListener longClickListener = new GroupLongClickListener(
                    this, bean, selectionMode);
            holder.baseRow.setOnLongClickListener(longClickListener);
        } else {
            GroupMenuLongClickListener groupMenuLongClickListener = new GroupMenuLongClickListener(
                    this, bean, ssid);
            holder.baseRow
                    .setOnLongClickListener(groupMenuLongClickListener);
        }
        return row;
    }

    @Override
    public void onStart() {
        DebugLog.log();
        super.onStart();
    }

    /**
     * Repeats the same load as setupData, so the list picks up the latest Rental_Group slots and
     * sort type.
     */
    public final void reloadGroups() {
        DebugLog.log();

        loadIntSettings(this.groupSlots, "Rental_Group");
        this.groupList.clearItems();
        this.groupList
                .setItems(filterRentalGroups(groupSlots, this.groupDb
                        .loadGroups(this.filterSortType, this.localeLanguage)));
    }

    @Override
    protected final void onGroupsChanged() {
        reloadGroups();
        super.onGroupsChanged();
    }

    @Override
    protected final boolean handleMenuKey() {

        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new GroupMenuDialogListener(this));
        dialog.showGroupMenu(this, ((AtvMain) sActivity).primaryPttSlot);
        // The menu key is always reported as handled.
        return true;
    }

    @Override
    protected void onResume() {
        // Reloading before the superclass call keeps the list current whenever this screen comes
        // back to the front.
        reloadGroups();
        super.onResume();
    }

    /**
     * Scans groupArray from index 1, so the entry at index 0 is never matched. It sets "presence"
     * on the first entry whose parsed ssid equals the given id, then stops. An entry whose ssid
     * cannot be read is compared as id 0.
     */
    static void updatePresence(FrgMainGroup group, long ssid, int presence) {
        DebugLog.log();
        for (int i = 1; i < group.groupArray.length(); i++) {
            JSONObject object = null;
            try {
                object = group.groupArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (object != null) {
                long id = 0L;
                try {
                    id = PttService.parseId(object.getString("ssid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (id == ssid) {
                    JsonHelper.putSafe(object, "presence", Integer.valueOf(presence));
                    return;
                }
            }
        }
    }

    // Counts the receive groups (Group2..Group4) that are set
    static int countGroupRcv() {
        // The result ranges from 0 to 3; GroupLongClickListener refuses to add a receive group
        // once it reaches 3.
        int count = 0;
        int group2 = prefs.getInt("Group2", 0);
        int group3 = prefs.getInt("Group3", 0);
        int group4 = prefs.getInt("Group4", 0);
        if (group2 != 0)
            count = 0 + 1;
        if (group3 != 0)
            count++;
        if (group4 != 0)
            count++;
        new StringBuilder("getGroupRcv pref group 1:").append(prefs.getInt("Group1", 0));
        DebugLog.log();
        new StringBuilder("getGroupRcv pref group 2:").append(prefs.getInt("Group2", 0));
        DebugLog.log();
        new StringBuilder("getGroupRcv pref group 3:").append(prefs.getInt("Group3", 0));
        DebugLog.log();
        new StringBuilder("getGroupRcv pref group 4:").append(prefs.getInt("Group4", 0));
        DebugLog.log();
        DebugLog.log();
        return count;
    }

    /**
     * Offers two sort options with values 0 and 1, titled from entries_showSort, and preselects
     * the current filterSortType; SortDialogListener applies the choice.
     */
    static void showSortDialog(FrgMainGroup group) {
        JSONArray array = new JSONArray();
        String[] sortTitles = group.getResources().getStringArray(R.array.entries_showSort);
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + sortTitles[0] + "\",\"value\":\"0\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + sortTitles[1] + "\",\"value\":\"1\"}"));
        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new SortDialogListener(group));
        dialog.showSelectDialogWithText(group, group.getResources().getString(R.string.textmsg_sort), group.filterSortType, "title", array);
    }
}

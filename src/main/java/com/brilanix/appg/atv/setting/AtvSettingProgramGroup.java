/*
 * Lets the user pick one group as the destination of a program setting and saves it to shared
 * preferences. setupData loads groups from ContactDatabase, narrows them with filterRentalGroups
 * using the "Rental_Group" int settings, and caches the result in allGroups. filterList then fills
 * groupList from HangulSearch.filterRecords against the search text. getView binds each row,
 * marking preferred groups and showing the one checked row from selectedIndex. The listener
 * classes wired in setupState call back into filterList and saveProgramDestination, and the "Mode"
 * intent extra decides which pair of preference keys gets written.
 */
package com.brilanix.appg.atv.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.holder.SelectCheckHolder;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Memo;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.KeyboardUtil;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.util.HangulSearch;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanListView;
import com.brilanix.appg.view.BeanViewFactory;

import java.util.ArrayList;

public class AtvSettingProgramGroup extends AtvBase implements BeanViewFactory {

    // Views
    EditText                     searchEdit  = null;
    private ImageButton          checkAllButton   = null;
    BeanListView                 groupList     = null;
    Button                       okButton   = null;
    private Button               cancelButton   = null;
    /**
     * Position of the one checked row in the current filtered list, or -1 when none is checked;
     * filterList resets it because a new query shifts positions.
     */
    int                        selectedIndex     = -1;     // Checked item index
    // Data
    private ContactDatabase      groupDb     = null;
    private ArrayList          allGroups = null;
    // State
    int                        programMode       = 0;

    @Override
    protected final void setupViews() {
        // Starts as cancelled so that finishing without saving reports RESULT_CANCELED; only
        // saveProgramDestination replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        inflatePanel(com.brilanix.ptalk.R.layout.appg_atv_list_edit);
    }

    @Override
    protected final void setupListeners() {
        searchEdit             = (EditText) findViewById(com.brilanix.ptalk.R.id.edtSearch);
        checkAllButton              = (ImageButton) findViewById(com.brilanix.ptalk.R.id.btnChkAll);
        groupList                = (BeanListView)       findViewById(com.brilanix.ptalk.R.id.list);

        okButton              = (Button)      findViewById(com.brilanix.ptalk.R.id.btnOk);
        cancelButton              = (Button)      findViewById(com.brilanix.ptalk.R.id.btnCancel);
    }

    @Override
    protected final void setupData() {
        Intent intent = getIntent();
        // Uses the views found in setupListeners, so those fields must already be set when this
        // runs.
        programMode = intent.getIntExtra("Mode", 0);

        topTitle.setVisibility(View.VISIBLE);
        topLeftButton.setVisibility(View.VISIBLE);
        topTitle.setText(com.brilanix.ptalk.R.string.textmsg_groupsel2);

        groupDb   = ContactDatabase.getInstance(this);
        groupList.setRowLayout(com.brilanix.ptalk.R.layout.appg_row_group_select, this);
        KeyboardUtil.hideKeyboard(searchEdit);


        // Buffer of 1024 ints filled from the "Rental_Group" settings; filterRentalGroups uses it
        // to narrow the full group list before it is cached in allGroups, which every later search
        // filters again.
        int[] intArray = new int[1024];
        loadIntSettings(intArray, "Rental_Group");
        allGroups = filterRentalGroups(intArray, groupDb.getGroups());



        // Clearing the search text and calling filterList shows the unfiltered group list with
        // nothing checked and okButton disabled.
        searchEdit.setText("");
        filterList();
    }

    @Override
    protected final void setupState() {
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        cancelButton.setOnClickListener(ClickListeners.createFinishListener(this));

        searchEdit.setOnEditorActionListener(new ProgramGroupEditorActionListener(this));
        searchEdit.addTextChangedListener(new ProgramGroupTextWatcher(this));
        groupList.setOnScrollListener(new ProgramGroupScrollListener(this));

        okButton.setOnClickListener(new ProgramGroupClickListener(this));
    }

    @Override
    public final View getView(BeanListAdapter adapter, int idx, View view) {
        Memo row = (Memo) adapter.getItem(idx);
        Memo prevRow = (Memo)adapter.getBeanItem(idx);

        SelectCheckHolder holder = (SelectCheckHolder)view.getTag();
        if (holder == null) {
            holder = new SelectCheckHolder(view);
            view.setTag(holder);
        }

        holder.sectionText.setVisibility(View.GONE);   // Section
        holder.selectImage.setVisibility(View.GONE);   // Tab
        holder.selectRImage.setVisibility(View.GONE);  // Rental Tab
        holder.selectSImage.setVisibility(View.GONE);  // Small Tab




        // The four preferred group numbers are read on every row bind; a row matches one when its
        // ssid equals "#" plus that number, e.g. Group1 = 5 matches ssid "#5".
        int mGroup1 = sPrefs.getInt("Group1", 0);
        int mGroup2 = sPrefs.getInt("Group2", 0);
        int mGroup3 = sPrefs.getInt("Group3", 0);
        int mGroup4 = sPrefs.getInt("Group4", 0);

        // When no preferred slot holds 99, the row is group "#99" and hasRentalFlag is true,
        // binding this row calls changePrefGroup and syncGroupsToServer, so drawing the list can
        // write preferences. The four values are read again afterwards so the markers below use
        // the updated numbers.
        if ((mGroup1 != 99)
                &&(mGroup2 != 99)
                &&(mGroup3 != 99)
                &&(mGroup4 != 99)
                && row.ssid.equalsIgnoreCase("#" + "99") && hasRentalFlag()) {
            changePrefGroup(2, row.ssid, 1);
            syncGroupsToServer();


            mGroup1 = sPrefs.getInt("Group1", 0);
            mGroup2 = sPrefs.getInt("Group2", 0);
            mGroup3 = sPrefs.getInt("Group3", 0);
            mGroup4 = sPrefs.getInt("Group4", 0);

        }


        new StringBuilder("------> group1:").append("#").append(String.valueOf(mGroup1)).append(", group2:").append("#").append(String.valueOf(mGroup2)).append(", group3:").append("#").append(String.valueOf(mGroup3)).append(", group4:").append("#").append(String.valueOf(mGroup4));
        DebugLog.log();
        // The small-tab marker goes only on the Group1 row; the rental marker goes on rows
        // matching Group2 to Group4, and only while hasRentalFlag is true.
        if(row.ssid.equalsIgnoreCase("#" + String.valueOf(mGroup1))) {
            holder.selectSImage.setVisibility(View.VISIBLE);
            DebugLog.log();
        }

        if ((row.ssid.equalsIgnoreCase("#" + String.valueOf(mGroup2))
                ||row.ssid.equalsIgnoreCase("#" + String.valueOf(mGroup3))
                ||row.ssid.equalsIgnoreCase("#" + String.valueOf(mGroup4))) && hasRentalFlag()) {
            holder.selectRImage.setVisibility(View.VISIBLE);
            DebugLog.log();
        }



        String section = row.section;
        String prevSect = prevRow != null ? prevRow.section : "";// section of previous row
        // The header shows only when the section differs from prevRow's and is neither blank nor
        // "group"; a null prevRow compares against "", so a non-blank first section is shown.
        if (section.equals(prevSect)) {
            holder.sectionText.setVisibility(View.GONE);
        } else if (TextUtil.isBlank(section) || "group".equals(section)) {
            holder.sectionText.setVisibility(View.GONE);
        } else {
            holder.sectionText.setVisibility(View.VISIBLE);
        }

        holder.sectionText.setText(section);


        int priority   = row.type;          // 1=contact, 2=group
        String address = row.ssid;           // phone number
        String title   = row.name;            // contact name
        if (priority == 1) {
            if (TextUtil.isBlank(title)) title = address;
            holder.nameText.setText(title);
            holder.phoneText.setText(address);
        } else if (priority == 2) {
            // udgs holds members separated by "##"; e.g. "##A##B" splits to ["", "A", "B"], giving
            // first member "A" and a count of 2. Without any "##", address stays row.ssid and the
            // count shows [0].
            String[] phoneList = row.udgs.split("##");
            if (phoneList.length > 1) {
                Person person = groupDb.findPersonByUdgs(row.udgs);
                // findPersonByUdgs reports no match with a negative id; the first member then
                // becomes the address and, if the name is blank, the title.
                if (person.id < 0) {          // no stored contact
                    if (TextUtil.isBlank(title)) title = phoneList[1];
                    address = phoneList[1];
                } else {
                    String personName = person.name;
                    address = person.ssid;
                    if (TextUtil.isBlank(title))          // fall back to the contact's name, then its number
                        title = (!TextUtil.isBlank(personName)) ? personName : address;
                }
            }
            holder.nameText.setText(title);
            // append member count to the address field
            holder.phoneText.setText(address + " [" + (phoneList.length - 1) + "]");
        }

        // Each bind sets the icon from selectedIndex and attaches a new listener holding this
        // position and adapter, replacing whatever listener a recycled view still carried.
        int check = selectedIndex == idx ? com.brilanix.ptalk.R.drawable.chk_on : com.brilanix.ptalk.R.drawable.s_chk_black;
        holder.checkButton.setImageResource(check);
        holder.checkButton.setOnClickListener(new ProgramGroupSelectListener(this, idx, adapter));

        return view;
    }

    final void filterList() {
        // Any change of the list invalidates the checked position, so OK is disabled,
        // selectedIndex goes back to -1 and the check-all button is cleared before items are
        // replaced.
        okButton.setEnabled(false);
        selectedIndex = -1;
        checkAllButton.setSelected(false);
        groupList.clearItems();
        String query = searchEdit.getText().toString();
        groupList.setItems(HangulSearch.filterRecords(allGroups, query));
    }

    static void saveProgramDestination(AtvSettingProgramGroup group) {
        // Expects selectedIndex to point at a row of the current list.
        Memo row = (Memo) group.groupList.getBeanItem(group.selectedIndex);
        SharedPreferences.Editor editor = sPrefs.edit();
        if (group.programMode == 3) {
            editor.putString("Program 3sec setting", "3");
            // The destination is ssid and udgs joined with no separator, e.g. ssid "#7" and udgs
            // "##A" give "#7##A".
            editor.putString("Program 3sec destination", row.ssid + row.udgs);
            new StringBuilder("dest : ").append(row.ssid).append(row.udgs);
            DebugLog.log();
        } else {
            editor.putString("Program 10sec setting", "2");
            editor.putString("Program 10sec destination", row.ssid + row.udgs);
            new StringBuilder("dest : ").append(row.ssid).append(row.udgs);
            DebugLog.log();
        }
        // commit writes the keys synchronously before the result is set and the screen finishes.
        editor.commit();
        group.setResult(RESULT_OK, new Intent());
        group.finish();
    }
}

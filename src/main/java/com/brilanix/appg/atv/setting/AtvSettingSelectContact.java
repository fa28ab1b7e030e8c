/*
 * Lets the user pick one contact as the quick-PTT target and saves its ssid to shared preferences.
 * setupData loads contacts from ContactDatabase for the system language, and filterList refills
 * contactList from HangulSearch.filterEntries with the search text. getRowView draws each row with
 * its check state from selectedIndex. findSectionPosition lets the indexed list jump to the first
 * name matching an index character. The listener classes wired in setupState call back into
 * filterList and saveQuickPttContact.
 */
package com.brilanix.appg.atv.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.holder.NameCheckHolder;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.KeyboardUtil;
import com.brilanix.appg.util.HangulSearch;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.ChosungMatcher;
import com.brilanix.appg.view.IndexableAdapter;
import com.brilanix.appg.view.IndexableListView;
import com.brilanix.appg.view.SectionRowRenderer;

import java.util.ArrayList;

public class AtvSettingSelectContact extends AtvBase implements SectionRowRenderer {

    // Views
    private LinearLayout         searchLayout   = null;
    EditText             searchEdit      = null;
    private ImageButton          checkAllButton       = null;
    IndexableListView    contactList         = null;
    Button                       okButton       = null;
    private Button               cancelButton       = null;
    private LinearLayout         addNumberLayout      = null;
    /**
     * Checked position in the current filtered list, or -1 when none; filterList resets it because
     * a new query shifts positions.
     */
    int                        selectedIndex         = -1;     // Checked item index

    // Data
    private ArrayList                 allContacts        = null;
    private String               systemLocale      = null;

    @Override
    protected final void setupViews() {
        // Starts as cancelled, so closing without saveQuickPttContact reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        inflatePanel(com.brilanix.ptalk.R.layout.appg_atv_list_edit_idx);
    }

    @Override
    protected final void setupListeners() {
        searchLayout             = (LinearLayout)     findViewById(com.brilanix.ptalk.R.id.baseSearch);
        searchEdit               = (EditText)         findViewById(com.brilanix.ptalk.R.id.edtSearch);
        checkAllButton           = (ImageButton)      findViewById(com.brilanix.ptalk.R.id.btnChkAll);
        contactList              = (IndexableListView)        findViewById(com.brilanix.ptalk.R.id.list);
        okButton           = (Button)      findViewById(com.brilanix.ptalk.R.id.btnOk);
        cancelButton           = (Button)      findViewById(com.brilanix.ptalk.R.id.btnCancel);
        addNumberLayout          = (LinearLayout)     findViewById(com.brilanix.ptalk.R.id.baseNumAdd);
    }

    @Override
    protected final void setupData() {
        // Only the language part of the locale is kept and handed to selectContacts.
        systemLocale = getResources().getConfiguration().locale.getLanguage();
        topTitle.setVisibility(View.VISIBLE);
        topLeftButton.setVisibility(View.VISIBLE);
        topTitle.setText(com.brilanix.ptalk.R.string.textmsg_selectcontacts);
        searchLayout.setVisibility(View.VISIBLE);
        addNumberLayout.setVisibility(View.GONE);
        contactDb      = ContactDatabase.getInstance(this);
        contactList.setRowLayout(com.brilanix.ptalk.R.layout.appg_row_contact_select, this);
        KeyboardUtil.hideKeyboard(searchEdit);

        allContacts = contactDb.selectContacts(systemLocale);
        // Clearing the search text and calling filterList shows every loaded contact with nothing
        // checked and OK disabled.
        searchEdit.setText("");
        filterList();
    }

    @Override
    protected final void setupState() {
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        cancelButton.setOnClickListener(ClickListeners.createFinishListener(this));

        searchEdit.setOnEditorActionListener(new SelectContactEditorActionListener(this));
        searchEdit.addTextChangedListener(new SelectContactTextWatcher(this));
        contactList.setOnScrollListener(new SelectContactScrollListener(this));

        okButton.setOnClickListener(new SelectContactClickListener(this));
    }

    @Override
    public final View getRowView(IndexableAdapter adapter, int position, View view) {
        Person row = (Person)adapter.getItem(position);

        NameCheckHolder holder = (NameCheckHolder)view.getTag();
        if (holder == null) {
            holder = new NameCheckHolder(view);
            view.setTag(holder);
        }

        holder.nameText.setText(row.name);
        holder.phoneText.setText(row.ssid);
        
        // Each bind sets the icon from selectedIndex and attaches a new listener with this
        // position and adapter, replacing the listener a recycled view carried for an earlier row.
        int check = selectedIndex == position ? com.brilanix.ptalk.R.drawable.chk_on : com.brilanix.ptalk.R.drawable.s_chk_black;
        holder.checkButton.setImageResource(check);
        holder.checkButton.setOnClickListener(new SelectContactSelectListener(this, position, adapter));

        return view;
    }

    @Override
    public final int findSectionPosition(String groupStr, int type) {
        // index 0 matches names that start with a digit
        char groupChar;
        String name;
        // Tries the index character at type first, then each earlier character of groupStr down to
        // 1, and finally digit matching at 0. E.g. type 3 tests groupStr.charAt(3), then
        // charAt(2), then charAt(1), then digits 0 to 9. Within each pass, the first list position
        // whose name's first character matches by ChosungMatcher wins.
        for (int idx = type; idx >= 0; idx--) {
            for (int listIdx = 0; listIdx < contactList.getCount(); listIdx++) {
                name = ((Person) contactList.getItemAtPosition(listIdx)).name;
                if (idx == 0) {
                    for (int i = 0; i <= 9; i++) {
                        if (ChosungMatcher.matchesChosung(String.valueOf(name.charAt(0)), String.valueOf(i)))
                            return listIdx;
                    }
                } else {
                    groupChar = groupStr.charAt(idx);
                    if (ChosungMatcher.matchesChosung(String.valueOf(name.charAt(0)), String.valueOf(groupChar)))
                        return listIdx;
                }
            }
        }

        // The top of the list is returned when no pass finds a match.
        return 0;
    }

    final void filterList() {
        // A new filter result invalidates the checked position, so OK is disabled and the
        // selection and check-all state are cleared before items are added.
        okButton.setEnabled(false);
        selectedIndex = -1;
        checkAllButton.setSelected(false);
        contactList.clearItems();
        String query = searchEdit.getText().toString();
        contactList.addItems(HangulSearch.filterEntries(allContacts, query));
    }

    static void saveQuickPttContact(AtvSettingSelectContact contact) {
        // Expects selectedIndex to point at a row of the current list.
        Person person = contact.contactList.getBeanItem(contact.selectedIndex);
        SharedPreferences.Editor editor = sPrefs.edit();
        // quickPTT "2" marks a contact target, and only the ssid is stored in quickPTTSSID.
        editor.putString("quickPTT", "2");
        editor.putString("quickPTTSSID", person.ssid);
        editor.commit();
        contact.setResult(RESULT_OK, new Intent());
        contact.finish();
    }

}

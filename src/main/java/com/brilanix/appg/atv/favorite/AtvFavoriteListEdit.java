/*
 * Screen for choosing contacts to mark or unmark as favorites, configured by the EXTRAS_TYPE
 * extra. Type 1 loads getContacts(0) and shows a search bar with a found count; type 2 loads
 * getContacts(1) and shows a select-all bar. setupListeners binds the views that setupData and
 * setupState then use, so it has to run first. The helper listeners in this package read and write
 * selectedMap, okButton and chkAllButton directly to toggle, select all and save. The selection
 * survives recreation through the saved-instance bundle.
 */
package com.brilanix.appg.atv.favorite;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.holder.NameCheckHolder;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.ChosungMatcher;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.HangulSearch;
import com.brilanix.appg.util.KeyboardUtil;
import com.brilanix.appg.view.IndexableAdapter;
import com.brilanix.appg.view.IndexableListView;
import com.brilanix.appg.view.SectionRowRenderer;
import com.brilanix.ptalk.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AtvFavoriteListEdit extends AtvBase implements SectionRowRenderer {
    private LinearLayout searchBar;
    EditText searchEdit;
    private View lineTop;
    private LinearLayout chkAllBar;
    ImageButton chkAllButton;
    private TextView messageView;

    IndexableListView listView;
    Button okButton;
    private Button cancelButton;
    private LinearLayout numAddBar;

    /**
     * Maps a contact id (Long) to its Person, and holds one entry per selected row.
     * ItemToggleClick, SelectAllClick and SaveFavoritesClick change it.
     */
    HashMap selectedMap;
    ContactDatabase contactManager;
    /**
     * The full list for the current type. refreshList filters it by the search text.
     */
    private ArrayList contacts;
    int listType;
    /**
     * Becomes true once onSaveInstanceState has run, which tells onDestroy to leave selectedMap
     * alone.
     */
    private Boolean stateSaved;

    @Override
    protected final boolean canStart() {
        // A missing extra gives -1. Any positive value lets the screen start, but only 1 and 2
        // configure the layout and load data.
        listType = getIntent().getIntExtra("EXTRAS_TYPE", -1);

        return listType > 0;
    }

    public AtvFavoriteListEdit() {
        searchBar = null;
        searchEdit = null;
        lineTop = null;
        chkAllBar = null;
        chkAllButton = null;
        messageView = null;
        listView = null;
        okButton = null;
        cancelButton = null;
        numAddBar = null;
        selectedMap = new HashMap();
        contactManager = null;
        contacts = null;
        listType = -1;
        stateSaved = Boolean.FALSE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // chkAllButton and okButton are used here, so they must already be bound by the setup
        // steps run inside super.onCreate. The restored label and check state replace those set
        // while the rows were first drawn.
        if (savedInstanceState != null) {
            selectedMap = (HashMap) savedInstanceState.getSerializable("tempSelect");
            chkAllButton.setSelected(savedInstanceState.getBoolean("chkAll"));
            okButton.setText(savedInstanceState.getCharSequence("OKtext"));
        }
    }

    @Override
    protected final void setupViews() {
        inflatePanel(R.layout.appg_atv_list_edit_idx);
    }

    @Override
    protected final void setupListeners() {
        searchBar = (LinearLayout) findViewById(R.id.baseSearch);
        searchEdit = (EditText) findViewById(R.id.edtSearch);
        lineTop = findViewById(R.id.lineTop);
        chkAllBar = (LinearLayout) findViewById(R.id.baseChkAll);
        chkAllButton = (ImageButton) findViewById(R.id.btnChkAll);
        messageView = (TextView) findViewById(R.id.txtMessage);
        listView = (IndexableListView) findViewById(R.id.list);
        okButton = (Button) findViewById(R.id.btnOk);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        numAddBar = (LinearLayout) findViewById(R.id.baseNumAdd);

    }

    @Override
    protected final void setupData() {
        topTitle.setVisibility(View.VISIBLE);
        topLeftButton.setVisibility(View.VISIBLE);
        numAddBar.setVisibility(View.GONE);
        contactManager = ContactDatabase.getInstance(this);

        listView.setRowLayout(R.layout.appg_row_contact_select, this);

        // Type 1 shows the search bar and message line; type 2 hides them and shows select-all
        // instead.
        if (listType == 1) {
            topTitle.setText(R.string.textmsg_addtofavorites);
            searchBar.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            chkAllBar.setVisibility(View.GONE);
            lineTop.setVisibility(View.VISIBLE);
        } else if (listType == 2) {
            topTitle.setText(R.string.textmsg_releasefavorites);
            searchBar.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            chkAllBar.setVisibility(View.VISIBLE);
            lineTop.setVisibility(View.GONE);
        }

        KeyboardUtil.hideKeyboard(searchEdit);

        // Any other type leaves contacts null, so the list is built from a null source.
        if (listType == 1) {
            contacts = contactManager.getContacts(0);
        } else if (listType == 2) {
            contacts = contactManager.getContacts(1);
        } else {
            contacts = null;
        }

        // An empty query makes the first refreshList show the whole list.
        searchEdit.setText("");

        refreshList();
    }

    @Override
    protected final void setupState() {
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        cancelButton.setOnClickListener(ClickListeners.createFinishListener(this));
        chkAllButton.setOnClickListener(new SelectAllClick(this));
        searchEdit.setOnEditorActionListener(new FavoriteSearchEditorAction(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        okButton.setOnClickListener(new SaveFavoritesClick(this));
    }

    @Override
    public final View getRowView(IndexableAdapter adapter, int position, View view) {
        Person item;
        item = (Person) adapter.getItem(position);
        // Holders are cached in the row's tag, so recycled rows skip the view lookups.
        NameCheckHolder holder = (NameCheckHolder) view.getTag();

        if (holder == null) {
            holder = new NameCheckHolder(view);
            view.setTag(holder);
        }
        // An empty position yields a null row view.
        if (item == null) {
            return null;
        }

        long contactId;
        contactId = item.id;
        holder.nameText.setText(item.name);
        holder.phoneText.setText(item.ssid);

        // With no selection the OK button is disabled and its label reset to a count of 0 on every
        // row bind. Later counts are written by the click handlers.
        if (selectedMap.size() == 0) {
            okButton.setEnabled(false);
            String text = getResources().getString(R.string.textmsg_savexlm);
            okButton.setText((new StringBuilder()).append(text).append("(")
                    .append(selectedMap.size()).append(")").toString());
        }

        // The check icon is derived from selectedMap on each bind, so notifyDataSetChanged is
        // enough to redraw it.
        boolean isMember = selectedMap.containsKey(contactId);
        holder.checkButton.setImageResource(isMember ? R.drawable.chk_on
                : R.drawable.s_chk_black);
        // A new listener is made per bind so it captures this row's id, Person and adapter.
        holder.checkButton.setOnClickListener(new ItemToggleClick(this,
                contactId,
                item,
                adapter));

        return view;
    }

    /**
     * Returns the first row whose name's first character matches index letter pos of str under
     * ChosungMatcher. For section 0 it instead matches any digit 0 to 9. If no row matches, it
     * recurses with pos - 1, so an empty section jumps to the nearest earlier one, and pos below 0
     * gives row 0. For example, if letter 3 has no rows and letter 2 first matches row 7, the
     * result is 7.
     */
    @Override
    public final int findSectionPosition(String str, int pos) {
        int rowPosition;

        rowPosition = 0;
        if (pos < 0) {
            return rowPosition;
        }

        for (int i = 0; i < listView.getCount(); i++) {
            Person person = (Person) listView.getItemAtPosition(i);
            String name = person.name;

            if (pos == 0) {
                // section 0 collects names starting with a digit
                for (int digit = 0; digit <= 9; digit++) {
                    if (ChosungMatcher.matchesChosung(String.valueOf(name.charAt(0)),
                            String.valueOf(digit))) {
                        rowPosition = i;
                        return rowPosition;
                    }

                }

            } else if (ChosungMatcher.matchesChosung(String.valueOf(name.charAt(0)),
                    String.valueOf(str.charAt(pos)))) {
                rowPosition = i;
                return rowPosition;
            }
        }
        return findSectionPosition(str, pos - 1);
    }

    @Override
    protected void onDestroy() {
        // A saved selection is kept so the recreated screen can restore it; otherwise it is
        // emptied.
        if (selectedMap != null && !stateSaved.booleanValue()) {
            selectedMap.clear();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds all rows from contacts filtered by the current search text. It runs during setup
     * and on every edit through SearchTextWatcher.
     */
    final void refreshList() {
        listView.clearItems();
        listView.addItems(HangulSearch.filterEntries(contacts,
                searchEdit.getText().toString()));
        // Only type 1 has the message line that shows the found count.
        if (listType == 1) {
            showFoundCount();
        }
    }

    private void showFoundCount() {
        // An empty query hides the message and shows the top line instead.
        if (searchEdit.length() == 0) {
            lineTop.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            messageView.setText("");
            return;
        }
        lineTop.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        // The count is prefixed with a space, then coloured with a fixed opaque colour and bolded
        // over its whole length. It is appended after the found-contacts text, e.g. 12 rows give
        // that text followed by " 12".
        SpannableString numText = new SpannableString((new StringBuilder(" "))
                .append(listView.getCount()).toString());
        numText.setSpan(new ForegroundColorSpan(0xff0080cb), 0,
                numText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numText.setSpan(new StyleSpan(Typeface.BOLD), 0, numText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder resultText = new SpannableStringBuilder();
        String msg = getResources()
                .getString(R.string.textmsg_found_contacts);
        resultText.append(msg);
        resultText.append(numText);
        messageView.setText(resultText);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Writes the selection, the select-all state and the OK label under the keys that onCreate
        // reads back.
        savedInstanceState.putSerializable("tempSelect", selectedMap);
        savedInstanceState.putBoolean("chkAll", chkAllButton.isSelected());
        savedInstanceState.putCharSequence("OKtext", okButton.getText());
        // Setting this flag stops onDestroy from clearing the map that was just saved.
        stateSaved = Boolean.TRUE;
    }
}

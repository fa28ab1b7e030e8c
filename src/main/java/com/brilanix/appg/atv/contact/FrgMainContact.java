/*
 * Main contacts screen that requeries contacts for the device language on every resume, filters
 * them by the search text and shows them with section headers. Each person's section key is
 * computed on first use and cached in its category field. Row binding compares a row's key with
 * the previous row's so that a header appears only where a group begins, and the first header also
 * shows the row count. Row clicks call, edit or long-press a contact. The menu key opens a contact
 * menu for the main activity's primary PTT slot.
 */
package com.brilanix.appg.atv.contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.atv.holder.DetailRowHolder;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.HangulSearch;
import com.brilanix.appg.util.KeyboardUtil;
import com.brilanix.appg.util.TitledToast;
import com.brilanix.appg.view.IndexableAdapter;
import com.brilanix.appg.view.IndexableListView;
import com.brilanix.appg.view.SectionRowRenderer;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.util.ArrayList;

public class FrgMainContact extends AtvBase implements SectionRowRenderer {
	EditText searchEdit = null;
	private ImageButton addButton = null;
	private IndexableListView listView = null;
	private ArrayList contacts = null;
	private TextView dialButton = null;
	private TextView settingButton = null;
	
	private String language = null;
		
	Dialog dialog = null;
	TitledToast toastHelper = null;
	String pendingTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topTitle.setText(R.string.tab_contacts);
		this.language = this.getResources().getConfiguration().locale.getLanguage();
	}

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_frg_main_contact);
		
	}

	@Override
	protected final void setupListeners() {
		searchEdit = (EditText)findViewById(R.id.edtSearch);
		
		addButton = (ImageButton) findViewById(R.id.btnAdd);
		listView = (IndexableListView) findViewById(R.id.list);
		dialButton = (TextView) findViewById(R.id.btnDial);
		settingButton = (TextView) findViewById(R.id.btnBottomSetting);
		// The extra top-right button is made visible only when deviceType is 0.
		if(PttService.deviceType == 0)
			topRightButton4.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void setupData() {
		// Fast-scroll indexing is turned on only for a Korean locale.
		if(this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ko")) {
			this.listView.setFastScrollEnabled(true);
        }
		else{
			this.listView.setFastScrollEnabled(false);
        }
		
		this.listView.setRowLayout(R.layout.appg_row_contact, this);

		KeyboardUtil.hideKeyboard(searchEdit);
		searchEdit.setText("");
	}

	@Override
	protected final void setupState() {
		topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
		searchEdit.addTextChangedListener(new ContactSearchTextWatcher(this));
		addButton.setOnClickListener(new AddContactClickListener(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		this.listView.setOnScrollListener(new ContactListScrollListener(this));
		this.dialButton.setOnClickListener(new CallClickListener(this));
		this.settingButton.setOnClickListener(new ContactActionClickListener(this));
		// Bound to the current thread's looper, which is where the call alerts are delivered.
		handler = new CallAlertHandler(this, Looper.myLooper());
		topRightButton4.setOnClickListener(new ContactPanelClickListener(this));
	}

	@Override
	public final View getRowView(IndexableAdapter adapter, int position, View row){
    	Person p = (Person) adapter.getItem(position);
    	// The previous item's key decides whether this row opens a new section; row 0 has none and
    	// passes null.
    	final Person before = (position > 0) ? (Person) adapter.getItem(position - 1) : null;
    	
    	new StringBuilder("makeview : ").append(p.name);
    	DebugLog.mark();
    	
    	DetailRowHolder holder = (DetailRowHolder) row.getTag();
		if (null == holder) {
			holder = new DetailRowHolder(row);
			row.setTag(holder);
		}
		if (p == null) {
			return null;
		}
		
		String section = getSectionKey(p);
		
		// getSectionKey(null) is "", so the first row shows its header unless its own key is
		// empty.
		if (section.equals(getSectionKey(before))){
			holder.sectionText.setVisibility(View.GONE);
		}else{
			holder.sectionText.setVisibility(View.VISIBLE);
			if (before == null){
				// For example, 120 rows give a coloured "[Total Entry:120]" after the padded
				// section letter.
				String totalEntry = "[Total Entry:" + this.listView.getCount() + "]";
				SpannableString totalEntrySS = new SpannableString(totalEntry);
				totalEntrySS.setSpan(new ForegroundColorSpan(0xFF0080CB), 0, totalEntry.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.sectionText.setText(section + "          ");
				holder.sectionText.append(totalEntrySS);
			}
			else {
				holder.sectionText.setText(section);
			}
		}
		holder.nameText.setText(p.name);
		holder.detailButton.setVisibility(View.VISIBLE);
		holder.detailButton.setOnClickListener(new EditContactClickListener(this, p));
		holder.baseRow.setOnClickListener(new ContactCallClickListener(this, p));
		holder.baseRow.setOnLongClickListener(new ContactLongClickListener(this, p));
		
        return row;
    }

	@Override
	public final int findSectionPosition(String section, final int nextSectionIndex) {
		
		for (int i = nextSectionIndex; i >= 0; i--) {
			final char nextSection = section.charAt(i);
			
			char category = 0;
			final int count = listView.getCount();
			for (int row = 0; row < count; row++) {
				Person p = (Person) listView.getItemAtPosition(row);
				category = getSectionKey(p).charAt(0);

				if(category == nextSection)
					return row;
				
				if(category <= 'Z' && category >= 'A') {
					if(nextSection >= 'A' && nextSection <= 'Z' && category > nextSection) { //Compare English
						return row;
					}
				}
			}

			if (category >= 0x3131 && category <= 0x314E) { // in Korean consonants
				if(nextSection >= 'A' && nextSection <= 'Z') return count - 1; // Move last position 
				if(nextSection > category) {// compare category with nextsection
					return count - 1;
				}
			}
		}
		return 0;
	}
	
	private String getSectionKey(Person p) {
		// Writes the computed key into p.category, so each person is worked out once; Japanese
		// uses the nickname, other languages the name, with "#" passed as the fallback.
		if(p == null) return "";
		if(p.category == null || p.category.isEmpty()) {
			if (this.language.equalsIgnoreCase("ja"))
				p.category = HangulSearch.firstInitial(p.nickname, "#");
			else
				p.category = HangulSearch.firstInitial(p.name, "#");
		}
		return p.category;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	public final void reloadContacts() {
		KeyboardUtil.hideKeyboard(searchEdit);

		DebugLog.mark();
		// Requeries on every call, and clearing the search text afterwards means refreshList shows
		// the full list.
		this.contacts = contactDb.selectContacts(this.language);
		searchEdit.setText("");
		this.refreshList();
	}
	
	final void refreshList() {
		listView.clearItems();
		listView.addItems(HangulSearch.filterEntries(this.contacts, this.searchEdit.getText().toString()));
	}
	
	// Create Menu
	@Override protected final boolean handleMenuKey() {
		AlertDialogHelper alerter = new AlertDialogHelper();
		alerter.setListener(new ContactMenuDialogListener(this));
		// Casts sActivity, so it must be an AtvMain when the menu key is pressed.
		int slot = ((AtvMain)sActivity).primaryPttSlot;
		hasSecondaryFlag();
		alerter.showContactMenu(this, slot);
		return true;
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so returning to this screen always shows fresh data with the
		// search cleared.
		reloadContacts();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.mark();
        
        // Only result code 4564 with data is passed on as this screen's own result; any other
        // result is ignored.
        if(4564 == resultCode && data != null){
        	setResult(resultCode, data);
		}
       
    }

	void showToast(String title, String message) {
		DebugLog.log("showToast");
		// Created on first use and then reused for later toasts.
		if (this.toastHelper == null) {
			this.toastHelper = new TitledToast(this);
		}
		this.toastHelper.showTitledMessage(title, message);
	}
	
}

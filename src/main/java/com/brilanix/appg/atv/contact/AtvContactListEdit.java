/*
 * Lists the stored contacts with a check button on each row so the user can pick contacts to
 * delete, narrowed by the search text and navigable by index sections. The chosen ids live in
 * selectedMap, which row binding reads to draw each check state. onSaveInstanceState writes
 * selectedMap to the bundle and onCreate reads it back, along with the select-all state and the OK
 * button text. setupData loads the contacts once for the device language and calls refreshList,
 * which rebuilds the list from that data filtered by the search text. Deletion starts in
 * showDeleteProgress, which shows a progress dialog and runs DeleteContactsTask on a new thread.
 */
package com.brilanix.appg.atv.contact;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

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

public class AtvContactListEdit extends AtvBase implements SectionRowRenderer {
	private LinearLayout searchLayout = null;
	EditText searchEdit = null;
	
	private LinearLayout chkAllLayout = null;
	ImageButton chkAllButton = null;
	
	IndexableListView listView = null;
	Button okButton = null;
	private Button cancelButton = null;
	private LinearLayout numAddLayout = null;
	
	/**
	 * Keys are Person ids boxed as Long, and a row counts as checked when its id is a key;
	 * onDestroy clears the map unless state has been saved.
	 */
	HashMap selectedMap = new HashMap();
	
	ContactDatabase contactRepository = null;
	private ArrayList contacts = null;
	/**
	 * Set by onSaveInstanceState so that onDestroy keeps the selection that was just written to
	 * the bundle.
	 */
	private Boolean keepSelection = false;
	ProgressDialog progressDialog = null;
	/**
	 * Reset to 0 on each showDeleteProgress, together with cancelled, so a second delete run
	 * starts fresh.
	 */
	Integer progressCount = 0;
	boolean cancelled = false;
	private String language = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			this.selectedMap = (HashMap) savedInstanceState.getSerializable("tempSelect");
			// Dereferences chkAllButton and okButton, so both must already be assigned by the time
			// super.onCreate returns.
			this.chkAllButton.setSelected(savedInstanceState.getBoolean("chkAll"));
			this.okButton.setText(savedInstanceState.getCharSequence("OKtext"));
		}
	}

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_list_edit_idx);
		
	}

	@Override
	protected final void setupListeners() {
		searchLayout = (LinearLayout) findViewById(R.id.baseSearch);
		searchEdit = (EditText)findViewById(R.id.edtSearch);
		
		chkAllLayout = (LinearLayout) findViewById(R.id.baseChkAll);
		chkAllButton = (ImageButton) findViewById(R.id.btnChkAll);
		
		listView = (IndexableListView) findViewById(R.id.list);
		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button)findViewById(R.id.btnCancel);
		numAddLayout = (LinearLayout) findViewById(R.id.baseNumAdd);
	}

	@Override
	protected final void setupData() {		
		language = this.getResources().getConfiguration().locale.getLanguage();
		
		topTitle.setVisibility(View.VISIBLE);
		topLeftButton.setVisibility(View.VISIBLE);
		topTitle.setText(R.string.textmsg_deletecontact2);
		searchLayout.setVisibility(View.VISIBLE);
		chkAllLayout.setVisibility(View.VISIBLE);
		numAddLayout.setVisibility(View.GONE);
		
		contactRepository = ContactDatabase.getInstance(this);
		listView.setRowLayout(R.layout.appg_row_contact_select, this);
		
		KeyboardUtil.hideKeyboard(searchEdit);
		
		// Loaded only here; typing in the search box only re-filters this list through refreshList
		// and never queries again.
		contacts = contactRepository.selectContacts(language);
		searchEdit.setText("");		
	
		this.refreshList();
	}

	@Override
	protected final void setupState() {
		topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
		cancelButton.setOnClickListener(ClickListeners.createFinishListener(this));
		
		chkAllButton.setOnClickListener(new SelectAllClickListener(this));
		searchEdit.setOnEditorActionListener(new ListEditEditorActionListener(this));
		searchEdit.addTextChangedListener(new ListEditSearchTextWatcher(this));
		
		listView.setOnScrollListener(new ListEditScrollListener(this));

		okButton.setOnClickListener(new ListEditDeleteClickListener(this));
	}

	@Override
    public final View getRowView(IndexableAdapter adapter, int position, View row){
    	Person p = (Person) adapter.getItem(position);
    	// The holder is cached in the row tag so recycled rows skip the view lookups; a null item
    	// still returns null after the holder is attached.
    	NameCheckHolder nameCheckHolder = (NameCheckHolder) row.getTag();
		if (null == nameCheckHolder) {
			nameCheckHolder = new NameCheckHolder(row);
			row.setTag(nameCheckHolder);
		}
        
		if (p == null){
            return null;
        }
		long id = p.id;
		nameCheckHolder.nameText.setText(p.name);
		nameCheckHolder.phoneText.setText(p.ssid);
		// With nothing selected, OK is disabled and labelled with a zero count, e.g.
		// "<complete>(0)"; with a non-empty selection the label is left as it is.
		if(selectedMap.size() == 0){
			okButton.setEnabled(false);
			String str = this.getResources().getString(R.string.textmsg_complete);
			okButton.setText(str + "(" + selectedMap.size() + ")");
		}
		
		if(selectedMap.containsKey(id)){
			nameCheckHolder.checkButton.setImageResource(R.drawable.chk_on);
		}
		else {
			nameCheckHolder.checkButton.setImageResource(R.drawable.s_chk_black);
		}
		// A new listener is made on every bind, carrying this row's id, person and adapter so the
		// click acts on the right contact.
		nameCheckHolder.checkButton.setOnClickListener(new ContactSelectClick(this, id, p, adapter));
		
        return row;
    }
    
	@Override
	public final int findSectionPosition(String section, int nextSectionIndex) {
		for (int i = nextSectionIndex; i >= 0; i--) {
			for (int row = 0; row < listView.getCount(); row++) {
				Person p = (Person) listView.getItemAtPosition(row);
				String name = p.name;
				if(i == 0) {
					for (int k = 0; k <= 9; k++) {
						String first = String.valueOf(name.charAt(0));
						String next = String.valueOf(k);
						if (ChosungMatcher.matchesChosung(first, next)) {
							return row;
						}
					}
				}else{
					String first = String.valueOf(name.charAt(0));
					String next = String.valueOf(section.charAt(i));
					if (ChosungMatcher.matchesChosung(first, next)) {
						return row;
					}
				}
			}
		}
		return 0;
	}
	
	@Override
	protected void onDestroy() {
		if (this.selectedMap != null && !this.keepSelection) {
			this.selectedMap.clear();
		}
		super.onDestroy();
	}
	
	final void refreshList() {
		listView.clearItems();
		// Filters the full contacts list by the current search text and leaves contacts itself
		// unchanged.
		listView.addItems(HangulSearch.filterEntries(contacts, searchEdit.getText().toString()));
	}

	@Override
	protected void onSaveInstanceState(Bundle instanceState) {
		super.onSaveInstanceState(instanceState);
		instanceState.putSerializable("tempSelect", selectedMap);
		instanceState.putBoolean("chkAll",	this.chkAllButton.isSelected());
		instanceState.putCharSequence("OKtext", okButton.getText());
		// Marks the selection as saved so that onDestroy does not clear selectedMap.
		this.keepSelection = true;
	}

	// Shows the delete progress and removes the selected contacts on a worker thread
	final void showDeleteProgress() {
		progressDialog = new ProgressDialog(this);
		progressCount = 0;
		cancelled = false;
		progressDialog.setProgress(progressCount);
		// Back cannot dismiss the dialog, so the negative button is the only way to cancel.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(this.getResources().getString(R.string.textmsg_deletecontact1));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		String cancelText = this.getResources().getString(R.string.textmsg_cancel);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DeleteCancelClickListener(this));
		// The bar's maximum is the number of selected contacts.
		progressDialog.setMax(selectedMap.size());
		progressDialog.show();
		// Created before the worker thread starts, so the handler is already set on the calling
		// thread's looper when the task runs.
		handler = new Handler(Looper.myLooper());
		new Thread(new DeleteContactsTask(this)).start();
	}

}

/*
 * Builds a member selection for a group from a "##"-separated id list passed in the intent. Ids
 * that are preselected go into selectedMap, keyed by long ssid and valued by the short id form,
 * with at most maxCount entries. The list shows those entries first, followed by stored contacts
 * filtered by the search text. onNewIntent parses the ids, and updateButtons reloads the contact
 * query, clears the search, relabels OK and refreshes the list. On pause the contacts list is
 * stored in the static sGroupList, and refreshList takes it back from there when contacts is null.
 */
package com.brilanix.appg.atv.contact;

import android.content.Intent;
import android.os.Bundle;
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
import com.brilanix.appg.util.HangulSearch;
import com.brilanix.appg.util.KeyboardUtil;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.view.IndexableAdapter;
import com.brilanix.appg.view.IndexableListView;
import com.brilanix.appg.view.SectionRowRenderer;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.util.ArrayList;
import java.util.HashMap;

public class AtvContactUDGAdd extends AtvBase implements SectionRowRenderer {
	EditText searchEdit = null;
	private LinearLayout chkAllLayout = null;
	private IndexableListView listView = null;
	Button okButton = null;
	private Button cancelButton = null;
	private ImageButton numAddButton = null;
	HashMap selectedMap = new HashMap();
	int maxCount = 20;
	
	private ContactDatabase contactRepository = null;
	ArrayList filteredContacts = null;
	ArrayList contacts = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		if (savedInstanceState != null) {
			this.selectedMap = (HashMap) savedInstanceState.getSerializable("tempSelect");
		}
		onNewIntent(this.getIntent());
	}

	// Numbers without a saved name (and the own number) are also listed as extra entries
	private void addSelected(long ssid) {
		String id = PttService.formatIdShort(ssid);
        String name = contactRepository.selectNameBySsid(id);
        if(!TextUtil.isBlank(name) && ssid != sMySsid) {
        if (this.maxCount > this.selectedMap.size()) {
			this.selectedMap.put(ssid, id);
		}
        }else{
        	Person p = new Person();

			p.id = ssid * -1;
			p.ssid = id;
			p.name = id;
			this.contacts.add(p);
        	if (this.maxCount > this.selectedMap.size())
            	this.selectedMap.put(ssid, id);
        }
	}
	
	@Override protected void onNewIntent(Intent intent) {
		
		// If there is no intent or no extra, contacts is left unchanged and only the buttons and
		// list are refreshed.
		if(intent == null) {
			this.updateButtons();
    		return;
    	}else{
    		String udgs = intent.getStringExtra("EXTRAS_UDGS");
    		if(udgs == null){
    			this.updateButtons();
        		return;
    		}
    		String[] ssids = udgs.split("##");
    		this.contacts = new ArrayList();
    		// The own id is added first, so it takes the first selection slot whenever the map
    		// starts empty.
    		addSelected(sMySsid);
	    	// Starts at index 1, so the first field is skipped; for "A##B##C" only B and C are
	    	// parsed.
	    	for(int i = 1; i < ssids.length; i ++) {
	    		final long ssid = PttService.parseId(ssids[i]);
	    		// Ids that parse to 0 are skipped, and so is the own id, which was already added.
	    		if(ssid == 0 || sMySsid == ssid) continue;
	    		addSelected(ssid);
	    	}
    	}
		this.updateButtons();
	}

	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_list_edit_idx);
		
	}

	@Override
	protected final void setupListeners() {
		searchEdit = (EditText)findViewById(R.id.edtSearch);
		
		chkAllLayout = (LinearLayout) findViewById(R.id.baseChkAll);
		
		listView = (IndexableListView) findViewById(R.id.list);
		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button)findViewById(R.id.btnCancel);
		numAddButton = (ImageButton)findViewById(R.id.btnNumAdd);
	}

	@Override
	protected final void setupData() {
		topTitle.setVisibility(View.VISIBLE);
		topLeftButton.setVisibility(View.VISIBLE);
		topTitle.setText(R.string.textmsg_selectudg1);
				
		contactRepository = ContactDatabase.getInstance(this);
		listView.setRowLayout(R.layout.appg_row_contact_select, this);
		
		chkAllLayout.setVisibility(View.GONE);
	}

	@Override
	protected final void setupState() {
		topLeftButton.setOnClickListener(new ClearAndBackClick(this));
		cancelButton.setOnClickListener(new ClearAndFinishClick(this));
		
		searchEdit.setOnEditorActionListener(new ContactSearchEditorAction(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		listView.setOnScrollListener(new ScrollHideKeyboardListener(this));
		okButton.setOnClickListener(new SelectDoneListener(this));
		numAddButton.setOnClickListener(new AddNumberClickListener(this));
	}

	@Override
    public final View getRowView(IndexableAdapter adapter, int position, View row){
    	Person p = (Person) adapter.getItem(position);
    	
    	NameCheckHolder holder = (NameCheckHolder) row.getTag();
		if (null == holder) {
			holder = new NameCheckHolder(row);
			row.setTag(holder);
		}
    	
		String ssid = p.ssid;
		// The key is parsed from p.ssid rather than taken from p.id, so entries with negated ids
		// still match the positive ssid keys in selectedMap.
		long id = PttService.parseId(ssid);
        
		holder.nameText.setText(p.name);
		holder.phoneText.setText(ssid);
		
		// During row binding, OK is enabled only when at least two ids are selected; updateButtons
		// enables it from one.
		this.okButton.setEnabled(this.selectedMap.size() > 1);

		if(this.selectedMap.containsKey(id)){
			holder.checkButton.setImageResource(R.drawable.chk_on);
		}
		else {
			holder.checkButton.setImageResource(R.drawable.s_chk_black);
		}
		
		holder.checkButton.setOnClickListener(new ContactSelectClickListener(this, id, ssid, adapter));
		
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
	

	final void updateButtons() {
		KeyboardUtil.hideKeyboard(this.searchEdit);
		// Queried again on every call, using the own id in short form.
		this.filteredContacts = this.contactRepository.selectContactsBySsid(PttService.formatIdShort(sMySsid));
		this.searchEdit.setText("");
		
		String str = this.getResources().getString(R.string.textmsg_selection1);
		// For example, three selected ids give a label of "<selection>(3)".
		this.okButton.setText(str + "("+this.selectedMap.size()+")");
		this.okButton.setEnabled(selectedMap.size() > 0);
		this.refreshList();

	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Publishes the list so that a later refreshList with contacts still null can reuse it.
		AtvContactUDGAdd.sGroupList = this.contacts;
	}
	
	final void refreshList() {
		listView.clearItems();
		if(this.contacts == null) {
			this.contacts = AtvBase.sGroupList;
		}
		// The selection entries are added unfiltered, so they stay visible while searching; only
		// filteredContacts is narrowed by the search text.
		listView.addItems(this.contacts);
		
		listView.addItems(HangulSearch.filterEntries(this.filteredContacts, searchEdit.getText().toString()));
	}

	@Override
	protected void onSaveInstanceState(Bundle instanceState) {
		super.onSaveInstanceState(instanceState);
		// Only the selection is saved; the listed entries come back through onNewIntent or
		// sGroupList.
		instanceState.putSerializable("tempSelect", selectedMap);
	}

}

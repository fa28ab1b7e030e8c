/*
 * Lets the user select history entries and delete them. setupData loads every contact into
 * contactMap and every history record into the list. getView names each row through contactMap,
 * marks it checked when its position is a key in selectedMap, and attaches a toggle listener. The
 * select-all and delete listeners work on the same selectedMap, chkAllButton and okButton. The
 * selection, select-all state and OK label are saved in onSaveInstanceState and restored in
 * onCreate, and onDestroy clears the maps only when no state was saved.
 */
package com.brilanix.appg.atv.history;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.holder.NameCheckHolder;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanListView;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

import java.util.ArrayList;
import java.util.HashMap;

public class AtvHistoryListEdit extends AtvBase implements BeanViewFactory{

	// 연락처 데이터 저장
	public HashMap contactMap = new HashMap();
	
	private LinearLayout chkAllLayout = null;
	ImageButton chkAllButton = null;
	BeanListView listView = null;
	
	Button okButton = null;
	private Button cancelButton = null;
	
	
	/**
	 * Keyed by Integer list position, so a selection refers to a row index rather than to a record
	 * object.
	 */
	HashMap selectedMap = new HashMap();
	private ContactDatabase contactManager = null;
	private ArrayList items = null;
	private Boolean stateSaved = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved map replaces the empty one, and the select-all state and OK
		// label are put back as they were.
		if(savedInstanceState != null){
			selectedMap = (HashMap) savedInstanceState.getSerializable("tempSelect");
			chkAllButton.setSelected(savedInstanceState.getBoolean("chkAll"));
			okButton.setText(savedInstanceState.getCharSequence("OKtext"));
		}		
	}
		
	
	@Override
	protected final void setupViews() {
		inflatePanel(R.layout.appg_atv_list_edit);
	}

	@Override
	protected final void setupListeners(){
		chkAllLayout = (LinearLayout) findViewById(R.id.baseChkAll);
		chkAllButton = (ImageButton)findViewById(R.id.btnChkAll);

		listView = (BeanListView)findViewById(R.id.list);
		okButton = (Button)findViewById(R.id.btnOk);
		cancelButton = (Button)findViewById(R.id.btnCancel);

	}
		
	@Override
	protected final void setupData() {
		topTitle.setVisibility(View.VISIBLE);
		topLeftButton.setVisibility(View.VISIBLE);
		
		topTitle.setText(R.string.textmsg_deletehistory);
				
		chkAllLayout.setVisibility(View.VISIBLE);
		

		// 사용자 연락처 데이터 조회 관리자 생성
		contactManager = ContactDatabase.getInstance(this);
		listView.setRowLayout(R.layout.appg_row_contact_select, this);


		// 전체 연락처 데이터 조회
		contactMap.clear();
		contactManager.loadAllContacts(contactMap); 

		items = HistoryDatabase.getInstance(this).loadAllHistory();
		listView.setItems(items);
			
	}

	
	@Override
	protected final void setupState() {
		topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
		cancelButton.setOnClickListener(ClickListeners.createFinishListener(this));
		chkAllButton.setOnClickListener(new ListEditSelectAllListener(this));
		okButton.setOnClickListener(new DeleteSelectedClickListener(this));
	}
	
	
	@Override
	public final View getView(BeanListAdapter adapter, int position, View view) {
		HistoryRecord record = (HistoryRecord) adapter.getItem(position);
		// 검색 목록 화면 이미 구성되어 있는 정보를 그대로 사용함
	    NameCheckHolder holder = (NameCheckHolder) view.getTag();
	    
	    if (holder == null) { 
			holder = new NameCheckHolder(view);
			view.setTag(holder);
		}
	
		int type = record.callType;
		String ssid = record.ssid;
		Person contact = findContact(ssid);
		
		String displayName = "";
		if (contact != null) {
			displayName = contact.name;
		}

		// Call type 4 stores its members in udgs separated by "##". Example: "x##101##102" splits
		// into 3 parts, and the row shows the count 2 in brackets.
		if (type == 4) {
			String orgSsid = "";
			String mSsid = ssid ; // 히스토리에 저장된 그룹의 Ssid
			String udgs = record.udgs; // udgs
			String []arr = udgs.split("##"); // ## 구분자로 구문

			if (TextUtil.isBlank(displayName)) {
				// Tries each part in order, converting it to the short ID form, and the first one
				// found among the contacts supplies both the name and the SSID.
				for (int i = 0; i < arr.length; i++) { // udg 개수 만큼 반복
					mSsid = PttService.formatIdShort(PttService.parseId(arr[i])); // Ssid로 변경

					contact = findContact(mSsid);
					if(contact != null) {
						displayName = contact.name;
						orgSsid = contact.ssid ;
						break; // break는 반복문(loop나 switch)을 탈출
					}
				}
			}

			// 주소록에 없다면 Ssid만 표출
			if (TextUtil.isBlank(displayName)) {
				// Without a matching contact, the second part is used for both name and number.
				// With fewer than two parts the no-information string is shown.
				if (arr.length > 1) displayName = arr[1];
				else displayName = getResources().getString(R.string.textmsg_noinfom);
			}

			if (TextUtil.isBlank(orgSsid)) {
				if (arr.length > 1) orgSsid = arr[1];
				else orgSsid = getResources().getString(R.string.textmsg_noinfom);
			}

			// 그룹 소속원 수와 함께 표출
			holder.nameText.setText(displayName);
			holder.phoneText.setText(orgSsid + " ["+(arr.length-1) + "]");
		} else {
			if (TextUtil.isBlank(displayName)) {
				displayName = ssid;
			}
			holder.nameText.setText(displayName);
			holder.phoneText.setText(ssid);
		}

		// Delete 버튼 상태 변경
		if (selectedMap.size() == 0) {
			okButton.setEnabled(false);
			String deleteString = getResources().getString(R.string.textmsg_delete);
			okButton.setText(deleteString + "(" + selectedMap.size() +")");
		}

		// The check image follows whether this position is in selectedMap, so a recycled row
		// always shows the current selection for its new position.
		holder.checkButton.setImageResource(selectedMap.containsKey(Integer.valueOf(position)) ? R.drawable.chk_on : R.drawable.s_chk_black);
		holder.checkButton.setOnClickListener(new ToggleSelectionClickListener( this,position, ssid, adapter));

		return view;
	}
	
	@Override
	protected void onDestroy() {
		// When state was saved, the same map objects were just placed in the Bundle, so they are
		// left intact for the recreated activity.
		if (selectedMap != null && !stateSaved) {
			selectedMap.clear();
		}

		if (contactMap != null && !stateSaved) {
			contactMap.clear();
		}
		super.onDestroy();
	}
	
	/**
	 * Returns null for any number not loaded into contactMap, including an unknown or null SSID.
	 */
	private Person findContact(String contactNo) {
		if (contactMap.containsKey(contactNo)) {			
			return (Person) contactMap.get(contactNo);			
		} else {
			return null;
		}		
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		super.onSaveInstanceState(outState);
		outState.putSerializable("tempSelect", selectedMap);	
		outState.putBoolean("chkAll", chkAllButton.isSelected());
		outState.putCharSequence("OKtext", okButton.getText());
		stateSaved = true;
	}  
	
}

/*
 * Lets the user pick one contact as a program destination. `setupData` loads the contacts from
 * `ContactDatabase` for the current locale language, reads the "Mode" intent extra and fills the
 * indexable list through `filterList`, which applies `HangulSearch` to the search text.
 * `getRowView` draws rows and marks the single row at `selectedIndex`, and `findSectionPosition`
 * maps an index section to a list position. `saveSelectedContact` stores the chosen contact's ssid
 * in the shared `sPrefs` under the 3-second or 10-second program keys, sets `RESULT_OK` and closes
 * the screen.
 */
package com.brilanix.appg.atv.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

public class AtvSettingProgramContact extends AtvBase implements
		SectionRowRenderer {
	/** Member Values ------------------------------------------------------------------------------------------- **/
	private LinearLayout searchBar = null;

	/** 전화번호 검색시 사용되는 EditText **/
	EditText searchText = null;

	private ImageButton checkAllButton = null;

	// 검색( 또는 원본 전화번호부)의 결과를 보여주기 위한 리스트뷰.
	IndexableListView contactList = null;

	Button okButton = null;
	private Button cancelButton = null;

	private LinearLayout addNumberBar = null;

	/**
	 * Position of the checked row in the current filtered list, or -1 for none; `filterList`
	 * resets it because refilling shifts positions.
	 */
	int selectedIndex = -1;


	/**
	 * Full contact list loaded in `setupData`; `filterList` always filters from this list, never
	 * from the previous filtered result.
	 */
	private ArrayList contacts = null;

	// 인텐트 모드.
	int mode = 0;
	private String language = null;

	/** Overridden Methods -------------------------------------------------------------------------------------- **/
	@Override
	protected final void setupViews() {
		// Result 0 (`RESULT_CANCELED`) is the default, so leaving by back, the top-left button or
		// cancel reports no selection; only `saveSelectedContact` sets `RESULT_OK`.
		setResult(0);
		inflatePanel(R.layout.appg_atv_list_edit_idx);
	}

	@Override
	protected final void setupListeners() {
		searchBar = (LinearLayout) findViewById(R.id.baseSearch);
		searchText = (EditText) findViewById(R.id.edtSearch);

		checkAllButton = (ImageButton) findViewById(R.id.btnChkAll);

		contactList = (IndexableListView) findViewById(R.id.list);

		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button) findViewById(R.id.btnCancel);

		addNumberBar = (LinearLayout) findViewById(R.id.baseNumAdd);

	}

	@Override
	protected final void setupData() {
		Configuration config = getResources().getConfiguration();
		// The locale language is passed to `selectContacts` when the contacts are loaded.
		language = config.locale.getLanguage();

		// Mode 3 makes `saveSelectedContact` write the 3-second keys; any other value, including
		// the default 0, writes the 10-second keys.
		mode = this.getIntent().getIntExtra("Mode", 0);

		topTitle.setVisibility(View.VISIBLE);
		topLeftButton.setVisibility(View.VISIBLE);
		topTitle.setText(R.string.textmsg_selectcontacts);

		searchBar.setVisibility(View.VISIBLE);

		addNumberBar.setVisibility(View.GONE);

		contactDb = ContactDatabase.getInstance(this);

		// ============= List initialize ==============
		contactList.setRowLayout(
				com.brilanix.ptalk.R.layout.appg_row_contact_select, this);

		KeyboardUtil.hideKeyboard(searchText);
		
		// Must be loaded before `filterList` runs, since `filterList` reads this list.
		contacts = contactDb.selectContacts(language);

		// Clearing the text first means the initial `filterList` call filters on an empty query.
		searchText.setText("");
		filterList();
	}

	@Override
	protected final void setupState() {
		topLeftButton.setOnClickListener(ClickListeners
				.createFinishListener(this));
		cancelButton.setOnClickListener(ClickListeners
				.createFinishListener(this));
		searchText.setOnEditorActionListener(new ContactEditorActionListener(this));
		searchText.addTextChangedListener(new ProgramContactTextWatcher(this));
		contactList.setOnScrollListener(new ProgramContactScrollListener(this));

		okButton.setOnClickListener(new ProgramContactClickListener(this));

	}

	@Override
	public final View getRowView(IndexableAdapter adapter, int position,
			View convertView) {
		Person person = (Person) adapter.getItem(position);

		// `convertView` must be an inflated row; its `NameCheckHolder` is created on first bind
		// and reused on later binds.
		NameCheckHolder holder = (NameCheckHolder) convertView.getTag();
		if (holder == null) {
			holder = new NameCheckHolder(convertView);
			convertView.setTag(holder);
		}

		holder.nameText.setText(person.name);
		holder.phoneText.setText(person.ssid);
		// Only the row at `selectedIndex` shows `chk_on`, so at most one contact appears checked.
		holder.checkButton
				.setImageResource(selectedIndex == position ? com.brilanix.ptalk.R.drawable.chk_on
						: com.brilanix.ptalk.R.drawable.s_chk_black);

		// A new listener on every bind captures this row's current position, since recycled views
		// move between positions.
		holder.checkButton
				.setOnClickListener(new ProgramContactSelectListener(this,
						position, adapter));

		return convertView;
	}

	@Override
	public final int findSectionPosition(String sectionStr, int firstIndex) {

		String section = sectionStr;
		// Walks back from section `firstIndex` to 0, scanning the list top-down for the first name
		// whose initial matches that section character per `ChosungMatcher`, so an empty section
		// falls back to the nearest earlier one. Section 0 ignores its character and matches a
		// leading digit 0–9. Names must be non-empty because of `charAt(0)`.
		for (int i = firstIndex; i >= 0; i--) {
			for (int j = 0; j < contactList.getCount(); j++) {
				String name = ((Person) contactList.getItemAtPosition(j)).name;
				if (i == 0) {
					for (int k = 0; k <= 9; k++) {
						if (ChosungMatcher.matchesChosung(
								String.valueOf(name.charAt(0)), String.valueOf(k))) {
							return j;
						}
					}
				} else {
					if (ChosungMatcher.matchesChosung(
							String.valueOf(name.charAt(0)),String.valueOf(section.charAt(i)))) {
						return j;
					}
				}

			}
		}

		// With no match in any section, including the digits, the list goes to the top.
		return 0;
	}

	/** Member Methods ------------------------------------------------------------------------------------------ **/
	final void filterList() {

		// Refiltering changes positions, so the selection is dropped and OK disabled.
		okButton.setEnabled(false);
		selectedIndex = -1;

		checkAllButton.setSelected(false);

		contactList.clearItems();

		contactList.addItems(HangulSearch.filterEntries(contacts, searchText
				.getText().toString()));

	}

	// 선택된 연락처를 프로그램 설정에 저장하고 화면을 닫는다.
	static void saveSelectedContact(AtvSettingProgramContact contact) {
		// `selectedIndex` must be a row of the current filtered list.
		Person person = contact.contactList.getBeanItem(contact.selectedIndex);
		SharedPreferences.Editor editor = sPrefs.edit();
		if (contact.mode == 3) {
			// Setting "1" is the single-destination case, which
			// `AtvSettingFunctionProgram.refreshSummary` shows as title:ssid.
			editor.putString("Program 3sec setting", "1");
			editor.putString("Program 3sec destination", person.ssid);
		} else {
			editor.putString("Program 10sec setting", "1");
			editor.putString("Program 10sec destination", person.ssid);
		}
		// `commit` writes synchronously, so the value is stored before the result is set and the
		// screen finishes.
		editor.commit();
		contact.setResult(RESULT_OK, new Intent());
		contact.finish();
	}

}

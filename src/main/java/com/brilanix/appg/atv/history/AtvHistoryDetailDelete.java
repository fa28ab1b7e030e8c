/*
 * Shows a list of history records that the user can check and delete. When the screen starts, it
 * reads an SSID and an ID set from the intent, loads the matching records from HistoryDatabase and
 * binds each row through getView. The checkedItems map holds the checked rows and is shared with
 * the toggle, select-all and confirm listeners, which all receive this activity. The views looked
 * up in setupListeners are used in setupData and setupState, so the lookup must run first.
 */
package com.brilanix.appg.atv.history;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.holder.StatusPeriodHolder;
import com.brilanix.appg.data.HistoryDatabase;
import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanListView;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AtvHistoryDetailDelete extends AtvBase implements BeanViewFactory {

    private LinearLayout checkAllLayout = null; // 모두선택 버튼 테두리
    ImageButton checkAllButton = null; // 모두선택 버튼
    BeanListView listView = null; // 리스트

    Button okButton = null; // OK 버튼
    private Button cancelButton = null; // 취소 버튼

    /**
     * Keys are list positions, not record IDs, so an entry only matches its record while the item
     * list keeps the same order.
     */
    HashMap<Integer, String> checkedItems = new HashMap<Integer, String>();

    private ArrayList items = null;
    private String ssid = null;
    private String idSet = null;

    @Override
    protected final boolean canStart() {
        ssid = getIntent().getStringExtra("EXTRAS_SSID");
        idSet = getIntent().getStringExtra("EXTRAS_ID_SET");
        // The screen starts when either extra is non-blank, which ensures setupData has at least
        // one way to load records.
        return !TextUtil.isBlank(idSet) || !TextUtil.isBlank(ssid);
    }

    @Override
    protected final void setupViews() {
        inflatePanel(R.layout.appg_atv_list_edit);
    }

    @Override
    protected final void setupListeners() {
        // These fields stay null until this method runs, and setupData and setupState dereference
        // them.
        checkAllLayout = (LinearLayout) findViewById(R.id.baseChkAll);
        checkAllButton = (ImageButton) findViewById(R.id.btnChkAll);
        listView = (BeanListView) findViewById(R.id.list);

        okButton = (Button) findViewById(R.id.btnOk);
        cancelButton = (Button) findViewById(R.id.btnCancel);
    }

    @Override
    protected final void setupData() {
        topTitle.setVisibility(View.VISIBLE);
        topLeftButton.setVisibility(View.VISIBLE);

        topTitle.setText(R.string.textmsg_deletehistory);
        checkAllLayout.setVisibility(View.VISIBLE);

        listView.setRowLayout(R.layout.appg_row_contact_detail_del, this);

        // A non-blank ID set takes precedence, and the SSID is only used when the ID set is blank.
        if (!TextUtil.isBlank(idSet)) {
            items = HistoryDatabase.getInstance(this).loadByIds(idSet);
        } else {
            items = HistoryDatabase.getInstance(this).loadBySsid(ssid);
        }

        listView.setItems(items);
    }

    @Override
    protected final void setupState() {
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        cancelButton.setOnClickListener(ClickListeners.createFinishListener(this));
        checkAllButton.setOnClickListener(new DeleteSelectAllListener(AtvHistoryDetailDelete.this));
        okButton.setOnClickListener(new DeleteConfirmListener(AtvHistoryDetailDelete.this));
    }

    @Override
    public final View getView(BeanListAdapter adapter, int position, View currentView) {
        HistoryRecord record = (HistoryRecord) adapter.getItem(position);

        // Rows are recycled, so the holder is created once per row view and reused on each later
        // bind.
        StatusPeriodHolder holder = (StatusPeriodHolder) currentView.getTag(); //행 클래스가 생성되어있는지 검색
        if (holder == null) { //없으면 생성해서 반환
            holder = new StatusPeriodHolder(currentView);
            currentView.setTag(holder); //추후를 위해 반드시 등록시켜야 한다.
        }

        int callType = record.callType;
        int sendType = record.type;

        int imgResId = AtvHistoryDetail.getIconRes(sendType, callType);
        holder.statusImage.setImageResource(imgResId);

        long starttime = record.startTime;
        // Milliseconds become whole seconds and are split into parts. For example, a 3,725,000 ms
        // call gives 3725 s, then 5 s, 2 min and 1 h, shown as "01:02:05". Hours are not capped at
        // 24.
        long period = (record.endTime - starttime) / 1000;
        long ds = period % 60;
        long dm = (period / 60) % 60;
        long dh = (period / 60) / 60;

        holder.startDateText.setText(TextUtil.formatDate(starttime, "MM/dd HH:mm:ss"));
        holder.periodText.setText(String.format(Locale.US, "%02d:%02d:%02d", dh, dm, ds));

        int checkbox;
        // The image is set on every bind, because a recycled view may still show the previous
        // row's check state.
        if (checkedItems.containsKey(position)) {
            checkbox = R.drawable.chk_on;
        } else {
            checkbox = R.drawable.s_chk_black;
        }

        holder.checkButton.setImageResource(checkbox);
        // A new listener is attached on each bind, so it always carries this row's current
        // position and record.
        holder.checkButton.setOnClickListener(new DeleteItemToggleListener(AtvHistoryDetailDelete.this, position, record, adapter));

        return currentView;

    }

    @Override
    protected void onDestroy() {
        if (checkedItems != null) {
            checkedItems.clear();
        }
        super.onDestroy();
    }
}

/*
 * Screen listing the contacts returned by getContacts(1), with dial, setting and menu buttons.
 * Each row gets a tap handler and a long-press handler; the long press offers releasing the
 * favorite, and DeleteConfirmListener then calls reloadFavorites. The menu comes from the menu key
 * or the top-right button, shows AlertDialogHelper's favorites menu, and MenuChoiceListener acts
 * on the choice. The list reloads on every resume, so changes saved in AtvFavoriteListEdit appear
 * on return.
 */
package com.brilanix.appg.atv.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.atv.holder.DetailRowHolder;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.view.BeanListAdapter;
import com.brilanix.appg.view.BeanListView;
import com.brilanix.appg.view.BeanViewFactory;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

public class FrgMainFavorite extends AtvBase implements BeanViewFactory {

    private BeanListView listView;
    ContactDatabase contactDatabase;
    private TextView dialButton;
    private TextView settingButton;

    public FrgMainFavorite() {
        listView = null;
        contactDatabase = null;
        dialButton = null;
        settingButton = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topTitle is set after super.onCreate, so it must already be bound by then.
        topTitle.setText(R.string.tab_favorates);
    }

    @Override
    protected final void setupViews() {
        inflatePanel(R.layout.appg_frg_main_favorite);
    }

    @Override
    protected final void setupListeners() {
        listView = (BeanListView) findViewById(R.id.list);
        dialButton = (TextView) findViewById(R.id.btnDial);
        settingButton = (TextView) findViewById(R.id.btnBottomSetting);

        // The top-right menu button is shown only when the device type is 0; otherwise it keeps
        // its existing visibility.
        if (PttService.deviceType == 0) {
            topRightButton4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void setupData() {
        contactDatabase = ContactDatabase.getInstance(this);
        listView.setRowLayout(R.layout.appg_row_contact, this);
        listView.clearItems();
        // The list is cleared before being filled, so calling this again does not duplicate rows.
        listView.setItems(contactDatabase.getContacts(1));
    }

    @Override
    protected final void setupState() {
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        dialButton.setOnClickListener(new DialClick(this));
        settingButton.setOnClickListener(new SettingClick(this));
        topRightButton4.setOnClickListener(new MenuClick(this));
    }

    @Override
    public final View getView(BeanListAdapter adapter, int position, View view) {
        Person item;
        item = (Person) adapter.getItem(position);
        DetailRowHolder holder = (DetailRowHolder) view.getTag();

        // Holders are cached in the view tag so recycled rows reuse them.
        if (holder == null) {
            holder = new DetailRowHolder(view);
            view.setTag(holder);
        }
        if (item == null) {
            return null;
        }

        // Favorite rows hide the section header and detail button that the shared row layout
        // contains.
        holder.sectionText.setVisibility(View.GONE);
        holder.detailButton.setVisibility(View.GONE);
        holder.nameText.setText(item.name);
        // The listeners are recreated on each bind so they point at this row's Person.
        holder.baseRow.setOnClickListener(new ItemClick(this, item));
        holder.baseRow.setOnLongClickListener(new ItemLongClick(this, item));

        return view;
    }

    /**
     * Reloads from the database rather than editing rows in place. Release callbacks and onResume
     * both use it.
     */
    public final void reloadFavorites() {
        listView.clearItems();
        listView.setItems(contactDatabase.getContacts(1));
    }

    @Override
    protected final boolean handleMenuKey() {
        AlertDialogHelper alertHelper = new AlertDialogHelper();
        alertHelper.setListener(new MenuChoiceListener(this));
        // The dialog's choice goes to MenuChoiceListener. The main activity's primary PTT slot is
        // passed so the menu can reflect the current remote state.
        alertHelper.showFavoritesMenu(this, ((AtvMain) sActivity).primaryPttSlot);
        return true;
    }

    @Override
    protected void onResume() {
        // Reloading before super.onResume picks up favorites changed while another screen was on
        // top.
        reloadFavorites();
        super.onResume();
    }
}

/*
 * Shows a tabbed help screen in which each tab fills a GListView with rows built from pairs of
 * string resources, a title and a url, stored as JSONObjects. Taps on rows and tabs go to
 * SmartNotice listener objects that receive this activity, plus the row position and adapter for
 * rows. getView expands only the row whose position equals selectedIndex, loading that row's page
 * into its WebView after a fixed prefix, and blanks the WebView of every other row. setupData and
 * setupState dereference tabs and list, so they need setupListeners to have run first. The static
 * prefs, assigned in setupData, decides in dispatchKeyEvent which hardware keys are swallowed.
 */
package com.brilanix.appg.atv.setting;

import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.holder.WebViewHolder;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.view.GListAdapter;
import com.brilanix.appg.view.GListView;
import com.brilanix.appg.view.GListViewFactory;
import com.brilanix.ptalk.R;

import org.json.JSONObject;

public class AtvNotice_smart extends AtvBase
    implements GListViewFactory
{

    /**
     * Shared by every instance of this class and reassigned whenever setupData runs;
     * dispatchKeyEvent reads it and relies on it having been assigned.
     */
    protected static SharedPreferences prefs;
    /**
     * Five tab views whose ids map tab1, tab3, tab4, tab5 and tab6 to indexes 0 to 4, so index 2
     * is tab4; each tab's click listener receives its index.
     */
    TextView tabs[];
    GListView list;
    /**
     * Position of the expanded row, or -1 when none is expanded; since positions start at 0, -1
     * matches no row in getView.
     */
    int selectedIndex;

    public AtvNotice_smart()
    {
        tabs = null;
        list = null;
        selectedIndex = -1;
    }

    @Override
    protected final void setupViews()
    {
        inflatePanel(R.layout.appg_atv_setting_notice_smart);
    }

    @Override
    protected final void setupListeners()
    {
        // Only views are looked up here; their click listeners are attached in setupState.
        tabs = new TextView[5];
        tabs[0] = (TextView)findViewById(R.id.tab1);
        tabs[1] = (TextView)findViewById(R.id.tab3);
        tabs[2] = (TextView)findViewById(R.id.tab4);
        tabs[3] = (TextView)findViewById(R.id.tab5);
        tabs[4] = (TextView)findViewById(R.id.tab6);
        list = (GListView)findViewById(R.id.list);
    }

    @Override
    protected final void setupData()
    {
        // 0 is View.VISIBLE.
        topLeftButton.setVisibility(0);
        topTitle.setText(R.string.textmsg_help);
        // Passes this activity as the GListViewFactory whose getView binds each row of the given
        // row layout.
        list.setRowLayout(R.layout.appg_row_setting_notice, this);
        // The first tab starts selected, in step with the guide items added on the next line.
        tabs[0].setSelected(true);
        addGuideHelpItems();
        // Mode 0 is MODE_PRIVATE.
        prefs = getSharedPreferences("PTalk_preferences", 0);
    }

    @Override
    protected final void setupState()
    {
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        // Each tab gets its own listener object holding this activity and that tab's array index.
        for(int i = 0; i < tabs.length; i++)
            tabs[i].setOnClickListener(new SmartNoticeTabClickListener(this, i));
    }

    @Override
    public final View getView(GListAdapter gListAdapter, int position, View view)
    {
        // The cast assumes every item in the list is a JSONObject.
        JSONObject jSONObject = (JSONObject)gListAdapter.getItem(position);
        // A recycled row already holds its WebViewHolder in the view tag; a fresh row has none, so
        // the holder is built once and stored for later binds.
        WebViewHolder webViewHolder = (WebViewHolder)view.getTag();
        if(webViewHolder == null)
        {
            webViewHolder = new WebViewHolder(view);
            view.setTag(webViewHolder);
        }
        // Items built by makeHelpItem have no event key, so event is empty for them and only the
        // title is shown.
        String event = JsonHelper.optString(jSONObject, "event", "");
        String title = JsonHelper.optString(jSONObject, "title", "");
        String url = JsonHelper.optString(jSONObject, "url", "http://http://docs.vendor.example/help_kor/help_1_0.php");
        if(TextUtil.isBlank(event))
        {
            webViewHolder.text.setText(title);
        } else
        {
            // With an event the row reads "[event] title": the bracketed prefix is coloured, 15
            // dip in size (true selects dip units) and bold (style 1), and the title is appended
            // after it. For event "Update" the text becomes "[Update] " followed by the title.
            webViewHolder.text.setText("");
            SpannableString spannablestring = new SpannableString((new StringBuilder("[")).append(event).append("] ").toString());
            spannablestring.setSpan(new ForegroundColorSpan(0xff0080cb), 0, spannablestring.length(), 33);
            spannablestring.setSpan(new AbsoluteSizeSpan(15, true), 0, spannablestring.length(), 33);
            spannablestring.setSpan(new StyleSpan(1), 0, spannablestring.length(), 33);
            webViewHolder.text.setText(spannablestring);
            webViewHolder.text.append(title);
        }
        // Only the selected row loads its page; every other row, including a recycled view that
        // last showed the selected page, stops loading and switches to about:blank so it shows no
        // leftover page.
        if(selectedIndex == position)
        {
            // A new client bound to this activity is set each time the selected row is bound.
            webViewHolder.webView.setWebViewClient(new SmartNoticeWebViewClient(this));
            // The stored url string is joined straight onto the fixed prefix, with no separator
            // added.
            webViewHolder.webView.loadUrl((new StringBuilder("http://docs.vendor.example/smart")).append(url).toString());
        } else
        {
            webViewHolder.webView.stopLoading();
            webViewHolder.webView.loadUrl("about:blank");
        }
        // The right-hand drawable shows the on or off marker; 0 ids leave the other three sides
        // without a drawable.
        webViewHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedIndex == position ? R.drawable.s_btn_notice_on : R.drawable.s_btn_notice_off, 0);
        // 0 is VISIBLE and 8 is GONE, so a collapsed row's WebView takes no space.
        webViewHolder.webView.setVisibility(selectedIndex == position ? 0 : 8);
        webViewHolder.baseRow.setSelected(false);
        // A new listener is made on each bind, carrying the current position and adapter, so a
        // recycled view never keeps the listener of its previous row.
        webViewHolder.baseRow.setOnClickListener(new SmartNoticeItemClickListener(this, position, gListAdapter));
        return view;
    }

    // Fills the list with the help items of the first tab.
    final void addGuideHelpItems()
    {
        // Titles and url strings pair up by order: tab1Str goes with help_1_1, through tab8Str
        // with help_1_8.
        String tab1Str = getResources().getString(R.string.textmsg_guide);
        String tab2Str = getResources().getString(R.string.textmsg_soundalarm);
        String tab3Str = getResources().getString(R.string.textmsg_keypad);
        String tab4Str = getResources().getString(R.string.textmsg_checkcallhistory);
        String tab5Str = getResources().getString(R.string.textmsg_deletcallhistory);
        String tab6Str = getResources().getString(R.string.textmsg_callalertmethod);
        String tab7Str = getResources().getString(R.string.textmsg_rejectcallmethod);
        String tab8Str = getResources().getString(R.string.textmsg_login);
        String url_list1 = getResources().getString(R.string.textmsg_help_1_1);
        String url_list2 = getResources().getString(R.string.textmsg_help_1_2);
        String url_list3 = getResources().getString(R.string.textmsg_help_1_3);
        String url_list4 = getResources().getString(R.string.textmsg_help_1_4);
        String url_list5 = getResources().getString(R.string.textmsg_help_1_5);
        String url_list6 = getResources().getString(R.string.textmsg_help_1_6);
        String url_list7 = getResources().getString(R.string.textmsg_help_1_7);
        String url_list8 = getResources().getString(R.string.textmsg_help_1_8);
        // Items are appended in this order, so position 0 is the guide entry and position 7 the
        // login entry; the list is not cleared here first.
        list.addItem(makeHelpItem(tab1Str, url_list1));
        list.addItem(makeHelpItem(tab2Str, url_list2));
        list.addItem(makeHelpItem(tab3Str, url_list3));
        list.addItem(makeHelpItem(tab4Str, url_list4));
        list.addItem(makeHelpItem(tab5Str, url_list5));
        list.addItem(makeHelpItem(tab6Str, url_list6));
        list.addItem(makeHelpItem(tab7Str, url_list7));
        list.addItem(makeHelpItem(tab8Str, url_list8));
    }

    private static JSONObject makeHelpItem(String title, String url)
    {
        // Only title and url are stored, the two keys besides event that getView reads.
        JSONObject jSONObject = new JSONObject();
        JsonHelper.putSafe(jSONObject, "title", title);
        JsonHelper.putSafe(jSONObject, "url", url);
        return jSONObject;
    }

    // Swallows the special hardware keys unless logged in with PTalk in use.
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyevent)
    {
        int keycode = keyevent.getKeyCode();
        // The key is consumed, returning true without reaching super, only when prefs report
        // logged out or PTalk unused and the code is 267, 166, 167 or one isPttKey accepts. With
        // no stored values, isLogout defaults to true, so those keys are swallowed; with isLogout
        // false and usePtalk true, every key reaches super.
        return (prefs.getBoolean("isLogout", true) || !prefs.getBoolean("usePtalk", false)) && (keycode == 267 || keycode == 166 || keycode == 167 || isPttKey(keycode)) || super.dispatchKeyEvent(keyevent);
    }

    /**
     * Static and package-visible, it works on the activity passed in rather than on this, reading
     * that activity's resources and appending five items to its list, paired by order with
     * help_2_1 to help_2_5.
     */
    static void addGroupHelpItems(AtvNotice_smart activity)
    {
        String tab1Str = activity.getResources().getString(R.string.textmsg_checkgrouplist_call);
        String tab2Str = activity.getResources().getString(R.string.textmsg_modifygroup);
        String tab3Str = activity.getResources().getString(R.string.textmsg_setMGRS);
        String tab4Str = activity.getResources().getString(R.string.textmsg_useemergencygroupcall);
        String tab5Str = activity.getResources().getString(R.string.textmsg_setUDG);
        String url_list1 = activity.getResources().getString(R.string.textmsg_help_2_1);
        String url_list2 = activity.getResources().getString(R.string.textmsg_help_2_2);
        String url_list3 = activity.getResources().getString(R.string.textmsg_help_2_3);
        String url_list4 = activity.getResources().getString(R.string.textmsg_help_2_4);
        String url_list5 = activity.getResources().getString(R.string.textmsg_help_2_5);
        activity.list.addItem(makeHelpItem(tab1Str, url_list1));
        activity.list.addItem(makeHelpItem(tab2Str, url_list2));
        activity.list.addItem(makeHelpItem(tab3Str, url_list3));
        activity.list.addItem(makeHelpItem(tab4Str, url_list4));
        activity.list.addItem(makeHelpItem(tab5Str, url_list5));
    }

    /**
     * Appends two items, paired with help_3_1 and help_3_2, to the given activity's list.
     */
    static void addContactHelpItems(AtvNotice_smart activity)
    {
        String tab1Str = activity.getResources().getString(R.string.textmsg_addcontact);
        String tab2Str = activity.getResources().getString(R.string.textmsg_modifycontract);
        String url_list1 = activity.getResources().getString(R.string.textmsg_help_3_1);
        String url_list2 = activity.getResources().getString(R.string.textmsg_help_3_2);
        activity.list.addItem(makeHelpItem(tab1Str, url_list1));
        activity.list.addItem(makeHelpItem(tab2Str, url_list2));
    }

    /**
     * Appends a single item; like the other add methods it keeps any rows already in the list.
     */
    static void addFavoriteHelpItems(AtvNotice_smart activity)
    {
        String tab1Str = activity.getResources().getString(R.string.textmsg_addfavorites);
        String url_list1 = activity.getResources().getString(R.string.textmsg_help_4_1);
        activity.list.addItem(makeHelpItem(tab1Str, url_list1));
    }

    /**
     * Appends nine items, titles paired by order with help_5_1 to help_5_9, so the network alarm
     * entry is the ninth appended, at offset 8.
     */
    static void addSettingHelpItems(AtvNotice_smart activity)
    {
        String tab1Str = activity.getResources().getString(R.string.textmsg_modifyaccount1);
        String tab2Str = activity.getResources().getString(R.string.textmsg_encryptiononoff);
        String tab3Str = activity.getResources().getString(R.string.textmsg_serviceonoff);
        String tab4Str = activity.getResources().getString(R.string.textmsg_setdisplay);
        String tab5Str = activity.getResources().getString(R.string.textmsg_setsound);
        String tab6Str = activity.getResources().getString(R.string.textmsg_setPTTbutton);
        String tab7Str = activity.getResources().getString(R.string.textmsg_setfunction);
        String tab8Str = activity.getResources().getString(R.string.textmsg_setPTTbooster);
        String tab9Str = activity.getResources().getString(R.string.textmsg_setnetworkalarm);
        String url_list1 = activity.getResources().getString(R.string.textmsg_help_5_1);
        String url_list2 = activity.getResources().getString(R.string.textmsg_help_5_2);
        String url_list3 = activity.getResources().getString(R.string.textmsg_help_5_3);
        String url_list4 = activity.getResources().getString(R.string.textmsg_help_5_4);
        String url_list5 = activity.getResources().getString(R.string.textmsg_help_5_5);
        String url_list6 = activity.getResources().getString(R.string.textmsg_help_5_6);
        String url_list7 = activity.getResources().getString(R.string.textmsg_help_5_7);
        String url_list8 = activity.getResources().getString(R.string.textmsg_help_5_8);
        String url_list9 = activity.getResources().getString(R.string.textmsg_help_5_9);
        activity.list.addItem(makeHelpItem(tab1Str, url_list1));
        activity.list.addItem(makeHelpItem(tab2Str, url_list2));
        activity.list.addItem(makeHelpItem(tab3Str, url_list3));
        activity.list.addItem(makeHelpItem(tab4Str, url_list4));
        activity.list.addItem(makeHelpItem(tab5Str, url_list5));
        activity.list.addItem(makeHelpItem(tab6Str, url_list6));
        activity.list.addItem(makeHelpItem(tab7Str, url_list7));
        activity.list.addItem(makeHelpItem(tab8Str, url_list8));
        activity.list.addItem(makeHelpItem(tab9Str, url_list9));
    }
}

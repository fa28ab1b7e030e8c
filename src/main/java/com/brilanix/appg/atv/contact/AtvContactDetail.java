/*
 * Shows one contact's details and dispatches actions from the title bar, rows and PTT key.
 * canStart requires a non-blank ssid. loadContact then finds the contact by id, or by ssid when no
 * id was given, and fills the views. When the edit screen returns code 4564, the new number
 * replaces ssid, the result is forwarded to this activity's caller and the view reloads. The menu
 * and PTT key do nothing special until the service is connected.
 */
package com.brilanix.appg.atv.contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.ContactDatabase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.appg.util.TitledToast;
import com.brilanix.ptalk.R;

/**
 * View contact information.
 * 
 */
public class AtvContactDetail extends AtvBase
{

    private TextView				nameView			= null;
    private TextView				phoneView			= null;
    private LinearLayout			pttRow				= null;
    private LinearLayout			callAlertRow		= null;

    private LinearLayout			emailRow			= null;
    TextView				emailView			= null;
    private ImageButton				emailButton			= null;

    //for JP
    private TextView				huriLabel			= null;
    private TextView				huriView			= null;

    ContactDatabase					contactStore		= null;

    Dialog							dialog 				= null;

    private String					ssid				= "";
    private long					contactId 			= 0;
    Person 							contact 			= null;
    TitledToast 					toastHelper = null;

    private String 		language = null;

    @Override
    protected final boolean canStart()
    {
        DebugLog.trace();
        // contactId defaults to -1 when the id extra is missing, switching loadContact to lookup
        // by ssid.
        ssid		= getIntent().getStringExtra("EXTRAS_SSID");
        contactId	= getIntent().getLongExtra("EXTRAS_ID", -1);
        return TextUtil.isBlank(ssid) == false;
    }

    @Override
    protected final void setupViews()
    {
        inflatePanel(R.layout.appg_atv_contact_detail);

    }

    @Override
    protected final void setupListeners()
    {
        nameView = (TextView)findViewById(R.id.txtName);
        phoneView = (TextView)findViewById(R.id.txtPhone);
        pttRow = (LinearLayout)findViewById(R.id.btnPTT);
        callAlertRow = (LinearLayout)findViewById(R.id.btnCallAlert);
        emailRow = (LinearLayout)findViewById(R.id.baseEmail);
        emailView = (TextView)findViewById(R.id.txtEmail);
        emailButton = (ImageButton)findViewById(R.id.btnEmail);

        //for JP
        huriLabel = (TextView)findViewById(R.id.txtHuri);
        huriView = (TextView)findViewById(R.id.edtHuri);

        language = getResources().getConfiguration().locale.getLanguage();
        if(!language.equalsIgnoreCase("ja"))
        {
            huriLabel.setVisibility(View.GONE);
            huriView.setVisibility(View.GONE);
        }

    }

    @Override
    protected final void setupData()
    {
        contactStore = ContactDatabase.getInstance(this);
        topTitle.setVisibility(View.VISIBLE);
        topLeftButton.setVisibility(View.VISIBLE);
        topRightButton1.setVisibility(View.VISIBLE);
        topRightButton2.setVisibility(View.VISIBLE);
        topRightButton3.setVisibility(View.VISIBLE);

        topRightButton3.setImageResource(R.drawable.s_btn_top_write);
        topRightButton2.setImageResource(R.drawable.s_btn_top_bookmark);
        topRightButton1.setImageResource(R.drawable.s_btn_top_menu);

        loadContact();

    }

    /**
     * Called from setupData and after a 4564 edit result; the same id-or-ssid rule as in
     * AtvContactAdd applies.
     */
    final void loadContact()
    {
        if (contactId < 0)
        {
            contact = contactStore.findPersonBySsid(ssid);
        }
        else
        {
            contact = contactStore.findById(contactId);
        }
        topTitle.setText(R.string.textmsg_viewcontact);
        nameView.setText(contact.name);

        //for JP
        if(language.equalsIgnoreCase("ja"))
            huriView.setText(contact.nickname);

        phoneView.setText(contact.ssid);

        String email = contact.email;
        // The email row appears only for a non-blank address and is hidden otherwise, so stale
        // text from a previous load is not left visible.
        if(TextUtil.isBlank(email)==false)
        {
            emailRow.setVisibility(View.VISIBLE);
            emailView.setText(email);
        }
        else
        {
            emailRow.setVisibility(View.GONE);
        }
        // The bookmark button's selected state mirrors the starred flag.
        topRightButton2.setSelected(contact.isStarred);

    }


    @Override
    protected final void setupState()
    {
        topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        topRightButton1.setOnClickListener(new DetailClickListener(this));
        topRightButton3.setOnClickListener(new EditDetailClickListener(this));
        topRightButton2.setOnClickListener(new DetailStarClickListener(this));
        pttRow.setOnClickListener(new DetailCallClickListener(this));
        callAlertRow.setOnClickListener(new DetailProgressClickListener(this));

        // The handler is bound to the looper of the thread running setupState.
        handler = new DetailCallAlertHandler(this, Looper.myLooper());
        emailButton.setOnClickListener(new EmailClickListener(this));
    }

    /**
     * Returns false on both paths, so onPrepareOptionsMenu never lets the system menu appear; the
     * favorites dialog is shown instead.
     */
    final boolean showMenu()
    {
    	if(serviceConnected == false)
    		return false;
    	
        AlertDialogHelper dialogHelper = new AlertDialogHelper();
        dialogHelper.setListener(new DetailOptionDialogListener(this));
        dialogHelper.showFavoritesInfoMenu(this, contact.isStarred);

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return showMenu();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.mark();
        // The ssid is updated from the returned extra, but contactId is left unchanged, so a
        // contact opened by id is still reloaded by that id.
        if(4564==resultCode){
            if(data!=null){
                ssid=data.getStringExtra("EXTRAS_SSID");
                this.setResult(resultCode, data);
            }else{
                setResult(resultCode);
            }

            loadContact();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
    	// Before the service connects, every key, including PTT, gets default handling.
    	if(serviceConnected == false)
    	{
    		return super.dispatchKeyEvent(event);
    	}

        // PTT key calls this contact
        if (isPttKey(keyCode))
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                startOutCall(this, contact.ssid, 1);    		
                finish();   
            } else
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
            }

            return true;
           
        }

        return super.dispatchKeyEvent(event);
    }

    final void openEdit()
    {
        // Reuses the edit listener by invoking its click directly with the edit button as the
        // view.
        new EditDetailClickListener(this).onClick(topRightButton3);
    }

    /**
     * A single TitledToast is created on first use and reused by later calls for this activity.
     */
    static void showToast(AtvContactDetail detail, String title, String message)
    {
        DebugLog.log("showToast");
        if (detail.toastHelper == null)
        {
            detail.toastHelper = new TitledToast(detail);
        }
        detail.toastHelper.showTitledMessage(title, message);
    }
}

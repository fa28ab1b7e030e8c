/*
 * Edits or creates a contact. loadContact finds the contact by id, or by ssid when the id extra is
 * missing, and fills the form. saveContact updates when the contact id is positive and inserts
 * otherwise. It then returns result code 4564 with the typed number and finishes. A picked image
 * path is kept in imagePath, saved across recreation, and takes precedence over the stored path.
 */
package com.brilanix.appg.atv.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.crop.CropHelper;
import com.calledor.crop.PickImageClickListener;
import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.data.Person;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;

/**
 * Adds a new contact or edits an existing one.
 * 
 */
public class AtvContactAdd extends AtvBase
{
    /**
     * Path of the image chosen in this session; stays null until one is picked or restored, and
     * then overrides contact.imagePath.
     */
    String			imagePath = null;

    EditText		phoneEdit = null;
    EditText		nameEdit = null;

    //for JP
    private TextView	huriLabel = null;
    private EditText	huriEdit = null;

    private String		ssid = null;
    private Person		contact = null;
    CropHelper 			imageCropper = null;
    private long 		contactId = 0;

    boolean				saving = false;
    private String 		language = null;

    /**
     * contactId falls back to -1 when the id extra is absent, which tells loadContact to look the
     * contact up by ssid.
     */
    @Override
    protected final boolean canStart()
    {
        ssid = getIntent().getStringExtra("EXTRAS_SSID");
        contactId = getIntent().getLongExtra("EXTRAS_ID", -1);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On recreation the saved image path is restored before reloading, so loadContact writes
        // it back into the freshly loaded contact.
        if (savedInstanceState != null)
        {
            imagePath = savedInstanceState.getString("imgPath");
            loadContact();
        }
    }

    @Override
    protected final void setupViews()
    {
        inflatePanel(R.layout.appg_atv_contact_add);

    }

    @Override
    protected final void setupListeners()
    {

        nameEdit = (EditText)findViewById(R.id.edtName);
        phoneEdit = (EditText)findViewById(R.id.edtPhone);

        //for JP
        huriLabel = (TextView)findViewById(R.id.txtHuri);
        huriEdit = (EditText)findViewById(R.id.edtHuri);

        // The same "ja" check is repeated in loadContact and saveContact to decide whether the
        // huri field is filled and saved.
        language = getResources().getConfiguration().locale.getLanguage();

        if(!language.equalsIgnoreCase("ja"))
        {

            huriLabel.setVisibility(View.GONE);
            huriEdit.setVisibility(View.GONE);
        }

    }

    @Override
    protected final void setupData()
    {
        // The crop helper is shared between the photo click listener and onActivityResult, which
        // hands it the picker's result.
        imageCropper = new CropHelper(this);


        topTitle.setText(R.string.textmsg_newcontact);
        topTitle.setVisibility(View.VISIBLE);

        topRightButton1.setVisibility(View.VISIBLE);
        topRightButton2.setVisibility(View.VISIBLE);

        topLeftButton.setVisibility(View.VISIBLE);
        topRightButton1.setImageResource(R.drawable.s_btn_top_save);
        topRightButton2.setImageResource(R.drawable.s_btn_top_cancel);

        loadContact();
    }

    @Override
    protected final void setupState()
    {
        topLeftButton.setOnClickListener(new BackClickListener(this));
        topRightButton1.setOnClickListener(new SaveContactClickListener(this));
        topRightButton2.setOnClickListener(ClickListeners.createFinishListener(this));
        findViewById(R.id.imgPhoto).setOnClickListener(new PickImageClickListener(imageCropper));

    }

    // Saves the contact (update or insert) and returns the number to the caller.
    protected final void saveContact()
    {
        saving = true;
        // Any id that is not positive, including 0, takes the insert branch.
        if (contact.id > 0)
        {

            Person cSelf = new Person();
            cSelf.ssid = AtvBase.normalizeSsid(phoneEdit.getText().toString());
            cSelf.name = nameEdit.getText().toString();

            if(language.equalsIgnoreCase("ja"))
                cSelf.nickname = huriEdit.getText().toString();
            else
                cSelf.nickname = "";

            cSelf.email = "";
            cSelf.memo = "";
            // If no new image was picked, the existing stored path is kept.
            cSelf.imagePath = imagePath != null ? imagePath : contact.imagePath;

            DebugLog.info("imagePath1=" + contact.imagePath);
            DebugLog.info("imagePath2=" + cSelf.imagePath);
            if(!contact.imagePath.equals(""))
            	cSelf.hasImage = true;

            contactDb.updateContact((int)contact.id, cSelf.ssid, cSelf.name, cSelf.nickname,
                    cSelf.imagePath, cSelf.birth, cSelf.email, cSelf.memo);

        } else
        {

            Person cSelf = new Person();
            cSelf.ssid = AtvBase.normalizeSsid(phoneEdit.getText().toString());
            cSelf.name = nameEdit.getText().toString();

            if(language.equalsIgnoreCase("ja"))
                cSelf.nickname = huriEdit.getText().toString();
            else
                cSelf.nickname = "";


            cSelf.imagePath = imagePath != null ? imagePath : contact.imagePath;
            cSelf.email = "";
            cSelf.memo = "";
            // Only the insert path carries the starred flag, passed to the database as "1" or "0";
            // the update call has no such parameter.
            cSelf.isStarred = contact.isStarred;

            contactDb.insertContact(cSelf.ssid, cSelf.name, cSelf.nickname,
                    cSelf.imagePath, cSelf.birth, cSelf.email, cSelf.memo, cSelf.isStarred ? "1" : "0");

        }

        // The raw typed number, not the normalized ssid, is returned;
        // AtvContactDetail.onActivityResult checks for code 4564 and reloads from it.
        Intent intent = new Intent();
        intent.putExtra("EXTRAS_SSID", phoneEdit.getText().toString());
        setResult(4564, intent);
        finish();

    }

    private void loadContact()
    {
        topTitle.setText(R.string.textmsg_newcontact);

        // A negative id means the activity was opened without an id, so lookup goes through the
        // ssid extra instead.
        if(contactId < 0)
        {
            contact = contactDb.findPersonBySsid(ssid);
        }
        else
        {
            contact = contactDb.findById(contactId);
        }

        if(imagePath != null)
            contact.imagePath = imagePath;

        // The phone field shows the ssid extra even when the contact was found by id.
        phoneEdit.setText(ssid);

        // A negative id on the loaded Person means no stored contact, so the title stays "new
        // contact" and the name fields stay empty.
        if(contact.id < 0)
            return;

        topTitle.setText(R.string.textmsg_edit);

        nameEdit.setText(contact.name);

        //for JP
        if(language.equalsIgnoreCase("ja"))
            huriEdit.setText(contact.nickname);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the crop helper, which reports through CropResultListener.
        imageCropper.handleResult(requestCode, resultCode, data, new CropResultListener(this));
    }


    @Override
    public void onBackPressed()
    {
            super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate; it may be null when no image was picked.
        outState.putString("imgPath", imagePath);		
    }

}

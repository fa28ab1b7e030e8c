/*
 * Shows the display settings screen using the same base-class hook order as the other settings
 * screens. refreshState copies stored preferences into the widgets and can be called again after a
 * change. The three static dialog builders each build a fixed JSON option list, turn the stored
 * value into a list position, and pass their own callback to AlertDialogHelper. Two of the keys
 * are stored as strings and parsed, while "showBasicScreen" is read as an int.
 */
package com.brilanix.appg.atv.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.util.ClickListeners;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.JsonHelper;
import com.brilanix.ptalk.R;

import org.json.JSONArray;

public class AtvSettingDisplay extends AtvBase
{
    private ImageButton pttOnBtKeyButton = null;
    private TextView pttOnCallText = null;

    private LinearLayout orientationRow = null;
    private TextView orientationText = null;

    ImageButton dimButton = null;
    private TextView basicScreenButton  = null;
    private TextView basicScreenSummary  = null;

    @Override
    protected final void setupViews()
    {
        inflatePanel(R.layout.appg_atv_setting_display);
    }

    @Override
    protected final void setupListeners()
    {
        pttOnBtKeyButton = (ImageButton)findViewById(R.id.btnShowPTTonBTKey);
        pttOnCallText = (TextView)findViewById(R.id.btnShowPTTonCall);

        orientationRow = (LinearLayout)findViewById(R.id.btnRotationLinear);
        orientationText = (TextView)findViewById(R.id.btnScreenOrientation);

        dimButton = (ImageButton)findViewById(R.id.btnDim);
        basicScreenButton = (TextView)findViewById(R.id.txtBasicScreen);
        basicScreenSummary = (TextView)findViewById(R.id.txtBasicScreenSub);
    }

    @Override
    protected final void setupData()
    {
        sPrefs = this.getSharedPreferences("PTalk_preferences",MODE_PRIVATE);

        this.topLeftButton.setVisibility(View.VISIBLE);
        this.topTitle.setText(R.string.textmsg_displaysetting);

        refreshState();
    }

    @Override
    protected final void setupState()
    {
        this.topLeftButton.setOnClickListener(ClickListeners.createFinishListener(this));
        pttOnCallText.setOnClickListener(new PttOnCallClickListener(this));
        pttOnBtKeyButton.setOnClickListener(new PttOnBtClickListener(this));

        dimButton.setOnClickListener(new DimClickListener(this));
        orientationText.setOnClickListener(new OrientationClickListener(this));
        basicScreenButton.setOnClickListener(new BasicScreenClickListener(this));
    }

    /**
     * Reads the dim and Bluetooth-key flags, the orientation row's visibility and the basic-screen
     * summary from current state, so it can run again to redraw after a setting changes.
     */
    final void refreshState()
    {
        dimButton.setSelected(sPrefs.getBoolean("dim", true));

        pttOnBtKeyButton.setSelected(sPrefs.getBoolean("showPTTonBTKey", false));

        // The orientation choice is offered only on screens larger than 6.5 inches diagonally,
        // using the size kept by the base class.
        if(this.screenDiagonalInches>6.5) orientationRow.setVisibility(View.VISIBLE);
        else orientationRow.setVisibility(View.GONE);

        int nBasicScreen = sPrefs.getInt("showBasicScreen",0);
        String[] basicScreenStr=getResources().getStringArray(R.array.entries_showBasic);
        // The stored int is used directly as an array index, so it has to stay within the bounds
        // of entries_showBasic.
        basicScreenSummary.setText(basicScreenStr[nBasicScreen]);
    }

    static void showPttOnCallDialog(AtvSettingDisplay display)
    {
        JSONArray array = new JSONArray();
        String[] titles = display.getResources().getStringArray(R.array.entries_showPTT);
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + titles[0] + "\",\"value\":\"0\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + titles[1] + "\",\"value\":\"1\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + titles[2] + "\",\"value\":\"2\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + titles[3] + "\",\"value\":\"3\"}"));

        int showPtt = 0;
        try {
            showPtt = Integer.parseInt(sPrefs.getString("showPTTonCall", "0"));
        } catch (Exception e) {
        }

        // Stored values 1 to 3 map to the same position, and 0, unknown numbers or unparsable text
        // fall back to position 0.
        int selected;
        switch (showPtt) {
            case 1:
                selected = 1;
                break;
            case 2:
                selected = 2;
                break;
            case 3:
                selected = 3;
                break;
            default:
                selected = 0;
                break;
        }

        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new ShowPttOnCallCallback(display));
        dialog.showSelectDialog(display, display.getResources().getString(R.string.textmsg_pttdispalychange), selected, true, "title", array);
    }

    static void showOrientationDialog(AtvSettingDisplay display)
    {
        JSONArray array = new JSONArray();
        String[] titles = display.getResources().getStringArray(R.array.entries_orientation);
        // Entries are ordered -1, 1, 0, so a list position is not the same as its stored value.
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + titles[0] + "\",\"value\":\"-1\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + titles[1] + "\",\"value\":\"1\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + titles[2] + "\",\"value\":\"0\"}"));

        int orientation = 1;
        try {
            orientation = Integer.parseInt(sPrefs.getString("screenOrientation", "1"));
        } catch (Exception e) {
        }

        int selected;
        // Maps -1 to position 0 and 0 to position 2. Everything else, including the default "1"
        // and unparsable text, selects position 1.
        switch (orientation) {
            case -1:
                selected = 0;
                break;
            case 0:
                selected = 2;
                break;
            default:
                selected = 1;
                break;
        }

        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new ScreenOrientationCallback(display));
        dialog.showSelectDialog(display, display.getResources().getString(R.string.textmsg_displayorientation), selected, true, "title", array);
    }

    static void showBasicScreenDialog(AtvSettingDisplay display)
    {
        JSONArray array = new JSONArray();
        String[] titles = display.getResources().getStringArray(R.array.entries_showBasic);
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + titles[0] + "\",\"value\":\"0\"}"));
        array.put(JsonHelper.toJsonObject("{\"title\":\"" + titles[1] + "\",\"value\":\"1\"}"));

        int basicScreen = 0;
        try {
            // Unlike the string keys above, this key is read as an int. If it was stored as
            // another type, getInt throws and the catch keeps 0.
            basicScreen = sPrefs.getInt("showBasicScreen", 0);
        } catch (Exception e) {
        }

        // Only the value 1 selects the second entry, and every other value selects the first.
        int selected = (basicScreen == 1) ? 1 : 0;

        AlertDialogHelper dialog = new AlertDialogHelper();
        dialog.setListener(new BasicScreenCallback(display));
        dialog.showSelectDialog(display, display.getResources().getString(R.string.textmsg_basic_screen), selected, true, "title", array);
    }
}

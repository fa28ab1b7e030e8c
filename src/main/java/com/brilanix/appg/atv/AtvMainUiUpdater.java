/*
 * Fills the main screen's labels from preferences and the contact and history stores. It sets the
 * quick PTT mode name and target, the group slot labels and the user's own ssid. The target label
 * prefers a contact name and falls back to the raw ssid or udgs text. Every view is set on each
 * run, so running it again after a settings change brings the labels up to date.
 */
package com.brilanix.appg.atv;

import com.brilanix.appg.data.HistoryRecord;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.TextUtil;
import com.brilanix.ptalk.R;

import java.util.Arrays;

final class AtvMainUiUpdater implements Runnable {

    final AtvMain main;

    AtvMainUiUpdater(final AtvMain atvMain) {
        this.main = atvMain;
    }

    @Override
    public final void run() {
        // Quick PTT target
        int quickPttMode = 0;
        try {
            // A quickPTT value that cannot be parsed keeps mode 0.
            quickPttMode = Integer.parseInt(AtvBase.sPrefs.getString("quickPTT", "0"));
        } catch (Exception e) {
            // unparsable setting keeps mode 0
        }
        // The mode indexes this array directly, so the array needs an entry for every stored mode
        // value; a larger value throws ArrayIndexOutOfBoundsException.
        String[] entries = main.getResources().getStringArray(R.array.entries_quickPTT);
        if (quickPttMode == 0) {
            main.otpPtt1View.setText(entries[quickPttMode]);
            HistoryRecord lastRecord = main.historyDb.getLastRecord();
            // A blank ssid in the newest history record empties the target label.
            if (TextUtil.isBlank(lastRecord.ssid)) {
                main.otpPtt2View.setText("");
            } else {
                new StringBuilder("lastCall:").append(lastRecord);
                DebugLog.trace();
                // Type 4 shows the memo name or else the udgs text. Type 2 shows the memo name or
                // else the ssid. Any other type looks up a person by the normalized ssid and shows
                // that person's name or the normalized ssid.
                if (lastRecord.callType == 4) {
                    String gName = main.contactDb.findMemoBySsid(lastRecord.ssid).name;
                    if (TextUtil.isBlank(gName)) {
                        main.otpPtt2View.setText(lastRecord.udgs);
                    } else {
                        main.otpPtt2View.setText(gName);
                    }
                } else if (lastRecord.callType == 2) {
                    String fName = main.contactDb.findMemoBySsid(lastRecord.ssid).name;
                    if (TextUtil.isBlank(fName)) {
                        main.otpPtt2View.setText(lastRecord.ssid);
                    } else {
                        main.otpPtt2View.setText(fName);
                    }
                } else {
                    String ssid = AtvBase.normalizeSsid(lastRecord.ssid);
                    String drName = main.contactDb.findPersonBySsid(ssid).name;
                    if (TextUtil.isBlank(drName)) {
                        main.otpPtt2View.setText(ssid);
                    } else {
                        main.otpPtt2View.setText(drName);
                    }
                }
            }
        } else if (quickPttMode == 1) {
            String ssid = AtvBase.sPrefs.getString("quickPTTSSID", "");
            main.otpPtt1View.setText(entries[quickPttMode]);
            if (ssid.startsWith("##")) {
                String udgs = AtvBase.sPrefs.getString("quickPTTUDGS", "");
                // Splitting "##a##b" on "##" gives ["", "a", "b"], so array[1] is the first part
                // and length - 1 counts the parts, and the label reads "a [2]".
                String[] array = udgs.split("##");
                main.otpPtt2View.setText(array[1] + " [" + (array.length - 1) + "]");
            } else {
                String fName = main.contactDb.findMemoBySsid(ssid).name;
                if (TextUtil.isBlank(fName)) {
                    main.otpPtt2View.setText(ssid);
                } else {
                    main.otpPtt2View.setText(fName);
                }
            }
        } else if (quickPttMode == 2) {
            String ssid = AtvBase.sPrefs.getString("quickPTTSSID", "");
            main.otpPtt1View.setText(entries[quickPttMode]);
            // Mode 2 looks up only person contacts, with no memo lookup.
            String drName = main.contactDb.findPersonBySsid(ssid).name;
            if (TextUtil.isBlank(drName)) {
                main.otpPtt2View.setText(ssid);
            } else {
                main.otpPtt2View.setText(drName);
            }

        } else {
            // Other modes show the mode's own entry text in both labels.
            main.otpPtt1View.setText(entries[quickPttMode]);
            main.otpPtt2View.setText(entries[quickPttMode]);
        }
        // Group slots
        int group1 = AtvBase.sPrefs.getInt("Group1", 0);
        int group2 = AtvBase.sPrefs.getInt("Group2", 0);
        int group3 = AtvBase.sPrefs.getInt("Group3", 0);
        int group4 = AtvBase.sPrefs.getInt("Group4", 0);

        int[] groupIds = {group2, group3, group4};
        String[] groupLabels = new String[groupIds.length];
        // After sorting, zero slots come before positive ids, and a comma follows each id except
        // the one in the last position. For example, slots 7, 0, 3 sort to 0, 3, 7 and give
        // "#3,#7".
        Arrays.sort(groupIds);
        for (int i = 0; i < groupIds.length; i++) {
            if (groupIds[i] == 0) {
                groupLabels[i] = "";
                continue;
            }
            groupLabels[i] = "#"
                    + String.valueOf(groupIds[i]);
            if (i != groupIds.length - 1) {
                groupLabels[i] = groupLabels[i] + ",";
            }
        }

        String otherGroups = groupLabels[0] + groupLabels[1] + groupLabels[2];

        main.mgrsView.setText(otherGroups);
        if (group1 == 0) {
            main.mgrs2View.setText("");
        } else {
            // A Group1 of 0 leaves the label empty. A value of 12, for example, shows "#12".
            main.mgrs2View.setText("#".concat(String.valueOf(group1)));
        }

        // Own SSID
        main.mySsidView.setText(AtvBase.encodeSsid(AtvBase.parseSsid(AtvBase.sPrefs.getString("mySSID", ""))));
    }
}

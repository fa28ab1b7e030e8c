/*
 * Reacts to preference edits on the base activity: it re-parses the stored SSID and re-applies the
 * screen orientation, then forwards the change to onPreferencesChanged only while the service is
 * connected.
 */
package com.brilanix.appg.atv;

import android.content.SharedPreferences;

import com.brilanix.appg.util.DebugLog;

final class BasePrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final AtvBase base;

    BasePrefsChangeListener(AtvBase atvBase) {
        this.base = atvBase;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        DebugLog.log();
        if ("mySSID".equals(key)) {
            base.sMySsid = AtvBase.parseSsid(base.sPrefs.getString("mySSID", ""));
        }
        if ("screenOrientation".equals(key)) {
            // The stored value is a string, so parseInt throws if it is not numeric; a missing key
            // falls back to "1".
            base.setRequestedOrientation(Integer.parseInt(base.sPrefs.getString("screenOrientation", "1")));
        }
        if (!base.serviceConnected) {
            return;
        }
        base.onPreferencesChanged();
    }
}

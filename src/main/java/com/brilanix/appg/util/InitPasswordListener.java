/*
 * Resets the stored admin menu password after checking the one typed in. The input is hashed with
 * PtalkApi.PtalkEncrypt into 32 bytes, then compared as hex with the value under
 * "adminMenuPassword". On a match that value becomes the hash of a fixed string, a toast confirms
 * it, the dialog closes and result code 1 goes to the helper's listener.
 */
package com.brilanix.appg.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;

final class InitPasswordListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final EditText passwordInput;
    final SharedPreferences preferences;
    final SharedPreferences.Editor editor;
    final VolumeKeyDialog dialog;

    InitPasswordListener(AlertDialogHelper helper, EditText passwordInput, SharedPreferences preferences, SharedPreferences.Editor editor, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.passwordInput = passwordInput;
        this.preferences = preferences;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Whitespace anywhere is removed, not only at the ends, so "ab c" and "abc" give the same
        // hash.
        String password = passwordInput.getText().toString().replaceAll("\\p{Space}", "");
        // One buffer is reused for every hash below; each PtalkEncrypt call overwrites it before
        // toHex reads it.
        byte[] hash = new byte[32];
        PtalkApi.PtalkEncrypt(password.getBytes(), hash);
        String passwordHash = TextUtil.toHex(hash);
        String stored = preferences.getString("adminMenuPassword", "");
        // With nothing stored, the input is compared with the hash of the fixed string, and
        // nothing is written in this branch.
        if (stored.length() == 0) {
            PtalkApi.PtalkEncrypt("25807".getBytes(), hash);
            stored = TextUtil.toHex(hash);
        } else if (!stored.startsWith("001c")) {
            // A password still stored as plain text is replaced by its hashed form
            PtalkApi.PtalkEncrypt(stored.getBytes(), hash);
            stored = TextUtil.toHex(hash);
            editor.putString("adminMenuPassword", stored);
            editor.commit();
        }
        // On a mismatch only the toast is shown; the method returns before dismissing, so the
        // dialog stays open for another try.
        if (!stored.equals(passwordHash)) {
            AlertDialogHelper.showLongToast(view.getContext(), view.getResources().getString(R.string.textmsg_wrong_pw2));
            return;
        }
        PtalkApi.PtalkEncrypt("25807".getBytes(), hash);
        String defaultHash = TextUtil.toHex(hash);
        editor.putString("adminMenuPassword", defaultHash);
        editor.apply();
        AlertDialogHelper.showLongToast(view.getContext(), view.getResources().getString(R.string.textmsg_init_pw));
        dialog.dismiss();
        if (helper.listener != null) {
            helper.listener.onResult(dialog, 1, null);
        }
    }
}

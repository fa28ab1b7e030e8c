/*
 * Changes the admin menu password held in shared preferences. On click it strips whitespace from
 * all three fields and checks the new entry against its confirmation. It then hashes the old entry
 * with PtalkApi.PtalkEncrypt into a 32-byte buffer and compares the hex form with the stored hash.
 * On a match the new hash is saved, a toast confirms it, the dialog closes and code 1 is reported,
 * while each failure only shows a toast and keeps the dialog open.
 */
package com.brilanix.appg.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;

final class PasswordChangeListener implements View.OnClickListener {
    final AlertDialogHelper helper;
    final EditText oldPasswordInput;
    final EditText newPasswordInput;
    final EditText confirmPasswordInput;
    final SharedPreferences preferences;
    final SharedPreferences.Editor editor;
    final VolumeKeyDialog dialog;

    PasswordChangeListener(AlertDialogHelper helper, EditText oldPasswordInput, EditText newPasswordInput, EditText confirmPasswordInput, SharedPreferences preferences, SharedPreferences.Editor editor, VolumeKeyDialog dialog) {
        this.helper = helper;
        this.oldPasswordInput = oldPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.preferences = preferences;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Whitespace is removed everywhere in the text, not only at the ends, so "a b" and "ab"
        // count as the same password.
        String oldPassword = oldPasswordInput.getText().toString().replaceAll("\\p{Space}", "");
        String newPassword = newPasswordInput.getText().toString().replaceAll("\\p{Space}", "");
        if (newPassword.equals(confirmPasswordInput.getText().toString().replaceAll("\\p{Space}", ""))) {
            // One buffer is reused for every hash, and each hex string is taken before the next
            // call overwrites the buffer.
            byte[] hash = new byte[32];
            PtalkApi.PtalkEncrypt(oldPassword.getBytes(), hash);
            String oldHash = TextUtil.toHex(hash);
            String stored = preferences.getString("adminMenuPassword", "");
            // With nothing stored, the old entry is compared against the hash of a built-in
            // default, which is not written back.
            if (stored.length() == 0) {
                PtalkApi.PtalkEncrypt("25807".getBytes(), hash);
                stored = TextUtil.toHex(hash);
            } else if (!stored.startsWith("001c")) {
                // A password still stored as plain text is replaced by its hashed form
                PtalkApi.PtalkEncrypt(stored.getBytes(), hash);
                stored = TextUtil.toHex(hash);
                // The migrated hash is saved with commit(), which writes at once, while the later
                // save of the new hash uses apply().
                editor.putString("adminMenuPassword", stored);
                editor.commit();
            }
            if (stored.equals(oldHash)) {
                PtalkApi.PtalkEncrypt(newPassword.getBytes(), hash);
                String newHash = TextUtil.toHex(hash);
                editor.putString("adminMenuPassword", newHash);
                editor.apply();
                AlertDialogHelper.showLongToast(view.getContext(), view.getResources().getString(R.string.textmsg_save_pw));
                dialog.dismiss();
                if (helper.listener != null) {
                    helper.listener.onResult(dialog, 1, null);
                    return;
                }
                return;
            }
            AlertDialogHelper.showLongToast(view.getContext(), view.getResources().getString(R.string.textmsg_wrong_pw2));
            return;
        }
        // Reached only when the new password and its confirmation differ, and then the old
        // password is never checked.
        AlertDialogHelper.showLongToast(view.getContext(), view.getResources().getString(R.string.textmsg_cf_wrong_pw2));
    }
}

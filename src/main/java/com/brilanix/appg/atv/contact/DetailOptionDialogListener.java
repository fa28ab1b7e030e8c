/*
 * Acts on the option menu choice of the contact detail screen: 1 toggles favorite, 2 opens the
 * editor, 3 asks for delete confirmation through DetailDeleteConfirmListener, and other values are
 * ignored.
 */
package com.brilanix.appg.atv.contact;

import android.content.DialogInterface;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.ResultCallback;
import com.brilanix.ptalk.R;

/**
 * 옵션 메뉴 다이얼로그 눌렀을 때, 반응에 따른 실행 행위를 구분하기 위한 리스너
 *
 */
final class DetailOptionDialogListener      implements ResultCallback {
    final AtvContactDetail  detail;


    DetailOptionDialogListener(AtvContactDetail d) {
        detail = d;
    }


    @Override
    public final void onResult(DialogInterface dialog, int which, Object extra) {
        switch (which) {
            case 1:
                // Stores the inverse of isStarred, then reloads the contact so the detail view
                // shows the new state.
                detail.contactStore.setFavorite((int) detail.contact.id, detail.contact.isStarred ? 0 : 1);
                detail.loadContact();
                // The same result code 4564 is set by DetailStarClickListener and
                // DeleteContactsTask after they change contacts.
                detail.setResult(4564);
                break;

            case 2:
                detail.openEdit();
                break;

            case 3: {
                AlertDialogHelper adialog = new AlertDialogHelper();
                // The dialog's answer goes to DetailDeleteConfirmListener, which is given this
                // listener and through it the detail screen.
                adialog.setListener(new DetailDeleteConfirmListener(this));

                String title   = detail.getResources().getString(R.string.textmsg_deletecontact1);
                String message = detail.getResources().getString(R.string.textmsg_deletecontact);
                String ok      = detail.getResources().getString(R.string.textmsg_delete);
                String cancel  = detail.getResources().getString(R.string.textmsg_cancel);
                adialog.showDialog(detail, title, message, ok, cancel);
            } break;
        }
    }
}

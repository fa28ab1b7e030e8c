/*
 * Acts on the choice made in the contact tab's options dialog, dispatching on the which code.
 * Codes 1 and 2 open the group-add and contact-list-edit screens under request code 4452, 3 opens
 * settings, and 4 toggles remote mode on the main activity; other codes do nothing.
 */
package com.brilanix.appg.atv.contact;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvMain;
import com.brilanix.appg.atv.group.AtvGroupAdd;
import com.brilanix.appg.util.ResultCallback;

/**
 * 컨택 탭의 옵션 다이얼로그 결과를 처리하는 클래스
 *
 */
final class ContactMenuDialogListener   implements ResultCallback {
    final FrgMainContact    contact;


    ContactMenuDialogListener(FrgMainContact c) {
        contact = c;
    }


    @Override
    public final void onResult(DialogInterface dialog, int which, Object extra) {
        switch (which) {
            case 1: {          // 그룹 추가 액티비티를 실행
                Intent intent = new Intent(contact, AtvGroupAdd.class);
                contact.startActivityForResult(intent, 4452);
            } break;

            case 2: {          // 연락처 편집 액티비티를 실행
                Intent intent = new Intent(contact, AtvContactListEdit.class);
                contact.startActivityForResult(intent, 4452);
            } break;

            case 3: {
                contact.openSettings();
            } break;

            case 4: {
                // Slot 3 turns remote mode off and any other slot turns it on. The shared activity
                // must be an AtvMain, otherwise the cast throws.
                if(((AtvMain) AtvBase.sActivity).primaryPttSlot == 3) {
                    ((AtvMain) AtvBase.sActivity).setRemoteEnabled(false);
                } else {
                    ((AtvMain) AtvBase.sActivity).setRemoteEnabled(true);
                }
            } break;

            default:
                break;
        }
    }

}

package com.brilanix.appg.atv.contact;

import android.content.DialogInterface;

/**
 * 컨택 삭제 진행 중 취소 버튼을 눌렀을 때 삭제를 멈추는 리스너
 *
 */
final class DeleteCancelClickListener     implements DialogInterface.OnClickListener {
    final AtvContactListEdit    edit;


    DeleteCancelClickListener(AtvContactListEdit  e) {
        edit = e;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        edit.cancelled = true;
    }
}

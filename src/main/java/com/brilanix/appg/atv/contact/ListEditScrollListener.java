package com.brilanix.appg.atv.contact;

import android.widget.AbsListView;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.appg.util.KeyboardUtil;

/**
 * 컨택 편집 탭에서 리스트 스크롤 관련한 리스너의 구현 클래스
 * <br> 터치 스크롤이 시작되면 키보드를 감춘다.
 *
 */
final class ListEditScrollListener      implements AbsListView.OnScrollListener {
    final AtvContactListEdit    edit;


    ListEditScrollListener(AtvContactListEdit o) {
        edit = o;
    }


    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 스크롤 상태가 바뀔때 호출되는 메쏘드, Scroll 을 터치하는 상태가 되면 키보드를 감춘다.
     * @param view          AbsListView
     * @param scrollState   Scroll 상태 구분값
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            DebugLog.log("SCROLL_STATE_TOUCH_SCROLL");
            KeyboardUtil.hideKeyboard(edit.searchEdit);
        }
    }
}

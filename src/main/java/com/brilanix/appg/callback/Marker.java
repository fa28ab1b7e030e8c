package com.brilanix.appg.callback;

/**
 * 탭 뷰의 컨트롤러 표시용 인터페이스
 */
public interface Marker
{
}

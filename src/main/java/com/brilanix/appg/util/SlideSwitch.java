/*
 * A Switch that changes state only when the finger has slid past the system touch slop. A plain
 * tap has its ACTION_UP replaced by ACTION_CANCEL before it reaches Switch. touchState carries
 * progress from DOWN through MOVE to UP, and both constructors set touchSlop first.
 */
package com.brilanix.appg.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Switch;

public class SlideSwitch extends Switch {
    /**
     * 0 is idle, 1 is pressed but still within the slop, and 2 is slid past the slop.
     */
    private int touchState = 0;
    float downX, downY;
    float touchSlop;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        // Slop in pixels, scaled for screen density; the comparison below is strict, so a move of
        // exactly this distance still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if(touchState == 1){
                    float xDiff = ev.getX() - downX;
                    // Takes the absolute value, so leftward and upward drags count too.
                    xDiff = xDiff < 0 ? -xDiff : xDiff;
                    float yDiff = ev.getY() - downY;
                    yDiff = yDiff < 0 ? -yDiff : yDiff;
                    if (xDiff > touchSlop || yDiff > touchSlop) {
                        touchState = 2;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if(touchState==2){
                    // 已滑动：重置状态，抬起事件照常交给 Switch 处理
                    touchState = 0;
                }else{
                    // 未滑动（轻点）：改发取消事件，开关不会因点击而切换
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    boolean rst =super.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    return rst;
                }
                break;
        }
        // DOWN, MOVE and a slid UP reach Switch unchanged, so it can track and finish the drag.
        return super.onTouchEvent(ev);
    }
}

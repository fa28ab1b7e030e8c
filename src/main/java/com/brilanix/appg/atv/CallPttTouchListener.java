/*
 * Starts and ends push-to-talk from touches on the call screen's PTT button. A press validates the
 * dialled target and asks the activity to start PTT; a release or cancel ends it. It shares
 * pttHeld and screenTouchPtt with AtvCall and mirrors the hold in the static
 * PttService.pttKeyHeld. It locks the orientation while PTT is held and restores it from
 * preferences afterward.
 */
package com.brilanix.appg.atv;

import android.view.MotionEvent;
import android.view.View;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;
import com.brilanix.ptalksvc.PttService;

final class CallPttTouchListener implements View.OnTouchListener
{
    final AtvCall call;

    CallPttTouchListener(final AtvCall act)
    {
        call = act;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Before the service binds, every touch is turned into a click and left unconsumed.
        if (!call.serviceConnected)
        {
            view.performClick();
            return false;
        }

        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                DebugLog.trace();
                if (PttService.deviceType == 0 && call.mode.equalsIgnoreCase("dial"))
                {
                    call.topRightButton4.setVisibility(View.INVISIBLE);
                }
                call.cancelTimeout();
                if (call.validateDialInput() == false)
                {
                    return false;
                }
                call.confirmDialInput();
                if (call.callType == 4)
                {
                    // For call type 4, peerStr is split on "##" and the entries from index 2
                    // onward are parsed as SSIDs. The caller's own SSID counts as 0, so a list
                    // naming only the caller sums to 0 and is rejected.
                    String[] peer_id = call.peerStr.split("##");
                    long id_sum = 0;
                    for (int i = 2; i < peer_id.length; i++)
                    {
                        long id = AtvBase.parseSsid(peer_id[i]);
                        if (id == AtvBase.sMySsid)
                        {
                            id = 0;
                        }
                        id_sum += id;
                    }
                    if (id_sum == 0)
                    {
                        AlertDialogHelper.showLongToast(call, R.string.msg_invalid_number);
                        return false;
                    }
                }
                if (call.callType == 2 || call.callType == 3)
                {
                    if (!call.validateGroupInput())
                    {
                        return false;
                    }
                    call.selectGroup(call.peerStr);
                }
                // A repeated press while PTT is already held is consumed without sending a second
                // request.
                if (call.pttHeld)
                {
                    return true;
                }
                if (call.requestPttOn(call.callType, call.peerStr))
                {
                    call.screenTouchPtt = true;
                    call.pttHeld = true;
                    PttService.pttKeyHeld = true;
                    // The current orientation is locked for as long as PTT is held.
                    call.setRequestedOrientation(call.getScreenOrientation());
                }
                else
                {
                    call.scheduleTimeout(10);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                call.screenTouchPtt = false;
                // The orientation comes back from the "screenOrientation" preference, which
                // defaults to "1". Integer.parseInt throws on a stored value that is not numeric.
                call.setRequestedOrientation(Integer.parseInt(AtvBase.sPrefs.getString("screenOrientation", "1")));
                if (call.pttHeld)
                {
                    call.pttHeld = false;
                    PttService.pttKeyHeld = false;
                    call.setPttState(false);
                }
                break;

            // Other actions, such as moves, are turned into clicks and are not consumed.
            default:
                view.performClick();
                return false;
        }
        return true;
    }
}

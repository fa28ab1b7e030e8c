/*
 * Turns numbered UI messages into updates on the call screen, and runs them on the Looper it was
 * built with. Each message's `what` picks a case. `arg1` and `arg2` pack several fields: a result
 * code in the low byte and further fields in higher bytes, which are masked and shifted out.
 * Nothing is handled until the activity reports the service connected. The cases read and write
 * fields shared with AtvCall, such as pttOnRequested, pttHeld, callType, buttonState and
 * retryCount. They also call the bound pttService and arm or cancel the activity's timeout, so the
 * order in which messages arrive decides the screen's state.
 */
package com.brilanix.appg.atv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.PttService;

import java.nio.ByteBuffer;

/**
 * Holds the activity it updates, and handles messages only on the Looper passed to the
 * constructor, so its handling is serialized on that thread.
 */
final class CallHandler extends Handler
{
    final AtvCall call;

    CallHandler(final AtvCall act, final Looper l)
    {
        super(l);
        call = act;
    }

    /**
     * Handles one message. A RemoteException thrown by a service call inside any case is caught at
     * the end, which ends only that message's handling.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        new StringBuilder("what=").append(msg.what).append(" arg1=").append(msg.arg1).append(" arg2=").append(msg.arg2);
        DebugLog.trace();

        try
        {
            // Messages that arrive before the service binds are dropped, not queued, because most
            // cases call pttService.
            if (call.serviceConnected == false)
            {
                return;
            }
            switch (msg.what)
            {
                case 100:
                    // The result code is the low byte of arg1. For example, arg1 0x135 gives 0x35
                    // = 53, which shows the not-authorized toast; any code other than 53 or 50
                    // shows the restricted toast. Either way the short timeout is armed next.
                    int denyRes = msg.arg1 & 0xFF;
                    if (denyRes != 53 && denyRes != 50)
                    {
                        AlertDialogHelper.showLongToast(call, R.string.msg_service_restricted);
                    }
                    else
                    {
                        AlertDialogHelper.showLongToast(call, R.string.msg_not_authorized);
                    }
                    call.scheduleTimeout(10);
                    break;
                case 101:
                    call.initButtonState();
                    // A nonzero result in the low byte arms the short timeout after the buttons
                    // are reset; zero only resets them.
                    if ((msg.arg1 & 0xFF) != 0)
                    {
                        call.scheduleTimeout(10);
                    }
                    break;
                case 102:
                    call.initButtonState();
                    break;
                case 103:
                    call.initButtonState();
                    // Only result 54 shows a toast and arms the timeout. Every 103 message
                    // disables screen PTT and sends command 5, and a RemoteException from that
                    // send is caught here so the case still ends normally.
                    if ((msg.arg1 & 0xFF) == 54)
                    {
                        AlertDialogHelper.showLongToast(call, R.string.msg_service_restricted);
                        call.scheduleTimeout(10);
                    }
                    call.screenPttEnabled = false;
                    try
                    {
                        call.pttService.sendCommand(5);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 104:
                    int res = msg.arg1 & 0xFF;
                    new StringBuilder("UI_MSG_CHG_GROUP_RES res:").append(res).append(", mPttOnReq:").append(call.pttOnRequested);
                    DebugLog.trace();
                    // Only result 10 produces visible output. Result 0 leaves the case whether or
                    // not pttOnRequested is set, and any other code falls through to the same
                    // break.
                    if (res == 0)
                    {
                        if (call.pttOnRequested == false)
                        {
                            break;
                        }
                    }
                    else if (res == 10)
                    {
                        AlertDialogHelper.showLongToast(call, R.string.msg_no_group_privilege);
                    }
                    break;
                case 106:
                    call.setButtonState(2);
                    break;
                case 107:
                    new StringBuilder("UI_MSG_PTT_ON_RES mPttOnReq :").append(call.pttOnRequested);
                    DebugLog.trace();
                    int ptt_on_res = msg.arg1 & 0xFF;
                    // A success that arrives after the user has already let go (pttHeld false) is
                    // ignored. Failures are always processed so the buttons get restored.
                    if (call.pttHeld || ptt_on_res != 0)
                    {
                        call.cancelTimeout();

                        new StringBuilder("UI_MSG_PTT_ON_RES res:").append(ptt_on_res).append(", mPttOnReq :").append(call.pttOnRequested);
                        DebugLog.trace();
                        if (ptt_on_res == 0)
                        {
                            // The call type is the low nibble of arg2 and the button state is bits
                            // 8 to 15. For example, arg2 0x0302 gives call type 2 and, when this
                            // screen asked for PTT, button state 3.
                            call.callType = msg.arg2 & 0x0F;
                            if (PttService.deviceType == 0)
                            {
                                if (call.callType == 2 || call.callType == 3)
                                {
                                    call.topRightButton4.setVisibility(View.INVISIBLE);
                                }
                            }
                            call.connectTimerView.start(call.pttService.getCallStartTime());
                            // When this screen asked for PTT, the grant is shown with a cleared
                            // peer SSID. Otherwise the PTT is released again through
                            // setPttState(false).
                            if (call.pttOnRequested)
                            {
                                call.setButtonState((msg.arg2 >> 8) & 0xFF);
                                call.peerSsid = "";
                                call.updateDisplayInfo(true);
                            }
                            else
                            {
                                DebugLog.trace();
                                call.setPttState(false);
                            }

                            // Call type 1 gets a retry count of 0. Every other type asks
                            // PtalkApiCmd(72) for the count.
                            call.retryCount = (((msg.arg2 & 0x0F) != 1)? PtalkApi.PtalkApiCmd(72, null, 0): 0);
                            call.updateDisplayInfo(false);

                            // The record button is shown only while the static
                            // PttService.recordFileName is set.
                            if (PttService.recordFileName != null)
                            {
                                call.recordButton.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                call.recordButton.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            // Each failure code maps to a toast. Codes not listed show nothing,
                            // but still go through the button restore and status check below.
                            switch (ptt_on_res)
                            {
                                case 1:
                                    AlertDialogHelper.showLongToast(call, R.string.msg_invalid_ssid);
                                    break;
                                case 2:
                                case 19:
                                case 23:
                                    AlertDialogHelper.showLongToast(call, R.string.msg_system_busy);
                                    break;
                                case 11:
                                    AlertDialogHelper.showLongToast(call, R.string.msg_peer_not_ready);
                                    break;
                                case 15:
                                    AlertDialogHelper.showLongToast(call, R.string.msg_busy_peer);
                                    break;
                                case 18:
                                    AlertDialogHelper.showLongToast(call, R.string.msg_no_member);
                                    break;
                                case 10:
                                    // For code 10, call_mode is the whole low byte of arg2 (unlike
                                    // callType's nibble), and privilege is a bitmask from
                                    // PtalkApiCmd(63). Each mode tests bit 0x10 first, then bits
                                    // specific to that mode, and falls back to the generic
                                    // message. For example, mode 1 with privilege 0x40 shows the
                                    // private outgoing message. A mode outside 1 to 4 shows no
                                    // toast.
                                    int call_mode = (msg.arg2 & 0xFF);
                                    int privilege = PtalkApi.PtalkApiCmd(63, null, 0);
                                    if (call_mode == 2)
                                    {
                                        if ((privilege & 0x10) != 0)
                                        {
                                            AlertDialogHelper.showLongToast(call, R.string.msg_no_og_privilege);
                                        }
                                        else
                                        {
                                            if ((privilege & 0x100) != 0)
                                            {
                                                AlertDialogHelper.showLongToast(call, R.string.msg_no_group_og_privilege);
                                            }
                                            else
                                            {
                                                AlertDialogHelper.showLongToast(call, R.string.msg_not_privilege);
                                            }
                                        }
                                    }
                                    else if (call_mode == 1)
                                    {
                                        if ((privilege & 0x10) != 0)
                                        {
                                            AlertDialogHelper.showLongToast(call, R.string.msg_no_og_privilege);
                                        }
                                        else
                                        {
                                            if ((privilege & 0x40) != 0)
                                            {
                                                AlertDialogHelper.showLongToast(call, R.string.msg_no_priv_og_privilege);
                                            }
                                            else
                                            {
                                                // This test picks the toast when bit 0x800 is clear,
                                                // the reverse of the set-bit tests above it.
                                                if ((privilege & 0x800) == 0)
                                                {
                                                    AlertDialogHelper.showLongToast(call, R.string.msg_no_cross_bunch_privilege);
                                                }
                                                else
                                                {
                                                    AlertDialogHelper.showLongToast(call, R.string.msg_not_privilege);
                                                }
                                            }
                                        }
                                    }
                                    else if (call_mode == 4)
                                    {
                                        if ((privilege & 0x10) != 0)
                                        {
                                            AlertDialogHelper.showLongToast(call, R.string.msg_no_og_privilege);
                                        }
                                        else
                                        {
                                            if ((privilege & 2) == 0)
                                            {
                                                AlertDialogHelper.showLongToast(call, R.string.msg_no_udg_privilege);
                                            }
                                            else
                                            {
                                                if ((privilege & 0x800) == 0)
                                                {
                                                    AlertDialogHelper.showLongToast(call, R.string.msg_no_cross_bunch_privilege);
                                                }
                                                else
                                                {
                                                    AlertDialogHelper.showLongToast(call, R.string.msg_not_privilege);
                                                }
                                            }
                                        }
                                    }
                                    else if (call_mode == 3)
                                    {
                                        if ((privilege & 0x10) != 0)
                                        {
                                            AlertDialogHelper.showLongToast(call, R.string.msg_no_og_privilege);
                                        }
                                        else
                                        {
                                            if ((privilege & 0x100) != 0)
                                            {
                                                AlertDialogHelper.showLongToast(call, R.string.msg_no_group_og_privilege);
                                            }
                                            else
                                            {
                                                if ((privilege & 4) == 0)
                                                {
                                                    AlertDialogHelper.showLongToast(call, R.string.msg_no_emer_privilege);
                                                }
                                                else
                                                {
                                                    AlertDialogHelper.showLongToast(call, R.string.msg_not_privilege);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 25:
                                    AlertDialogHelper.showLongToast(call, R.string.textmsg_peer_not_enc_pri);
                                    break;
                                case 26:
                                    AlertDialogHelper.showLongToast(call, R.string.textmsg_peer_not_enc_en);
                                    break;
                                case 57:
                                    AlertDialogHelper.showLongToast(call, R.string.msg_in_voice_call);
                                    break;
                            }

                            new StringBuilder("mHistoryState :").append(call.buttonState);
                            DebugLog.trace();
                            // A negative buttonState means no saved state, so the buttons fall
                            // back to state 0.
                            if (call.buttonState >= 0)
                            {
                                call.setButtonState(call.buttonState);
                            }
                            else
                            {
                                call.setButtonState(0);
                            }
                            // When command 67 returns 0, a longer timeout of 500 is armed instead
                            // of leaving the failure screen as it is.
                            if (call.pttService != null)
                            {
                                int pttStatus = call.pttService.sendCommand(67);
                                DebugLog.trace();
                                if (pttStatus == 0)
                                {
                                    call.scheduleTimeout(500);
                                }
                            }
                        }
                    }
                    break;
                case 108:
                    DebugLog.trace();
                    call.cancelTimeout();

                    // The call mode is the low nibble of arg1. Mode 1 gets retry count 0; any
                    // other mode asks PtalkApiCmd(72). The fourth top-right button is shown only
                    // for mode 2 on device type 0.
                    int callMode = msg.arg1 & 0x0F;
                    int retry;
                    if (callMode != 1)
                    {
                        retry = PtalkApi.PtalkApiCmd(72, null, 0);
                        if (callMode == 2 && PttService.deviceType == 0)
                        {
                            call.topRightButton4.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        retry = 0;
                    }
                    call.retryCount = retry;
                    // The action type is bits 8 to 15 of arg1. The peer is arg2 read as unsigned
                    // 32 bits, so arg2 = -1 gives 4294967295 rather than a negative SSID.
                    final int action_type = (msg.arg1 >> 8) & 0xFF;
                    final long peer = msg.arg2 & 0xFFFFFFFFL;
                    call.connectTimerView.start(call.pttService.getCallStartTime());
                    call.initButtonState();
                    // If the dial pad is still showing, the screen switches to the in-call layout
                    // before the button state and peer are shown.
                    if (call.dialLayout.getVisibility() == View.VISIBLE)
                    {
                        call.inCallLayout.setVisibility(View.VISIBLE);
                        call.dialLayout.setVisibility(View.GONE);
                        call.restoreCallLayout();
                    }
                    call.setButtonState(action_type);
                    call.peerSsid = AtvBase.formatSsid(peer);
                    call.updateDisplayInfo(true);
                    if (PttService.recordFileName != null)
                    {
                        call.recordButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        call.recordButton.setVisibility(View.GONE);
                    }
                    break;
                case 109:
                    int peer_res = msg.arg1 & 0xFF;
                    DebugLog.trace();
                    // A successful peer result takes its button state from bits 8 to 15 of arg2
                    // and turns call type 3 into 2. The button check then runs for any result.
                    if (peer_res == 0)
                    {
                        call.setButtonState((msg.arg2 >> 8) & 0xFF);
                        if (call.callType == 3)
                        {
                            call.callType = 2;
                        }
                    }
                    if (PttService.deviceType == 0 && call.callType == 2)
                    {
                        call.topRightButton4.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 110:
                    DebugLog.trace();
                    call.emergencyMode = false;

                    // Emergency mode is cleared before this check, so it is cleared even when bits
                    // 16 to 23 of arg1 equal 1 and the rest is skipped.
                    final boolean screenOrientationChanged = (((msg.arg1 >> 16) & 0xFF) == 1);
                    if (screenOrientationChanged)
                    {
                        return;
                    }
                    new StringBuilder("GUI_MSG_PTT_OFF_NOTIFY :").append(call.pttOnRequested);
                    DebugLog.trace();
                    if (call.callType == 3)
                    {
                        call.callType = 2;
                    }
                    if (PttService.deviceType == 0 && call.callType == 2)
                    {
                        call.topRightButton4.setVisibility(View.INVISIBLE);
                    }
                    // The off type is the top byte of arg1. For example, 0x03000000 gives type 3,
                    // which always goes to setButtonState(3). Any other type with a pending PTT
                    // request cancels the timeout and calls setPttState(true) instead.
                    int ptt_off_type = (msg.arg1 >> 24) & 0xFF;
                    DebugLog.trace();
                    if (ptt_off_type != 3 && call.pttOnRequested == true)
                    {
                        call.cancelTimeout();
                        call.setPttState(true);
                    }
                    else
                    {
                        call.setButtonState(((msg.arg1 >> 24) & 0xFF));
                    }
                    break;
                case 111:
                    DebugLog.trace();
                    call.screenPttEnabled = true;
                    call.refreshCallState();
                    break;
                case 112:
                    // The flag is set by message 119 and is one-shot. It swallows exactly one 112
                    // message, including its emergency reset, and is then cleared.
                    if (call.ignoreNextRelease)
                    {
                        call.ignoreNextRelease = false;
                        break;
                    }
                    call.emergencyMode = false;
                    int releaseRes = msg.arg1 & 0xFF;
                    DebugLog.trace();
                    if (PttService.deviceType == 0)
                    {
                        call.topRightButton4.setVisibility(View.INVISIBLE);
                    }
                    // Release code 15 with a PTT request still pending arms a long timeout of
                    // 10000 and keeps the screen open. Without a pending request, the screen
                    // resets its buttons and finishes.
                    if (releaseRes == 15)
                    {
                        DebugLog.trace();
                        if (call.pttOnRequested)
                        {
                            call.scheduleTimeout(10000);
                            break;
                        }
                        call.setButtonState(0);
                        call.finish();
                        break;
                    }
                    // Code 13 with a pending request posts 1027 to the activity's handler after
                    // 1000 ms. Case 1027 then tries requestPttOn again.
                    if (call.pttOnRequested && releaseRes == 13)
                    {
                        call.handler.sendEmptyMessageDelayed(1027, 1000L);
                        break;
                    }
                    // A pending request with bits 8 to 15 of arg2 equal to 1 waits on the long
                    // timeout instead of ending the call.
                    if (call.pttOnRequested && ((msg.arg2 >> 8) & 0xFF) == 1)
                    {
                        call.scheduleTimeout(10000);
                        break;
                    }
                    // Signal 4 goes out only for a pending request whose low byte of arg2 is 1 or
                    // 2, and whose release code is not 52.
                    if (call.pttOnRequested && releaseRes != 52 && ((msg.arg2 & 0xFF) == 1 || (msg.arg2 & 0xFF) == 2))
                    {
                        call.pttService.signal(4);
                    }
                    if ((msg.arg1 & 0xFF) == 7 && call.pttOnRequested)
                    {
                        Toast.makeText(call, R.string.msg_no_more_peers, Toast.LENGTH_SHORT).show();
                    }
                    // Every path that reaches this point refreshes the call screen only if command
                    // 67 returns 0.
                    int releaseStatus = call.pttService.sendCommand(67);
                    DebugLog.trace();
                    if (releaseStatus == 0)
                    {
                        call.refreshCallState();
                    }
                    break;
                case 114:
                    call.onCallResult(msg.arg1 & 0xFF);
                    break;
                case 118:
                    // Only a positive arg2 sends anything. The packet is a newly allocated
                    // 250-byte buffer sent as packet 86, and a RemoteException from that send is
                    // caught locally.
                    if (msg.arg2 > 0)
                    {
                        ByteBuffer buffer = ByteBuffer.allocate(250);
                        try
                        {
                            call.pttService.sendPacket(86, buffer.array());
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 119:
                    // the next release notification (112) is skipped
                    call.ignoreNextRelease = true;
                    break;
                case 1000:
                case 1001:
                    call.initButtonState();
                    break;
                case 1002:
                    // Dimming and mode handling run only when allowDim is set. A null mode leaves
                    // the switch at once, so the mute status below is not read. When allowDim is
                    // false, the mute status is still read.
                    if (call.allowDim)
                    {
                        call.applyDimState();
                        if (call.mode == null)
                        {
                            break;
                        }
                        new StringBuilder("GUI_MSG_SERVICE_CONNECTED ").append(call.mode);
                        DebugLog.trace();
                        // For firstInCall, a 0 from command 67 finishes the activity and returns
                        // without reading the mute status. Any other value resumes the timer and
                        // buttons.
                        if (call.mode.startsWith("firstInCall"))
                        {
                            int status = call.pttService.sendCommand(67);
                            if (status == 0)
                            {
                                call.finish();
                                return;
                            }
                            else
                            {
                                call.connectTimerView.start(call.pttService.getCallStartTime());
                                call.initButtonState();
                            }
                        }
                        else if (call.mode.startsWith("resumeCall"))
                        {
                            call.connectTimerView.start(call.pttService.getCallStartTime());
                            call.initButtonState();
                            call.updateDisplayInfo(true);
                            if (PttService.deviceType == 0 && call.callType == 2)
                            {
                                call.topRightButton4.setVisibility(View.VISIBLE);
                            }
                        }
                        else if (call.mode.startsWith("outCall"))
                        {
                            // outCallExt must be tested inside the outCall branch, because
                            // startsWith("outCall") also matches "outCallExt". The extended form
                            // dials only when command 67 returns 0, and otherwise shows the
                            // already-in-call toast.
                            if (call.mode.startsWith("outCallExt"))
                            {
                                if (call.pttService.sendCommand(67) == 0)
                                {
                                    call.sendCallTarget(call.callType, call.peerStr);
                                }
                                else
                                {
                                    call.connectTimerView.start(call.pttService.getCallStartTime());
                                    DebugLog.trace();
                                    call.initButtonState();
                                    AlertDialogHelper.showLongToast(call, R.string.msg_already_in_call);
                                }
                                call.updateDisplayInfo(true);
                            }
                            else
                            {
                                call.sendCallTarget(call.callType, call.peerStr);
                            }
                        }
                        // The static sPttEnabled flag is one-shot. For an outgoing mode it builds
                        // an ACTION_DOWN event at pttButton's on-screen location and passes it to
                        // the button, then clears the flag so the press is simulated only once.
                        if (AtvBase.sPttEnabled && call.mode.startsWith("outCall"))
                        {
                            final long downTime = SystemClock.uptimeMillis();
                            final long eventTime = SystemClock.uptimeMillis() + 100L;
                            int[] coords = new int[2];
                            call.pttButton.getLocationOnScreen(coords);
                            int x = coords[0];
                            int y = coords[1];
                            MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
                            call.pttButton.dispatchTouchEvent(motionEvent);
                            AtvBase.sPttEnabled = false;
                            DebugLog.trace();
                        }
                    }
                    try
                    {
                        // Any exception from reading the mute status is swallowed, which leaves
                        // muteStatus at its previous value.
                        call.muteStatus = call.pttService.getMuteStatus();
                        new StringBuilder("mute status:").append(call.muteStatus);
                        DebugLog.trace();
                    }
                    catch (Exception e) {}
                    break;
                case 1003:
                case 1005:
                    // PTT is started only when no request is already pending. If requestPttOn
                    // returns false, the short timeout is armed.
                    if (call.pttOnRequested == false)
                    {
                        call.cancelTimeout();

                        if (call.requestPttOn(call.callType, call.peerStr) == false)
                        {
                            call.scheduleTimeout(10);
                        }
                    }
                    break;
                case 1004:
                case 1006:
                    call.setPttState(false);
                    break;
                case 1007:
                    // The service's audio output type and stream type are cached on the activity
                    // as its initial PTT values.
                    call.pttInitialMode = call.pttService.getAudioOutputType();
                    call.pttInitialState = call.pttService.getStreamType();
                    break;
                case 124:
                    DebugLog.trace();
                    // The retry count is taken from arg1 as it stands, with no masking, unlike the
                    // result codes above.
                    call.retryCount = msg.arg1;
                    call.updateDisplayInfo(false);
                    break;
                case 1011:
                    int callStatus = call.pttService.sendCommand(67);
                    DebugLog.trace();
                    if (callStatus == 0)
                    {
                        call.refreshCallState();
                    }
                    break;
                case 1013:
                    AlertDialogHelper.showLongToast(call, R.string.msg_in_voice_call);
                    break;
                case 1027:
                    // Because of short-circuit evaluation, requestPttOn is not called when no
                    // request is pending. Both a missing request and a failed retry fall through
                    // to the short timeout.
                    if (call.pttOnRequested && call.requestPttOn(call.callType, call.peerStr))
                    {
                        break;
                    }
                    call.scheduleTimeout(10);
                    break;
                case 2000:
                    call.runPendingAction();
                    break;
                default:
                    break;
            }
        }
        catch (RemoteException e)
        {
            // The handler stays usable after a remote failure; only the rest of this message's
            // case is lost.
            e.printStackTrace();
        }
    }
}

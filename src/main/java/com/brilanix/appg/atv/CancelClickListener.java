/*
 * On click, clears the on-screen PTT flag and sends command 5 to the PTT service.
 */
package com.brilanix.appg.atv;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final AtvCall call;

    CancelClickListener(final AtvCall act)
    {
        call = act;
    }

    @Override
    public final void onClick(final View v)
    {
    // Until serviceConnected is true, a click neither changes the flag nor sends anything.
    if (!call.serviceConnected)
    {
        return;
    }
    try
    {
        call.screenPttEnabled = false;
        call.pttService.sendCommand(5);
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
    }
    }

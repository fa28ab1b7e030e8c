/*
 * Relays remote service events to the owning AtvBase. Some event types sync groups first, then
 * every event goes on to its handler.
 */
package com.brilanix.appg.atv;

import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalksvc.RemoteServiceCallbackStub;

final class AtvBaseCallback extends RemoteServiceCallbackStub {

    final AtvBase base;

    AtvBaseCallback(final AtvBase atvBase) {
        this.base = atvBase;
    }

    @Override
    public final void onEvent(final int msgType, final int parm1, final int parm2) {
        DebugLog.trace();
        // Types 104 and 105 sync groups before the handler sees the event.
        if (105 == msgType || 104 == msgType) {
            base.syncGroupsFromServer();
        }
        // Forward the service event to the activity's handler
        if (base.handler != null) {
            base.handler.sendMessage(base.handler.obtainMessage(msgType, parm1, parm2));
        }
    }
}

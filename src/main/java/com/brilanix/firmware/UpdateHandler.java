/*
 * Handler that passes each message to the base implementation; codes 1025 and 1026 then reach
 * empty branches, so nothing further happens.
 */
package com.brilanix.firmware;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	public UpdateHandler() {
    }

    @Override
    public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 1025: {
				break;
			}

			case 1026: {
				break;
			}
		}
    }
}

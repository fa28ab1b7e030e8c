/*
 * Dialog key handler for the detail screen that consumes every key and forwards only volume-up and
 * volume-down presses to the detail's volume handling.
 */
package com.brilanix.appg.atv.history;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AtvHistoryDetailKeyListener implements DialogInterface.OnKeyListener {
	final AtvHistoryDetail detail;
	
	AtvHistoryDetailKeyListener(AtvHistoryDetail detail) {
		this.detail = detail;
	}
	
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	      switch (keyCode) {
	      default:
	          return true;
	      case KeyEvent.KEYCODE_VOLUME_DOWN:
	      case KeyEvent.KEYCODE_VOLUME_UP:
	    	  // Only the press is acted on, so one press-and-release adjusts volume once.
	    	  if(event.getAction() == KeyEvent.ACTION_DOWN) {
		          detail.handleVolumeKey(keyCode, detail.pttInitialMode);
	    	  }
	          return true;
	      }
	}
}

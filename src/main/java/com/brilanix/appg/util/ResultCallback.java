/*
 * Reports a dialog's outcome as an integer code plus a data object; SelectItemListener sends code
 * 10 with the chosen row.
 */
package com.brilanix.appg.util;

import android.content.DialogInterface;

public interface ResultCallback {
   void onResult(DialogInterface dialogInterface, int result, Object data);
}

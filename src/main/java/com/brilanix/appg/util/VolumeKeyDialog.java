/*
 * A dialog that handles hardware keys while it is shown. PTT keys close it, and key code 267 calls
 * SosUtil.onSosKey and brings AtvCall forward in sos mode. Channel keys bring AtvCall forward, and
 * volume keys adjust the stream named by PttService.streamType instead of the dialog's default.
 * Volume presses and releases are consumed, while other keys go to Dialog's default handling.
 */
package com.brilanix.appg.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brilanix.appg.atv.AtvBase;
import com.brilanix.appg.atv.AtvCall;
import com.brilanix.ptalksvc.PttService;

import java.util.Timer;

//팝업의 키 이벤트 처리 부분
public final class VolumeKeyDialog extends Dialog
{
	private String logTag = "ptalk.AlertDialog";
	long startTime = 0l;
	long elapsedTime = 0l;
	private Timer timer = null;
	private ElapsedTimerTask timerTask = null;
	
	public VolumeKeyDialog(Context context, int theme)
	{
		super(context, theme);
	}
	
	private boolean active = true;
	private boolean sosPressed = false;
	private boolean volumeKeyHeld = false;
	
	/**
	 * Static, so all instances share it; each onCreate reopens the same preferences file and
	 * overwrites the reference.
	 */
	protected static SharedPreferences prefs;
	
	//onResume 같은 메서드는 안됨. activity가 아니라서
	//onCreate가 호출될때에 호출됨
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		prefs = getContext().getSharedPreferences("PTalk_preferences", Context.MODE_PRIVATE);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (AtvBase.isPttKey(keyCode))
		{
			// The dialog closes, and the key is then passed to the default handler instead of
			// being consumed here.
			this.dismiss();
			return super.onKeyDown(keyCode, event);
		}
		
		// There is no return here: after AtvCall starts, code falls through, and since 267 is not
		// a volume key it ends in the default handler below.
		if (keyCode == 267)
		{
			SosUtil.onSosKey();

			Intent i = new Intent(getContext(), AtvCall.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing AtvCall in the task instead of stacking
			// a new one, delivering the intent through onNewIntent.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("Mode", "sos");
			getContext().startActivity(i);
		}
		
		// Like the SOS branch, this starts AtvCall and then falls through to the default handler.
		if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN))
		{
			Intent i = new Intent(getContext(), AtvCall.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getContext().startActivity(i);
		}
		
		if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP)
		{
			return super.onKeyDown(keyCode, event);
		}
		
		// Both values are read from PttService's static fields on every press, so volume follows
		// whatever stream the service last set.
		int streamId = PttService.streamType;
		int audioOutputType = PttService.audioOutputType;
		
		if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			return false;
		}
		
		//출력 유형 3(bluetooth)에서는 볼륨 조절을 하지 않음
		if (audioOutputType != 3)
		{
			AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
			
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			{
				// FLAG_SHOW_UI shows the system volume panel for the adjusted stream.
				am.adjustStreamVolume(streamId, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			{
				am.adjustStreamVolume(streamId, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
		}
		
		// Returns true even when output type 3 skipped the adjustment, so the volume key is always
		// consumed here.
		return true;
	}
	
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (AtvBase.isPttKey(keyCode))
		{
			return super.onKeyUp(keyCode, event);
		}
		
		if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP)
		{
			return super.onKeyUp(keyCode, event);
		}
		
		// The volume release is consumed too, keeping it paired with the consumed press.
		return true;
	}
}

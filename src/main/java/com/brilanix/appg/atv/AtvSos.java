/*
 * Turns holds of the SOS key (key code 267) into one of two configured programs. A hold of 2000 to
 * 4999 ms selects the "3sec" program, 5000 ms or more the "10sec" program. dispatchKeyEvent times
 * the press with a repeating SosTimeoutTask and auto-repeat key-downs, and on key-up it waits for
 * the PTT service to report idle. It then starts an outgoing call, a muted call through
 * setPeerCall, or a looping emergency sound at full volume. sosState, mirrored to
 * PttService.sosState for the 10 s program, decides whether a second 10 s hold stops the running
 * program. onDestroy undoes mute, player and block.
 */
package com.brilanix.appg.atv;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.brilanix.appg.data.Memo;
import com.brilanix.appg.util.AlertDialogHelper;
import com.brilanix.appg.util.DebugLog;
import com.brilanix.ptalk.R;
import com.brilanix.ptalkapi.PtalkApi;
import com.brilanix.ptalksvc.PttService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Timer;

public class AtvSos extends AtvBase {
	private int pressState = 0;
	/**
	 * Wall-clock time of the first key-down of the current hold; pressDuration is compared in
	 * milliseconds against the 2000 and 5000 thresholds.
	 */
	long pressStartTime = 0;
	long pressDuration = 0;
	int sosMode = 1;
	private int clickCount = 0;
	private Timer pressTimer = null;
	private SosTimeoutTask pressTask = null;
	/**
	 * True between holds; cleared on the first key-down so auto-repeat key-downs don't create
	 * another timer, and restored on key-up.
	 */
	private boolean canStartPress = true;
	/**
	 * The two band flags are never both true; each is set once per band, so each vibration fires
	 * once per hold.
	 */
	private boolean longPressed3s = false;
	private boolean longPressed10s = false;
	int sosState = 0;	// 0: idle / 3: 3sec serving / 10: 10sec serving
	
	/**
	 * Music stream volume from before program 3 raised it to maximum; a second 10 s hold writes it
	 * back.
	 */
	int savedVolume = 0;
	AudioManager audioManager3;
	MediaPlayer mediaPlayer = null;
	/**
	 * Service mute state saved before programs 1 and 2 mute it, written back when the 10 s program
	 * ends.
	 */
	boolean muteStatus = false;
	private boolean singlePeerDest = false;
	/**
	 * Stays true until a key-up has handled a program; afterwards onResume closes the activity
	 * whenever sosState is 0.
	 */
	private boolean isNew = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DebugLog.trace();
		new StringBuilder("intent : ").append(getIntent());
		DebugLog.trace();
		
		audioManager3 = (AudioManager)getSystemService(AUDIO_SERVICE);
		savedVolume = audioManager3.getStreamVolume(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.activity_atv_sos);

	}
	
	

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}



	@Override
	protected final void setupViews() {
	}

	@Override
	protected final void setupListeners() {
	}

	@Override
	protected final void setupData() {
	}

	@Override
	protected final void setupState() {
		// The handler is bound to the looper of the thread running setupState.
		handler = new SosHandler(this, Looper.myLooper());
	}
	


	@Override
	protected void onResume() {

		new StringBuilder("onResume isNew:").append(isNew);
		DebugLog.trace();
		// The first resume after creation keeps the activity open to receive the key; later
		// resumes close it unless a program is marked running.
		if(!isNew) {
			if(sosState == 0) {
				finish();
			}
		}

		super.onResume();
	}

	private Boolean isServiceIdle() {
		int state = 0;
		try {
			// Command 67 returns the service state; an exception leaves state at 0, so a failed
			// query counts as idle.
			state = pttService.sendCommand(67);
		} catch (Exception e) {
		}
		return state == 0;
	}

	
	/**
	 * Returns FALSE without querying when the service isn't connected, and TRUE at once if command
	 * 67 already reports 0; otherwise it sends command 5 before polling, blocking the calling
	 * thread, which is the UI thread when called from dispatchKeyEvent.
	 */
	private Boolean waitForServiceIdle() {
		try {
			if (!serviceConnected)
				return Boolean.FALSE;
			if(pttService.sendCommand(67) == 0)
				return Boolean.TRUE;
			pttService.sendCommand(5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// poll until the service reports state 0, for at most 3 s
		for (int i = 0; i < 30; i++) {
			try {
				int state = pttService.sendCommand(67);
				DebugLog.trace();
				if (state == 0)
					return Boolean.TRUE;
				Thread.sleep(100);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return Boolean.FALSE;
	}


	static boolean isValidRentalNumber(AtvBase act, int groupNum) {
		DebugLog.trace();

		// The "Rental_Group" setting is loaded into a 1024-entry mask that filters the contact
		// database's rental groups; groupNum is valid only if one of the remaining groups has that
		// number.
		int[] groupMask = new int[1024];
		loadIntSettings(groupMask, "Rental_Group");

		ArrayList<Memo> rentalGroups = act.filterRentalGroups(groupMask, act.contactDb.getRentalGroups());
		for(Memo d : rentalGroups) {
			if(groupNum == d.group)
				return true;
		}

		// Invalid number
		DebugLog.trace();
		try {
			// On no match, signal 4 is sent and a toast shown before returning false.
			act.pttService.signal(4);
		} catch(Exception e) {};

		AlertDialogHelper.showToast(act, R.string.msg_invalid_number);

		return false;
	}

	/**
	 * Sends a call request for type 1 (single peer ID), 2 or 3 (group number) or 4 ("##"-separated
	 * list). Returns false when not connected, when calling one's own ID or for an invalid rental
	 * group.
	 */
	static boolean setPeerCall(AtvBase act, int type, String target) {
		new StringBuilder("setPeerCall call_type=").append(type).append(", peerStr=").append(target)
				.append(", serviceConnected=").append(act.serviceConnected);
		DebugLog.trace();

		if (!act.serviceConnected)
			return false;
		
		PtalkApi.PtalkApiCmd(99, new byte[4], 4);
				
		boolean isSuccess = false;
		try {
			// If command 66 doesn't return 1 the user is warned and signal 4 sent, but setup still
			// continues.
			if (act.pttService.sendCommand(66) != 1) {
				AlertDialogHelper.showLongToast(act, R.string.msg_service_restricted);
				act.pttService.signal(4);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (type == 1) {
			long ssid = PttService.parseId(target);
			// Only the low 32 bits identify the peer; an ID whose low 32 bits are 0 sends nothing
			// and the method returns false.
			if ((ssid & 0xffffffffL) != 0) {
				// disallow my ssid
				if((ssid & 0xffffffffL) != sMySsid) {
					ByteBuffer bb = ByteBuffer.allocate(4);
					// ByteBuffer writes big-endian, so an ID of 0x00012345 goes out as bytes 00 01
					// 23 45.
					bb.putInt((int) (ssid & 0xffffffffL));
					DebugLog.trace();
					try {
						isSuccess = (act.pttService.sendPacket(50, bb.array()) == 0);

					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					AlertDialogHelper.showLongToast(act, R.string.msg_call_mine_failed);
					return false;
				}
			}
		} else if (type == 2 || type == 3) {

			int gnum = 0;
			try {
				// The first character of target is dropped, so "x12" gives 12; a parse failure
				// leaves gnum at 0, which still goes through isValidRentalNumber.
				gnum = Integer.parseInt(target.substring(1));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(!isValidRentalNumber(act, gnum))
				return false;

			// Only numbers 1 to 255 are sent, as a 2-byte big-endian short: packet 52 for type 3,
			// 51 for type 2; anything else leaves isSuccess false.
			if ((gnum != 0) && (gnum < 0x100)) {
				act.selectGroup(target);
				ByteBuffer bb = ByteBuffer.allocate(2);
				bb.putShort((short) (gnum & 0xffff));
				try {
					int rc = type == 3 ? act.pttService.sendPacket(52, bb.array()) :
						act.pttService.sendPacket(51, bb.array());
					isSuccess = (rc == 0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else if (type == 4) {
			// StringTokenizer treats each '#' as a delimiter and skips empty tokens, so "##" and a
			// single '#' both split.
			StringTokenizer st = new StringTokenizer(target, "##");
			
			int ntoken = st.countTokens();
			// Capped at 21 tokens, one slot for the group ID plus up to 20 members; e.g. "5##7##9"
			// gives 3 tokens and a 12-byte buffer.
			if (ntoken > 21)
				ntoken = 21;
			int entry = 0;
			ByteBuffer bb = null;
			// A target with only one token sends nothing: entry stays 0 and the method returns
			// false.
			if (ntoken > 1) {				
				bb = ByteBuffer.allocate(ntoken * 4);
				if (bb != null) {
					String t = st.nextToken();
					// UDGId
					DebugLog.trace();
					// Only digits, '.' and '-' are kept before parsing, so a first token "id12"
					// parses as 12.
					long ssid = Long.parseLong(t.replaceAll("[^0-9.-]", ""));
					DebugLog.trace();
					long peer = ssid & 0xffffffffL;
					bb.putInt((int) (peer));
					if (ssid != 0) {
						entry++;
						while (st.hasMoreTokens()) {
							t = st.nextToken();
							peer = PttService.parseId(t);
							DebugLog.trace();
							// Zero IDs and one's own ID are skipped and not counted, so entry can
							// end below ntoken.
							if (peer != 0 && peer != sMySsid) {
								peer = peer & 0xffffffffL;
								bb.putInt((int) (peer));
								entry++;
							}
							if (entry >= ntoken)
								break;
						}
					} else {
						// UDGId == 0: the first slot gets a checksum of the member list
						ArrayList<Long> peerList = new ArrayList<Long>();
						// Counts slot 0, which was written as 0 above and is overwritten with the
						// checksum afterwards.
						entry++;
						DebugLog.print("UDGId " + ssid);
						while (st.hasMoreTokens()) {
							t = st.nextToken();
							peer = PttService.parseId(t);
							DebugLog.trace();
							if (peer != 0 && peer != sMySsid) {
								peer = peer & 0xffffffffL;
								bb.putInt((int) (peer));
								entry++;
								peerList.add(peer);
							}
							if (entry >= ntoken)
								break;
						}
						long crc32 = AtvBase.groupListChecksum(peerList);
						crc32 &= 0xffffffffL;
						// Absolute put at index 0 replaces the placeholder without moving the
						// buffer position.
						bb.putInt(0, (int) (crc32));
						DebugLog.print("CRC32 " + crc32);	
					}
				}
			}

			if (entry > 0) {
				try {
					new StringBuilder("udg_count:").append(entry).append(", entry:").append(ntoken);
					DebugLog.trace();
					if(entry != ntoken) {
						// fewer entries than tokens: send only the filled part of bb
						ByteBuffer bb2 = ByteBuffer.allocate(entry * 4);
						if(bb2 != null) {
							// Copies the first entry*4 bytes, e.g. ntoken 4 with one member
							// skipped gives entry 3 and 12 of the 16 bytes.
							bb2.put(bb.array(), 0, bb2.capacity());
							act.pttService.sendPacket(53, bb2.array());
							// Unlike types 1 to 3, the sendPacket result isn't checked; reaching
							// here counts as success.
							isSuccess = true;
						}
					} else {
						// all entries filled: send bb as it is
						act.pttService.sendPacket(53, bb.array());
						isSuccess = true;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		DebugLog.trace();

		return isSuccess;
	}


	// SosTimeoutTask (timer thread), each second once the SOS key is held over 3 s:
	// marks the hold on the UI thread, so keys without auto-repeat reach the 3 s / 10 s programs on release
	final void runProgram3sec() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (canStartPress)
					return;	// key already released
				// No 2000 ms lower bound is checked here; any duration under 5000 ms selects the 3
				// s band, and crossing 5000 ms switches to the 10 s band and clears the 3 s flag.
				if (pressDuration < 5000) {
					if (!longPressed3s) {
						longPressed3s = true;
						longPressed10s = false;
						vibrate(3);
					}
				} else if (!longPressed10s) {
					longPressed10s = true;
					longPressed3s = false;
					vibrate(10);
				}
			}
		});
	}

	final void runProgram10sec() {
		// Program 1 makes a muted call to a single peer, program 2 to a group (type 3) or dynamic
		// group (type 4), and program 3 plays the emergency sound.
		int program = Integer.parseInt(sPrefs.getString("Program 10sec setting", "0"));
		String target = sPrefs.getString("Program 10sec destination", "");
		DebugLog.trace();
		if(program == 1) {
			// pttKeyHeld stays true until a second 10 s hold clears it in dispatchKeyEvent.
			PttService.pttKeyHeld = true;
			try {
				muteStatus = pttService.getMuteStatus();
				pttService.setMute(true);
			} catch (Exception e) {
			}

			setPeerCall(this, 1, target);
			DebugLog.trace();

		} else if(program == 2) {
			PttService.pttKeyHeld = true;

			// destinations joined by "##" form a dynamic group call
			int mycallType = 4;
			if (!target.contains("##")) {
				singlePeerDest = true;
				mycallType = 3;
			}

			try {
				muteStatus = pttService.getMuteStatus();
				pttService.setMute(true);
			} catch (Exception e) {
			}
			setPeerCall(this, mycallType, target);
			DebugLog.trace();

		} else if(program == 3) {
			DebugLog.trace();
			new StringBuilder("muteStatus : ").append(muteStatus);
			DebugLog.trace();
			try {
				// muteStatus here is whatever a muted-call program stored earlier, false by
				// default.
				if(muteStatus)
					pttService.setMute(false);
			} catch (Exception e) {
			}

			//핸드폰의 볼륨의 최대치를 측정하여 최대치로 변경
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// Saved right before raising to maximum so the stopping hold can restore it.
			savedVolume = audioManager3.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioManager3.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audioManager3.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
			// The player is created once and reused across holds; onDestroy releases it.
			if(mediaPlayer == null)
				mediaPlayer = MediaPlayer.create(this, R.raw.emergency);

			mediaPlayer.start();
			mediaPlayer.setLooping(true);
		}
	}
	
	
	@Override
	protected void onDestroy() {

		// Only when a 10 s program is still marked running and it isn't the sound program is the
		// saved mute state written back.
		int program = Integer.parseInt(sPrefs.getString("Program 10sec setting", "0"));

		if(sosState == 10 && program != 3) {
			try {
				if(muteStatus)
					pttService.setMute(true);
				else
					pttService.setMute(false);
			} catch (Exception e) {
			}
		}
		sosState = 0;
		if (mediaPlayer != null)
			mediaPlayer.release();

		// Both the local and the service-wide state return to idle, and the block set at the first
		// key-down is lifted.
		PttService.sosState = 0;
		setBlock(Boolean.FALSE);

		super.onDestroy();
	}


	private void setBlock(Boolean blocked) {
		
		new StringBuilder("setBlock :").append(blocked);
		DebugLog.mark();
		
		byte[] data = new byte[1];

		// One byte: -1 (0xFF) to block, 0 to unblock; any failure to send is ignored.
		data[0] = (blocked ? (byte) -1 : 0);
		try {
			pttService.sendPacket(89, data);
		} catch (Exception e) {
			
		}
		
	}
	

	/**
	 * Handles only key code 267, whose auto-repeated key-downs arrive here while held; while
	 * sosState is 10 every other key event is consumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		int keyCode = event.getKeyCode();

		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == 267) {

			if (canStartPress) {

				// Only a press with no program running sets the block and, when command 67 reports
				// a nonzero state, sends command 5, the same step waitForServiceIdle uses.
				if(sosState == 0) {
					setBlock(Boolean.TRUE);
					try {
						if(pttService.sendCommand(67) != 0)
							pttService.sendCommand(5);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				canStartPress = false;
				pressStartTime = System.currentTimeMillis() ;
				pressTimer = new Timer();
				pressTask = new SosTimeoutTask(this);
				// First tick after 1 s, then every second, on the Timer's own thread; key-up
				// cancels it.
				pressTimer.schedule(pressTask, 1000, 1000);


			}

			// E.g. a repeat at 3500 ms sets the 3 s band and vibrates once; a later repeat at 5200
			// ms switches to the 10 s band.
			if (pressDuration >= 2000 && pressDuration < 5000) {
				if (!longPressed3s) {
					longPressed3s = true;
					longPressed10s = false;
					vibrate(3);
				}

			} else if (pressDuration >= 5000) {
				if (!longPressed10s) {
					longPressed10s = true;
					longPressed3s = false;
					vibrate(10);
				}
			}



			return true;

		} else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == 267) {

			// Cancelling first keeps the timer from marking a hold that has already ended.
			if (pressTimer != null)
				pressTimer.cancel();

			// 3SEC
			if(longPressed3s) {
				int program = Integer.parseInt(sPrefs.getString("Program 3sec setting", "0"));

				// Setting 0 means no 3 s program is configured; a toast tells the user.
				if(program == 0) {
					if(isServiceIdle())
						finish();
					AlertDialogHelper.showToast(this, R.string.textmsg_pknotset);
				} else if(sosState == 10) {
					// Do Nothing

				} else {

					// wait until the service state is idle
					DebugLog.trace();
					if(waitForServiceIdle()) {
						int sos3Program = Integer.parseInt(sPrefs.getString("Program 3sec setting", "0"));
						if(sos3Program > 0) {
							DebugLog.trace();
							int program3s = Integer.parseInt(sPrefs.getString("Program 3sec setting", "0"));
							new StringBuilder("sos3 dest:").append(sPrefs.getString("Program 3sec destination", ""));
							DebugLog.trace();
							String target1 = sPrefs.getString("Program 3sec destination", "");
							// Program 1 calls type 1, program 2 type 2, program 3 a group (type 3)
							// or, with "##" in the target, a dynamic group (type 4).
							if(program3s == 1)
								this.startOutCall(this, target1, 1);
							else if(program3s == 2)
								this.startOutCall(this, target1, 2);
							else if(program3s == 3) {
								int trgType = 3;
								if (target1.contains("##"))
									trgType = 4;
								this.startOutCall(this, target1, trgType);
							}
							sosState = 3;
						}

						else
							finish();
					}

					// From here the next onResume closes the activity when no program is marked
					// running.
					isNew = false;
					sosState = 0;
				}

			}
			else if(longPressed10s) {
				int program = Integer.parseInt(sPrefs.getString("Program 10sec setting", "0"));

				if(program == 0) {
					if(isServiceIdle())
						finish();
					AlertDialogHelper.showToast(this, R.string.textmsg_pknotset);
				} else {

					// wait until the service state is idle
					DebugLog.trace();
					if(waitForServiceIdle()) {
						// A 10 s hold starts the program from idle or from the 3 s state; another
						// 10 s hold while it runs stops it.
						if(sosState == 0 || sosState == 3) {
							DebugLog.trace();
							
							runProgram10sec();

							isNew = false;
							sosState = 10;
							PttService.sosState = 10;

						} else if(sosState == 10) {
							DebugLog.trace();
							PttService.pttKeyHeld = false;
							// Sound program: the player stops, the music volume returns to
							// savedVolume, and the mute state is restored.
							if(Integer.parseInt(sPrefs.getString("Program 10sec setting", "0")) == 3) {
								mediaPlayer.stop();
								setVolumeControlStream(AudioManager.STREAM_MUSIC);
								audioManager3.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
								try {
									
									new StringBuilder("muteStatus : ").append(muteStatus);
									DebugLog.trace();
									if(muteStatus)
										pttService.setMute(true);
									else
										pttService.setMute(false);
								} catch (Exception e) {
								}
							} else {
								try {
									// Muted-call programs send command 4 before restoring mute.
									pttService.sendCommand(4);
									pttService.setMute(muteStatus);	// listening as before the silent PTT
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}

							sosState = 0;
							PttService.sosState = 0;

							finish();

						}
					}

				}

			}
			else if(!longPressed3s && !longPressed10s && sosState != 3 && sosState != 10)
				finish();

			// Reset on every key-up; pressDuration back to 0 so the next key-down starts below the
			// 2000 ms band.
			longPressed3s = false;
			longPressed10s = false;
			canStartPress = true;
			pressDuration = 0;

			return true;

		}	else if (sosState == 10) {
			return true;

		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}

/*
 * Background loop behind checkVersion that asks the update server whether a newer APK exists and
 * opens the updateInfo screen when the server says so. It wakes every 15 minutes. It checks only
 * when more than a day has passed since the owner's lastCheckTime and the "usePtalk" setting is
 * true. The check uses the same 72-byte request and 24-byte reply exchange as DownloadRunnable.
 * Failures are only logged.
 */
package com.brilanix.firmware;

import android.content.Intent;

import com.brilanix.appg.util.DebugLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

final class UpdateCheckRunnable implements Runnable {
    final FirmwareUpdater owner;

    UpdateCheckRunnable(FirmwareUpdater updater) {
        owner = updater;
    }

    @Override
    public final void run() {
        boolean usePtalk = false;
        while (!Thread.interrupted()) {
            long currAutoCheckTime = System.currentTimeMillis();
            
            new StringBuilder("mPrevCheckTime :: ").append(owner.lastCheckTime);
            DebugLog.log();
            long elapsed = currAutoCheckTime - owner.lastCheckTime;
            
        	DebugLog.log();
        	
            // 86,400,000 ms is 24 hours, and with lastCheckTime at 0 the first pass always
            // qualifies.
            if (elapsed > 86400000) {
            	// The flag is reread only when prefs is loaded; otherwise the previous pass's
            	// value, false at first, stands.
            	if (owner.prefs != null)
            		usePtalk = owner.prefs.getBoolean("usePtalk", false);
            	
            	if (usePtalk == true) {		//if use PTT, ota run
	            	DebugLog.log();

	            	try {
	                    InetSocketAddress socketAddr = new InetSocketAddress(InetAddress.getByName(owner.host), owner.port);

	                    Socket socket = new Socket();

	                    try {
	                        socket.connect(socketAddr, 5000);
	                        int offset = 0;
	                        int step = 0;
	                        byte[] headerBuf = new byte[24];
	                        short sequence = FirmwareUpdater.randomSequence();

	                        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
	                        DataInputStream dis = new DataInputStream(socket.getInputStream());

	                        byte[] buffer = owner.buildRequest((short) 0x0064, sequence, 0);
	                        dos.write(buffer, offset, 72);

	                        // Every pass adds one to step at the bottom, so at most three replies
	                        // are read. 0xC9 and 0xCA set step to 3 first, which ends the loop
	                        // after that reply.
	                        while (step < 3) {
	                            dis.readFully(headerBuf, 0, headerBuf.length);
	                            DebugLog.log();

	                            ResponsePacket packet = FirmwareUpdater.parseResponse(headerBuf);

	                            // -1 routes a reply with a foreign sequence to the default branch,
	                            // which resends the request.
	                            if (packet.sequence != sequence) {
	                                packet.command = -1;
	                            }
	                            switch (packet.command) {
	                                // 0xC9 ends the check with no further action.
	                                case 0xC9: {	//201
	                                    DebugLog.log();
	                                    step = 3;
	                                    break;
	                                }

	                                // 0xCA opens updateInfo after a 500 ms pause. It passes the
	                                // account id and sets "TEST" to "1" when status bit 0x4000
	                                // (16384) is set, otherwise "0".
	                                case 0xCA: {	//202
	                                    DebugLog.log();
	                                    step = 3;
	                                    offset = 0;
	                                    
	                                    try {
	                                        Thread.sleep(500);
	                                    } catch (Exception ignored) {
	                                    }
	                                    
	                                    Intent intent = new Intent(owner.context, updateInfo.class);
	                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                                    intent.putExtra("SSID", owner.ssid);
	                                    
	                                    if ((packet.status & 16384) == 16384) {
                                        	intent.putExtra("TEST", "1"); 
                                        } else {
                                        	intent.putExtra("TEST", "0"); 
                                        }
	                                    
	                                    owner.context.startActivity(intent);
	                                    break;
	                                }

	                                default: {
	                                    DebugLog.log();
	                                    offset = 0;
	                                    buffer = owner.buildRequest((short) 0x0064, sequence, 0);
	                                    dos.write(buffer, offset, 72);

	                                    // An interrupt during this pause throws, and the catch
	                                    // below ends the check.
	                                    Thread.sleep(100);
	                                    break;
	                                }
	                            }
	                            step++;
	                        }
	                    } catch (final Exception e) {
	                        // Connection, read and interrupt errors end this check with only a log
	                        // entry; lastCheckTime still advances below.
	                        DebugLog.log();
	                    } finally {
	                        socket.close();
	                    }
	                } catch (final Exception e) {
	                    DebugLog.log();
	                }

	            	// Set after success and failure alike, so the next check waits another day
	            	// unless checkVersion resets the time to 0.
	            	owner.lastCheckTime = System.currentTimeMillis();
	            }
        	}

            try {
                // 900,000 ms is 15 minutes. An interrupt from checkVersion throws here, which
                // clears the interrupt flag, so the loop test passes and the next pass runs.
                Thread.sleep(900000);
            } catch (InterruptedException ignored) {
            }
        }

        // Reached only when the interrupt flag is still set at the loop test.
        DebugLog.log();
    }
}

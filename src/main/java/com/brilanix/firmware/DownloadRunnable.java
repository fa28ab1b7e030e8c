/*
 * Worker body that downloads an APK from the update server and asks the system to install it. It
 * connects to the owner's host and port, sends a 72-byte request from owner.buildRequest, and
 * reads 24-byte reply headers until a reply ends the exchange. Outcomes go to owner.handler as
 * message codes, and the start of a transfer goes to owner.progressHandler. The owner's cancelled
 * flag is checked after each file chunk. Any exception ends the run with message 1009.
 */
package com.brilanix.firmware;

import android.content.Intent;
import android.net.Uri;

import com.brilanix.appg.util.DebugLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

final class DownloadRunnable implements Runnable {
    final FirmwareUpdater owner;

    DownloadRunnable(FirmwareUpdater updater) {
        owner = updater;
    }

    @Override
    public final void run() {
        DebugLog.log();

        try {
            InetSocketAddress socketAddr = new InetSocketAddress(InetAddress.getByName(owner.host), owner.port);

            Socket socket = new Socket();
            // With this read timeout, a silent server makes readFully throw, which ends the run
            // through the catch below with message 1009.
            socket.setSoTimeout(5000);
            OutputStream os = null;
            
			try {
                socket.connect(socketAddr, 5000);
                byte[] headerBuf = new byte[24];
                // One random sequence is used for the whole session, and replies carrying any
                // other sequence are treated as unknown.
                short sequence = FirmwareUpdater.randomSequence();

                DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                DataInputStream dis = new DataInputStream(socket.getInputStream());

                int offset = 0;
                int step = 0;
                byte[] buffer = owner.buildRequest((short) 0x0064, sequence, 0);
                // Request 0x0064 with apk id 0 opens the exchange, and the command in each reply
                // picks the next step.
                dos.write(buffer, offset, 72);
                
                do {
                    dis.readFully(headerBuf, 0, headerBuf.length);
                    ResponsePacket packet = FirmwareUpdater.parseResponse(headerBuf);

                    offset = 0;
                    // Setting command to -1 routes a mismatched reply to the default branch, which
                    // resends the opening request.
                    if (packet.sequence != sequence) {
                        packet.command = -1;
                    }

                    switch (packet.command) {
                        // 0xC9 ends the exchange after posting message 1008.
                        case 0xC9: {	//201
                            DebugLog.log();
                            if (owner.handler != null) {
                                owner.handler.sendEmptyMessage(1008);
                            }
                            step = 3;
                            break;
                        }

                        // 0xCA carries an apk id, which is echoed back in a 0x0065 request. The
                        // loop then waits for the next header without advancing step.
                        case 0xCA: {	//202
                            DebugLog.log();
                            offset = 0;
                            buffer = owner.buildRequest((short) 0x0065, sequence, packet.apkId);
                            dos.write(buffer, offset, 72);
                            break;
                        }

                        case 0xCB: {	//203
                            DebugLog.log();
                            // startDownload always creates progressHandler before starting this
                            // thread, so it is set here.
                            owner.progressHandler.sendEmptyMessage(1025);
                            
                            // the APK follows: read its header, then stream the body into a file
                            byte[] fileBuf = new byte[1024];
                            // The file is written as "ptalk" under the app's external files
                            // directory, replacing any earlier download. If getExternalFilesDir
                            // returns null, this line throws and the run ends with message 1009.
                            String extStorageDirectory = owner.context.getExternalFilesDir(null).getAbsolutePath();
                            String fileName = extStorageDirectory + "/ptalk";
                            File destFile = new File(fileName);
                            os = new FileOutputStream(destFile);
                            
                            // This payload header overwrites headerBuf, whose reply header is
                            // already decoded into packet. The payload header layout is
                            // big-endian: 0-3 apkId, 4-5 type, 6-7 flags, 8-11 crc and 12-13
                            // reserved.
                            dis.readFully(headerBuf, 0, Math.min(packet.length, headerBuf.length));
                            dis.skipBytes(packet.length - headerBuf.length);	// a longer header: the rest is not file data
                            DownloadHeader dh = new DownloadHeader();
                            dh.apkId = FirmwareUpdater.bytesToInt(headerBuf[0], headerBuf[1], headerBuf[2], headerBuf[3]);
                            dh.type = (short) (((headerBuf[4] & 0xff) << 8) | (headerBuf[5] & 0xff));
                            dh.flags = (short) (((headerBuf[6] & 0xff) << 8) | (headerBuf[7] & 0xff));
                            dh.crc = FirmwareUpdater.bytesToInt(headerBuf[8], headerBuf[9], headerBuf[10], headerBuf[11]);
                            dh.reserved = (short) (((headerBuf[12] & 0xff) << 8) | (headerBuf[13] & 0xff));
                            // Bytes 14-15 are not read. size gives the number of file bytes that
                            // follow the header, and 20-23 hold the timestamp.
                            dh.size = FirmwareUpdater.bytesToInt(headerBuf[16], headerBuf[17], headerBuf[18], headerBuf[19]);
                            dh.timestamp = FirmwareUpdater.bytesToInt(headerBuf[20], headerBuf[21], headerBuf[22], headerBuf[23]);

                            offset = 0;
                            // Each read takes up to 1024 bytes, so the loop ends once at least
                            // size bytes are written, or after any chunk when cancelled is set.
                            while (offset < dh.size) {
                                final int count = dis.read(fileBuf);
                                if (count < 0) {	// the server hung up before the whole file came
                                    throw new EOFException();
                                }
                                offset += count;
                                os.write(fileBuf, 0, count);
                                if (owner.cancelled) {
                                    break;
                                }
                            }
                            new StringBuilder("Download Size :").append(offset).append(" apk ID:").append(packet.apkId);
                            DebugLog.log();
                            os.flush();
                            os.close();
                            
                            // A cancelled download stays in the file, but it is neither reported
                            // with 1024 nor offered for install.
                            if (!owner.cancelled) {
                                if (owner.handler != null) {
                                    owner.handler.sendEmptyMessage(1024);
                                }
                                // prompt to install the downloaded APK
                                Intent intent = new Intent("android.intent.action.VIEW");
                                // A VIEW intent with the package-archive MIME type opens the
                                // installer for the saved file. NEW_TASK lets it start from a
                                // context that is not an activity.
                                intent.setDataAndType(Uri.fromFile(destFile), "application/vnd.android.package-archive");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                owner.context.startActivity(intent);
                            }
                            step = 3;
                            break;
                        }

                        // 0xCD ends the exchange after posting message 1026.
                        case 0xCD: {	//205
                            DebugLog.log();
                            if (owner.handler != null) {
                                owner.handler.sendEmptyMessage(1026);
                            }
                            step = 3;
                            break;
                        }

                        default: {
                            DebugLog.log();
                            offset = 0;
                            // For an unknown or mismatched reply, the opening request is resent,
                            // the thread pauses 100 ms and counts one retry. Three retries in a
                            // row bring step to 3 and end the loop.
                            buffer = owner.buildRequest((short) 0x0064, sequence, 0);
                            dos.write(buffer, offset, 72);
                            Thread.sleep(100);
							step++;
							break;
                        }
                    }
                    
                } while (step < 3);
            } catch (final Exception e) {
                // Connection, protocol and file errors all land here and are reported as 1009.
                DebugLog.log();
                if (owner.handler != null) {
                    owner.handler.sendEmptyMessage(1009);
                }
            } finally {
                // The socket and any open file are closed whether or not the exchange succeeded.
                socket.close();
                if (os != null) {
                    os.close();
                }
            }
        } catch (final Exception exception) {
            // Failures to resolve the host, create the socket or close it also report 1009.
            DebugLog.log();
            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(1009);
            }
        }
        DebugLog.log();
    }
}

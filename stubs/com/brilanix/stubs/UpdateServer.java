/*
 * Stand-in for the PTalk update (OTA) server, which can't be had here. It speaks the protocol of
 * com.brilanix.firmware (FirmwareUpdater, UpdateCheckRunnable, DownloadRunnable) over TCP:
 * a 72-byte request (0x0064 check, 0x0065 download; bytes 8-11 the app version, 14-15 the sequence,
 * 20-23 the APK id) is answered with a 24-byte header (0xC9 latest, 0xCA update, 0xCB data follows,
 * 0xCD not found). It decides from the version in the request and the APK and version it is given (a newer
 * version whose APK file is missing is offered, and its download answered "not found").
 *
 * Start: java -cp target/classes com.brilanix.stubs.UpdateServer PORT APK-FILE VERSION-CODE [test]
 */
package com.brilanix.stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.CRC32;

public final class UpdateServer implements Runnable {
	private final ServerSocket server;
	private final File apk;
	private final int version;
	private final boolean test;
	/** Each header in two segments, half a second apart, as a slow network may deliver it. */
	public volatile boolean split;

	/** version: the version code of the APK, as FirmwareUpdater computes it from versionName ("1.2.3" is 10203). */
	public UpdateServer(int port, File apk, int version, boolean test) throws IOException {
		this.server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		this.apk = apk;
		this.version = version;
		this.test = test;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public UpdateServer start() {
		Thread t = new Thread(this, "UpdateServer");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				serve(new DataInputStream(s.getInputStream()), new DataOutputStream(s.getOutputStream()));
			} catch (IOException e) {
				// the client hung up, or the server was closed
			}
		}
	}

	private void serve(DataInputStream in, DataOutputStream out) throws IOException {
		byte[] req = new byte[72];
		while (true) {
			in.readFully(req);
			ByteBuffer r = ByteBuffer.wrap(req);
			int command = r.getShort(0) & 0xffff;
			int clientVersion = r.getInt(8);
			short sequence = r.getShort(14);
			int apkId = r.getInt(20);
			boolean have = apk != null && apk.isFile();
			if (command == 0x64) {
				if (clientVersion >= version) // a newer version on record whose file is gone is "not found" at download
					send(out, header(0xC9, 0, sequence, 0));
				else
					send(out, header(0xCA, version, sequence, 0));
			} else if (command == 0x65 && have && apkId == version) {
				byte[] data = Files.readAllBytes(apk.toPath());
				CRC32 crc = new CRC32();
				crc.update(data);
				ByteBuffer dh = ByteBuffer.allocate(24);
				dh.putInt(0, version).putShort(4, (short) 1).putInt(8, (int) crc.getValue())
						.putInt(16, data.length).putInt(20, (int) (apk.lastModified() / 1000));
				send(out, header(0xCB, version, sequence, 24));
				out.write(dh.array());
				out.write(data);
				out.flush();
				return;
			} else {
				send(out, header(0xCD, apkId, sequence, 0));
			}
			out.flush();
		}
	}

	private void send(DataOutputStream out, byte[] header) throws IOException {
		boolean halves = split;
		if (halves) {
			out.write(header, 0, 12);
			out.flush();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
		out.write(header, halves ? 12 : 0, halves ? 12 : 24);
	}

	private byte[] header(int command, int apkId, short sequence, int length) {
		ByteBuffer b = ByteBuffer.allocate(24);
		b.putShort(0, (short) command).putInt(4, apkId).putInt(8, -1)
				.putShort(12, (short) (test ? 0x4000 : 0)).putShort(14, sequence).putShort(16, (short) length);
		return b.array();
	}

	public static void main(String[] args) throws IOException {
		UpdateServer s = new UpdateServer(Integer.parseInt(args[0]), new File(args[1]), Integer.parseInt(args[2]),
				args.length > 3 && args[3].equals("test"));
		System.out.println("update server on 127.0.0.1:" + s.getPort());
		s.run();
	}
}

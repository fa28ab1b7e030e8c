/*
 * Stand-in for the crash-log server (crashlog.example:6113) that com.brilanix.appg.util.CrashReporter sends
 * to, which can't be had here. It accepts TCP connections on the loopback address and keeps the text of each
 * report it is sent; with a folder given, it also writes each report to a file there.
 * Point the client at it with a hosts file given to the JVM (-Djdk.net.hosts.file) that maps crashlog.example
 * to 127.0.0.1.
 *
 * Start: java -cp target/classes com.brilanix.stubs.CrashLogReceiver [PORT [FOLDER]]
 */
package com.brilanix.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrashLogReceiver implements Runnable {
	private final ServerSocket server;
	private final File folder;
	public final List<String> reports = new CopyOnWriteArrayList<String>();

	public CrashLogReceiver(int port, File folder) throws IOException {
		this.server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		this.folder = folder;
	}

	public CrashLogReceiver start() {
		Thread t = new Thread(this, "CrashLogReceiver");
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
				InputStream in = s.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0;)
					buf.write(b, 0, n);
				String report = buf.toString(StandardCharsets.UTF_8.name());
				reports.add(report);
				if (folder != null)
					Files.write(new File(folder, "crash-" + System.currentTimeMillis() + ".txt").toPath(),
							report.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				// the client hung up, or the receiver was closed
			}
		}
	}

	public static void main(String[] args) throws IOException {
		CrashLogReceiver r = new CrashLogReceiver(args.length > 0 ? Integer.parseInt(args[0]) : 6113,
				args.length > 1 ? new File(args[1]) : new File("."));
		System.out.println("crash-log receiver on 127.0.0.1:" + r.server.getLocalPort());
		r.run();
	}
}

package com.lorralix.easylight;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the lighting module on this machine's loopback, for tests: the app (at Wi-Fi
 * address 127.0.0.1) binds UDP 48899 itself, so this cannot hear the discovery broadcast; it
 * answers it by sending its "ip,MAC,name" to 127.0.0.1:48899 every 100 ms (a scan round waits 50
 * ms) until answering is false. It takes TCP connections on 127.0.0.1:8899 (counting each 200 ms
 * after it came) and queues each 12-byte frame as hex.
 */
public class LoopbackModule implements AutoCloseable {
	public static final String MAC = "ACCF23A1B2C3";
	public static final String REPLY = "127.0.0.1," + MAC + ",LIGHT-MODULE";

	public final BlockingQueue<String> frames = new LinkedBlockingQueue<String>();
	public volatile boolean answering = true;
	public final Semaphore connections = new Semaphore(0);
	private final ServerSocket server;

	public LoopbackModule() throws Exception {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", 8899));
		daemon(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket socket = server.accept();
						daemon(new Runnable() {
							public void run() {
								// the app takes the connection's stream into its list just after
								// connecting: a connection counts once the app can send on it
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									return;
								}
								connections.release();
								read(socket);
							}
						});
					}
				} catch (Exception e) {
					// closed
				}
			}
		});
		daemon(new Runnable() {
			public void run() {
				try {
					DatagramSocket udp = new DatagramSocket();
					byte[] reply = REPLY.getBytes("US-ASCII");
					while (answering) {
						udp.send(new DatagramPacket(reply, reply.length, InetAddress.getByName("127.0.0.1"), 48899));
						Thread.sleep(100);
					}
					udp.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}

	private void read(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] frame = new byte[12];
			while (true) {
				in.readFully(frame);
				StringBuilder hex = new StringBuilder();
				for (byte b : frame) {
					hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xff));
				}
				frames.add(hex.toString());
			}
		} catch (Exception e) {
			// connection closed
		}
	}

	/**
	 * The frame the app sends to this module for machine m and data d0 d1 d2: the id bytes are
	 * characters 9..11 of the MAC, the sum covers bytes 4..8.
	 */
	public static String frame(int m, int d0, int d1, int d2) {
		return String.format("55 %02X %02X %02X 01 %02X %02X %02X %02X %02X AA AA", (int) MAC.charAt(9),
				(int) MAC.charAt(10), (int) MAC.charAt(11), m & 0xff, d0 & 0xff, d1 & 0xff, d2 & 0xff,
				(1 + m + d0 + d1 + d2) & 0xff);
	}

	/**
	 * The app sent this frame next, in its four copies.
	 */
	public void expect(String frame) throws InterruptedException {
		for (int i = 0; i < 4; i++) {
			assertEquals(frame, next());
		}
	}

	/**
	 * The next frame, waiting up to two seconds; null when none came.
	 */
	public String next() throws InterruptedException {
		return frames.poll(2, TimeUnit.SECONDS);
	}

	@Override
	public void close() throws Exception {
		answering = false;
		server.close();
	}
}

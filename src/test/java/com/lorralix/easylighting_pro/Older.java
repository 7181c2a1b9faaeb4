package com.lorralix.easylighting_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lorralix.easylight.NamespaceModule;
import com.lorralix.easylight.Start;
import com.lorralix.easylight.activity.Pages;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the older version's tests share: its start against the module stand-in on a network of
 * its own (the splash, the scan, the TCP connection), the frames the stand-in printed, long clicks.
 */
final class Older implements AutoCloseable {
	final NamespaceModule module;
	final ActivityController<MainActivity> app;
	final MainActivity main;
	/** frames already expected */
	private int expected;

	Older() throws Exception {
		module = new NamespaceModule();
		Start.host(NamespaceModule.HOST);
		Start.hostActivityGroup();
		app = Robolectric.buildActivity(MainActivity.class).setup();
		main = app.get();
		assertTrue(until(() -> MainActivity.tcp_client != null && MainActivity.tcp_client.out != null
				&& MainActivity.tcp_client.out.size() == 1));
	}

	/**
	 * Runs the main looper, its clock going with the real one, until done or 10 s; returns done.
	 */
	static boolean until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return done.call();
	}

	static void longClick(View view) {
		view.performLongClick();
		Pages.idle();
	}

	ContentActivity content() {
		return (ContentActivity) main.getLocalActivityManager().getActivity("MainActivity");
	}

	/**
	 * The frame that TcpClient makes of machine and d0 d1 d2, as the stand-in prints it.
	 */
	static String frame(int machine, int d0, int d1, int d2) {
		TcpClient client = MainActivity.tcp_client;
		return String.format("55 %02x %02x %02x 02 %02x %02x %02x %02x %02x aa aa", client.r1, client.r2,
				client.r3, machine & 0xff, d0 & 0xff, d1 & 0xff, d2 & 0xff, (2 + machine + d0 + d1 + d2) & 0xff);
	}

	/**
	 * The frames the stand-in printed, each as its bytes in hex.
	 */
	List<String> frames() {
		List<String> frames = new ArrayList<String>();
		for (String line : module.lines()) {
			if (line.startsWith("frame ")) {
				frames.add(line.substring(6, line.indexOf(':')));
			}
		}
		return frames;
	}

	/**
	 * The module received this frame next, in its four copies.
	 */
	void expect(int machine, int d0, int d1, int d2) throws Exception {
		final int count = expected + 4;
		until(() -> frames().size() >= count);
		String frame = frame(machine, d0, d1, d2);
		for (int i = 0; i < 4; i++) {
			assertEquals(frame, frames().get(expected++));
		}
	}

	/**
	 * The module received these commands to machine next, each in its four copies, the copies of
	 * commands sent at once in any order.
	 */
	void expectAll(int machine, int[]... commands) throws Exception {
		final int count = expected + 4 * commands.length;
		until(() -> frames().size() >= count);
		List<String> sent = new ArrayList<String>();
		for (int[] d : commands) {
			sent.addAll(Collections.nCopies(4, frame(machine, d[0], d[1], d[2])));
		}
		List<String> received = new ArrayList<String>(frames().subList(expected, count));
		Collections.sort(sent);
		Collections.sort(received);
		assertEquals(sent, received);
		expected = count;
	}

	/** Nothing more came to the module in 300 ms. */
	void expectNothing() throws Exception {
		Thread.sleep(300);
		assertEquals(expected, frames().size());
	}

	@Override
	public void close() throws Exception {
		module.close();
	}
}

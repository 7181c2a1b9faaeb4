package com.lorralix.easylight.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.Start;
import com.lorralix.easylight.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(FreshProcessRunner.class)
public class HeartbeatTest {

	@Test
	public void everyTwoMinutesEachFoundDeviceGetsAZeroByteOnUdp8899() throws Exception {
		// Both sockets are open before the app starts, so both the scan and the heartbeat reach
		// them; try-with-resources closes both.
		try (LoopbackModule module = new LoopbackModule();
				DatagramSocket heartbeat = new DatagramSocket(new InetSocketAddress("127.0.0.1", 8899))) {
			Start.host("127.0.0.1");
			long started = System.currentTimeMillis();
			Robolectric.buildActivity(MainActivity.class).setup();
			// The heartbeat's thread starts within setup, which may take seconds on a busy machine.
			long ready = System.currentTimeMillis();
			Start.waitForScan();
			module.answering = false;

			// The 130 s timeout covers the 120 s interval with a margin; receive throws if no
			// packet arrives in that time.
			heartbeat.setSoTimeout(130000);
			DatagramPacket packet = new DatagramPacket(new byte[16], 16);
			heartbeat.receive(packet);
			long seconds = (System.currentTimeMillis() - started) / 1000;
			long sinceReady = (System.currentTimeMillis() - ready) / 1000;
			// The packet must come at least 120 s after started and less than 125 s after setup
			// returned. For example, a 4 s setup and a packet at 123 s give 123 ≥ 120 and 119 <
			// 125.
			assertTrue(seconds + " s, " + sinceReady + " s after setup", seconds >= 120 && sinceReady < 125);
			// Only getLength bytes of the 16-byte buffer are compared, so the packet must be
			// exactly one zero byte.
			assertArrayEquals(new byte[] { 0 }, Arrays.copyOf(packet.getData(), packet.getLength()));
		}
	}
}

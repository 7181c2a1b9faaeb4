package com.lorralix.easylight.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.Start;
import com.lorralix.easylight.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(FreshProcessRunner.class)
public class ScanTest {

	@Test
	public void startupScanFindsTheModuleConnectsAndSendsItFrames() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Start.host("127.0.0.1");
			Robolectric.buildActivity(MainActivity.class).setup();
			Start.waitForScan();
			module.answering = false;

			// The device list holds exactly the module's reply, and the scan-fail prompt stays
			// hidden.
			assertEquals(Arrays.asList(LoopbackModule.REPLY), UdpClient.selected_device_list);
			assertFalse(MainActivity.prompt_text.isShown());
			assertTrue(module.connections.tryAcquire(5, TimeUnit.SECONDS));

			// The power button's frame must arrive over the TCP connection acquired above.
			MainActivity.on_offImageButton.performClick();
			module.expect(LoopbackModule.frame(0, 0x02, 0x12, 0xA9));
		}
	}

	@Test
	public void noModuleAnsweringShowsScanFailAndYesOpensWifiSettings() throws Exception {
		// No LoopbackModule is open here, so nothing answers the scan.
		Start.host("127.0.0.1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.waitForScan();

		assertTrue(UdpClient.device_list.isEmpty());
		assertTrue(MainActivity.prompt_text.isShown());
		MainActivity.prompt_yes.performClick();
		assertFalse(MainActivity.prompt_text.isShown());
		// Robolectric records the Wi-Fi settings activity started by Yes instead of opening it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, intent.getAction());
	}

	@Test
	public void aNetworkOf10_0_0IsScanned() throws Exception {
		Start.host("10.0.0.5");
		Robolectric.buildActivity(MainActivity.class).setup();
		Start.waitForScan();
		assertEquals("10.0.0.255", UdpClient.network_address);
	}

	@Test
	public void noNetworkAddressShowsScanFailWithoutScanningAndNoHidesIt() throws Exception {
		Start.host("0.0.0.0");
		Robolectric.buildActivity(MainActivity.class).setup();
		Start.waitForScan();

		// The progress bar is hidden, which shows that no scan ran for 0.0.0.0.
		assertFalse(MainActivity.progressBar.isShown());
		assertTrue(MainActivity.prompt_text.isShown());
		MainActivity.prompt_no.performClick();
		assertFalse(MainActivity.prompt_text.isShown());
	}
}

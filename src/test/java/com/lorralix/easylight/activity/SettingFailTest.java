package com.lorralix.easylight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.Start;
import com.lorralix.easylighting_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The settings jobs where no module answers: with no network address, or none on the network.
 */
@RunWith(FreshProcessRunner.class)
public class SettingFailTest {

	/**
	 * Starts the app at ip, where the startup scan finds nothing, dismisses its prompt and opens
	 * the settings.
	 */
	static SettingFragment openSettingsAlone(String ip) throws Exception {
		Start.host(ip);
		Robolectric.buildActivity(MainActivity.class).setup();
		Start.waitForScan();
		MainActivity.prompt_no.performClick();
		return SettingTest.openSettings();
	}

	static void assertPrompt(int text, long ms) throws Exception {
		assertTrue(Start.idleUntil(() -> MainActivity.prompt_text.isShown(), ms));
		assertEquals(MainActivity.res.getString(text), MainActivity.prompt_text.getText().toString());
	}

	@Test
	public void networkListWithoutANetworkAddressShowsScanFail() throws Exception {
		openSettingsAlone("0.0.0.0").setting_wifi.performClick();
		assertPrompt(R.string.scan_fail, 25000);
	}

	@Test
	public void networkListWithNoModuleAnsweringShowsScanFail() throws Exception {
		openSettingsAlone("127.0.0.1").setting_wifi.performClick();
		assertPrompt(R.string.scan_fail, 25000);
	}

	@Test
	public void restoreWithNoModuleAnsweringShowsRestoreFail() throws Exception {
		openSettingsAlone("127.0.0.1").setting_restore.performClick();
		MainActivity.prompt_yes.performClick();
		assertPrompt(R.string.restore_fail, 25000);
	}
}

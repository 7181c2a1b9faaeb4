/*
 * Tests the settings jobs that speak AT commands to a NamespaceModule reached at
 * NamespaceModule.HOST, with HostClock as a clock shadow. openSettings starts the app at that
 * address. listNetworks and changeSsid drive the network list and the module's own-network form.
 * Each test compares the module's log, where every exchange reads "command -> 'reply'", to an
 * expected list. The from helper cuts the log at the first command of interest, so the commands
 * sent before it by the startup scan don't matter. NETWORKS gives the module one secured network
 * and one open one.
 */
package com.lorralix.easylight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.HostClock;
import com.lorralix.easylight.NamespaceModule;
import com.lorralix.easylight.Start;
import com.lorralix.easylighting_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The settings jobs that talk AT commands, against the module stand-in on a network of its own.
 */
@RunWith(FreshProcessRunner.class)
@Config(shadows = HostClock.class)
public class SettingWifiTest {

	/**
	 * Each --network value reads name,security,third field. Home is WPA2PSK/AES and Guest is NONE,
	 * which the list shows as locked and not locked.
	 */
	static final String[] NETWORKS = { "--network", "Home,WPA2PSK/AES,76", "--network", "Guest,NONE,52" };

	/**
	 * Starts the app at the Wi-Fi address ip and opens the settings screen.
	 */
	static SettingFragment openSettings(String ip) throws Exception {
		Start.host(ip);
		Robolectric.buildActivity(MainActivity.class).setup();
		Start.waitForScan();
		return SettingTest.openSettings();
	}

	/**
	 * Opens the list of the module's networks and returns its rows.
	 */
	static View[] listNetworks(SettingFragment setting) throws Exception {
		setting.setting_wifi.performClick();
		// Opening the list waits for the module's network scan, so up to 10 s is allowed before
		// the layout shows.
		assertTrue(Start.idleUntil(() -> setting.setting_wifi_layout.isShown(), 10000));
		ListView list = setting.setting_wifi_listview;
		// Rows are taken straight from the adapter, one new view per position, so a test can click
		// a row's own button.
		View[] rows = new View[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = list.getAdapter().getView(i, null, list);
		}
		return rows;
	}

	/**
	 * Asks the module, from the settings screen, to take this password and name for its own network.
	 */
	static SettingFragment changeSsid(String password, String name) throws Exception {
		SettingFragment setting = openSettings(NamespaceModule.HOST);
		setting.setting_ssid.performClick();
		assertTrue(setting.setting_ssid_ssid.isShown());
		setting.setting_ssid_password.setText(password);
		setting.setting_ssid_ssid.setText(name);
		setting.setting_ssid_ok.performClick();
		// The result text shows on success and on failure alike. The callers check which string it
		// holds.
		assertTrue(Start.idleUntil(() -> setting.setting_ssid_result.isShown(), 10000));
		return setting;
	}

	/**
	 * The commands from the first one that starts with first.
	 */
	static List<String> from(String first, List<String> commands) {
		// Returns a view of the list from the first command with that prefix. With no match it
		// returns the whole list, so an equality check then fails on the extra entries.
		for (int i = 0; i < commands.size(); i++) {
			if (commands.get(i).startsWith(first)) {
				return commands.subList(i, commands.size());
			}
		}
		return commands;
	}

	static String text(int id) {
		return MainActivity.res.getString(id);
	}

	@Test
	public void listsNetworksWithLocksAndJoinsAnOpenOneWithoutPassword() throws Exception {
		try (NamespaceModule module = new NamespaceModule(NETWORKS)) {
			SettingFragment setting = openSettings(NamespaceModule.HOST);
			View[] rows = listNetworks(setting);

			assertEquals(2, rows.length);
			// A row's button text is the 1-based position, three spaces and the name, then a new
			// line, five spaces and the security.
			assertEquals("1   Home\n     WPA2PSK/AES", ((Button) rows[0].findViewById(R.id.setting_wifi_item_btn)).getText().toString());
			assertEquals(View.VISIBLE, rows[0].findViewById(R.id.setting_wifi_item_lock).getVisibility());
			assertEquals("2   Guest\n     NONE", ((Button) rows[1].findViewById(R.id.setting_wifi_item_btn)).getText().toString());
			assertEquals(View.INVISIBLE, rows[1].findViewById(R.id.setting_wifi_item_lock).getVisibility());

			rows[1].findViewById(R.id.setting_wifi_item_btn).performClick();
			// An open network skips the password dialog and joins at once.
			assertFalse(setting.passwd_text.isShown());
			assertTrue(Start.idleUntil(() -> MainActivity.prompt_text.isShown(), 10000));
			assertEquals(text(R.string.wifi_connect_success), MainActivity.prompt_text.getText().toString());
			// Joining an open network sends the name, then an OPEN,NONE key with an empty
			// password, STA mode and the LAN address, then AT+Z three times. Every exchange is
			// answered +ok.
			assertEquals(Arrays.asList("AT+WSSSID=Guest -> '+ok'", "AT+WSKEY=OPEN,NONE, -> '+ok'",
					"AT+WMODE=STA -> '+ok'", "AT+LANN=10.10.10.254,255.255.255.0 -> '+ok'", "AT+Z -> '+ok'",
					"AT+Z -> '+ok'", "AT+Z -> '+ok'"), from("AT+WSSSID", module.commands()));
			assertFalse(setting.setting_wifi_layout.isShown());
			assertTrue(setting.setting_wifi.isShown());
		}
	}

	@Test
	public void securedNetworkTakesPasswordAndAKeyTheModuleRejectsFails() throws Exception {
		try (NamespaceModule module = new NamespaceModule(NETWORKS)) {
			SettingFragment setting = openSettings(NamespaceModule.HOST);
			View[] rows = listNetworks(setting);

			// Home is secured, so the row asks for a password first.
			rows[0].findViewById(R.id.setting_wifi_item_btn).performClick();
			assertTrue(setting.passwd_text.isShown());
			setting.passwd_text.setText("abc");
			setting.passwd_yes.performClick();
			assertTrue(Start.idleUntil(() -> MainActivity.prompt_text.isShown(), 10000));

			assertEquals(text(R.string.wifi_connect_fail), MainActivity.prompt_text.getText().toString());
			// Every attempt at the key abc gets +ERR=-4. The app sends AT+WSKEY three times in all
			// and stops there, with no AT+WMODE after it, and shows wifi_connect_fail.
			assertEquals(Arrays.asList("AT+WSSSID=Home -> '+ok'", "AT+WSKEY=WPA2PSK,AES,abc -> '+ERR=-4'",
					"AT+WSKEY=WPA2PSK,AES,abc -> '+ERR=-4'", "AT+WSKEY=WPA2PSK,AES,abc -> '+ERR=-4'"),
					from("AT+WSSSID", module.commands()));
			// After a failed join the list stays open, so another network can be tried.
			assertTrue(setting.setting_wifi_layout.isShown());
			// cancel closes the list and ends the module's command mode
			setting.setting_wifi_cancel.performClick();
			assertFalse(setting.setting_wifi_layout.isShown());
			assertTrue(setting.setting_wifi.isShown());
			// AT+Q may be logged after the click returns, so the test waits up to 2 s for it.
			assertTrue(Start.idleUntil(() -> from("AT+WSSSID", module.commands()).contains("AT+Q -> '+ok'"), 2000));
		}
	}

	@Test
	public void changesTheModulesOwnNetworkNameAndPassword() throws Exception {
		try (NamespaceModule module = new NamespaceModule()) {
			SettingFragment setting = changeSsid("lights123", "MyLights");

			assertEquals(text(R.string.ssid_change_success), setting.setting_ssid_result.getText().toString());
			// The module's own network takes AT+WAKEY with WPA2PSK,AES and the password, then
			// AT+WAP with 11BGN, the name and auto, then three AT+Z.
			assertEquals(Arrays.asList("AT+WAKEY=WPA2PSK,AES,lights123 -> '+ok'",
					"AT+WAP=11BGN,MyLights,auto -> '+ok'", "AT+Z -> '+ok'", "AT+Z -> '+ok'", "AT+Z -> '+ok'"),
					from("AT+WAKEY", module.commands()));
			// The module's state line shows that the WAP name went from LIGHT-MODULE to MyLights.
			assertTrue(module.lines().contains("state WAP: '11BGN,LIGHT-MODULE,auto' -> '11BGN,MyLights,auto'"));

			// ok again brings the form back, cancel the six buttons
			setting.setting_ssid_ok.performClick();
			assertTrue(setting.setting_ssid_ssid.isShown());
			setting.setting_ssid_cancel.performClick();
			assertFalse(setting.setting_ssid_layout.isShown());
			assertTrue(setting.setting_ssid.isShown());
		}
	}

	@Test
	public void aNetworkPasswordTheModuleRejectsShowsSsidChangeFail() throws Exception {
		try (NamespaceModule module = new NamespaceModule()) {
			SettingFragment setting = changeSsid("123", "MyLights");

			assertEquals(text(R.string.ssid_change_fail), setting.setting_ssid_result.getText().toString());
			// The password 123 gets +ERR=-4 on all three tries. No AT+WAP follows, so the name is
			// never sent.
			assertEquals(Arrays.asList("AT+WAKEY=WPA2PSK,AES,123 -> '+ERR=-4'", "AT+WAKEY=WPA2PSK,AES,123 -> '+ERR=-4'",
					"AT+WAKEY=WPA2PSK,AES,123 -> '+ERR=-4'"), from("AT+WAKEY", module.commands()));
		}
	}

	@Test
	public void restoresFactorySettingsAfterThePrompt() throws Exception {
		try (NamespaceModule module = new NamespaceModule()) {
			SettingFragment setting = openSettings(NamespaceModule.HOST);
			setting.setting_restore.performClick();
			// Restore asks first. Nothing is sent until prompt_yes is tapped.
			assertEquals(text(R.string.restore), MainActivity.prompt_text.getText().toString());
			MainActivity.prompt_yes.performClick();
			assertTrue(Start.idleUntil(() -> MainActivity.prompt_text.isShown(), 10000));

			assertEquals(text(R.string.restore_success), MainActivity.prompt_text.getText().toString());
			// The module answers AT+RELD with +ok=rebooting..., and the app counts that reply as
			// success.
			assertEquals(Arrays.asList("AT+RELD -> '+ok=rebooting...'"), from("AT+RELD", module.commands()));
			// a tap on the prompt hides it and scans again
			MainActivity.prompt_text.performClick();
			assertFalse(MainActivity.prompt_text.isShown());
			assertTrue(MainActivity.progressBar.isShown());
			Start.waitForScan();
			// After the rescan the prompt stays hidden, so the restore prompt does not come back.
			assertFalse(MainActivity.prompt_text.isShown());
		}
	}
}

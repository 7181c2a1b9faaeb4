/*
 * Tests the settings screen's jobs against a LoopbackModule at 127.0.0.1. Each test starts
 * MainActivity, waits for the startup scan and opens the settings through openSettings, then taps
 * the fragment's buttons. It checks the frames the module receives with expect or next, and the
 * values kept in the "MainActivity" shared preferences. The preferences helper opens the same file
 * the app writes. That lets a test seed a device name before the start and read back what a stop
 * has saved.
 */
package com.lorralix.easylight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.Start;
import com.lorralix.easylighting_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/**
 * The settings jobs that send frames or keep names, against the loopback module.
 */
@RunWith(FreshProcessRunner.class)
public class SettingTest {

	/**
	 * Mode 0 is MODE_PRIVATE. The file name "MainActivity" must match the one the app uses, or
	 * seeded names and saved rooms would not be seen.
	 */
	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0);
	}

	/**
	 * The idleUntil result is not asserted here, so a settings screen that never opens shows up as
	 * a failure later, on the returned fragment. The fragment comes from MainActivity's static
	 * field, not from the click.
	 */
	static SettingFragment openSettings() throws Exception {
		MainActivity.settingImageButton.performClick();
		Start.idleUntil(() -> MainActivity.settingFragment.setting_wifi.isShown(), 2000);
		return MainActivity.settingFragment;
	}

	@Test
	public void reconnectScansAgainConnectsAndClosesTheSettings() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Start.host("127.0.0.1");
			Robolectric.buildActivity(MainActivity.class).setup();
			Start.waitForScan();
			// Each accepted connection gives one permit. This permit is from the startup scan.
			assertTrue(module.connections.tryAcquire(5, TimeUnit.SECONDS));
			SettingFragment setting = openSettings();

			setting.setting_control.performClick();
			// Reconnect starts a new scan at once, shown by the progress bar.
			assertTrue(MainActivity.progressBar.isShown());
			Start.waitForScan();
			module.answering = false;
			// A second permit proves the rescan from the settings reached the module again.
			assertTrue(module.connections.tryAcquire(5, TimeUnit.SECONDS));
			assertFalse(MainActivity.rl_fragment.isShown());
			assertTrue(MainActivity.settingStatus);
			// The all-off frame 02 12 A9 arriving proves the new connection carries commands.
			MainActivity.on_offImageButton.performClick();
			module.expect(LoopbackModule.frame(0, 0x02, 0x12, 0xA9));
		}
	}

	@Test
	public void roomEditorRenamesAndRetypesRoomsAndKeepsThem() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
			Start.host("127.0.0.1");
			controller.setup();
			Start.waitForScan();
			SettingFragment setting = openSettings();

			setting.setting_room.performClick();
			assertTrue(setting.setting_room_layout.isShown());
			// Room index 0 starts named Bedroom, with its text read-only until edit is tapped.
			assertEquals("Bedroom", SettingFragment.setting_room_room_text[0].getText().toString());
			assertFalse(SettingFragment.setting_room_room_text[0].isEnabled());
			setting.setting_room_edit.performClick();
			assertTrue(SettingFragment.room_cdw_choose_icon[0].isShown());
			SettingFragment.setting_room_room_text[0].setText("Hall");
			// Tapping the cdw icon ticks that type off for room 0, which the room screen then
			// hides.
			SettingFragment.room_cdw_choose_icon[0].performClick();
			setting.setting_room_save.performClick();
			// The condition is already true and the limit is 0 ms, so the call is made only to let
			// queued work run before the checks.
			Start.idleUntil(() -> true, 0);

			assertFalse(SettingFragment.setting_room_room_text[0].isEnabled());
			assertEquals("Hall", RoomFragment.room_text[0].getText().toString());
			// the room screen shows the bedroom's types: rgb and dim, no cdw
			assertEquals(View.VISIBLE, RoomFragment.room_rgb_choose_icon[0].getVisibility());
			assertEquals(View.GONE, RoomFragment.room_cdw_choose_icon[0].getVisibility());
			assertEquals(View.VISIBLE, RoomFragment.room_dim_choose_icon[0].getVisibility());
			setting.setting_room_back.performClick();
			assertFalse(setting.setting_room_layout.isShown());
			assertTrue(setting.setting_room.isShown());

			// what the next start reads
			controller.pause().stop();
			// The name is written on stop, so the test waits up to 2 s for it. The key key_room1
			// holds room index 0, so keys number rooms from 1.
			assertTrue(Start.idleUntil(() -> "Hall".equals(preferences().getString("key_room1_text", null)), 2000));
			// The default 1 makes a missing key fail the check. A 0 means the cdw type was saved
			// as off.
			assertEquals(0, preferences().getInt("key_room1_cdw_choose_status", 1));
		}
	}

	/**
	 * Learn sends 09 37 01, then each room image tapped within the window sends one frame. That
	 * frame's first byte has the bit for the room index set. Image 1 gives 1 << 1 = 0x02 and image
	 * 7 gives 1 << 7 = 0x80. After five seconds, a tap on image 2 sends nothing, so next returns
	 * null.
	 */
	@Test
	public void learnSendsItsFrameThenOneFrameForEachRoomTappedWithinFiveSeconds() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.start(module);
			SettingFragment setting = openSettings();
			setting.setting_room.performClick();

			setting.setting_room_learn.performClick();
			module.expect(LoopbackModule.frame(0, 0x09, 0x37, 0x01));
			SettingFragment.setting_room_room_img[1].performClick();
			module.expect(LoopbackModule.frame(0x02, 0x01, 0x01, 0x01));
			SettingFragment.setting_room_room_img[7].performClick();
			module.expect(LoopbackModule.frame(0x80, 0x01, 0x01, 0x01));

			Thread.sleep(5000);
			SettingFragment.setting_room_room_img[2].performClick();
			assertNull(module.next());
		}
	}

	@Test
	public void onlyTickedDevicesGetFramesAndTheirNamesAreKeptByMac() throws Exception {
		// The device name is seeded under key_ plus the module's MAC before the start, so the
		// select list must read it back.
		preferences().edit().putString("key_" + LoopbackModule.MAC, "Porch").commit();
		try (LoopbackModule module = new LoopbackModule()) {
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
			Start.host("127.0.0.1");
			controller.setup();
			Start.waitForScan();
			module.answering = false;
			assertTrue(module.connections.tryAcquire(5, TimeUnit.SECONDS));
			SettingFragment setting = openSettings();

			setting.setting_select.performClick();
			ListView list = setting.setting_select_listview;
			// Only one row, since the loopback module is the only one found.
			assertEquals(1, list.getAdapter().getCount());
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("IP:127.0.0.1", ((TextView) row.findViewById(R.id.setting_select_item_ip)).getText().toString());
			EditText name = (EditText) row.findViewById(R.id.setting_select_item_name);
			assertEquals("Porch", name.getText().toString());

			// cancel forgets the untick
			row.findViewById(R.id.setting_select_item_choose).performClick();
			setting.setting_select_cancel.performClick();
			assertFalse(setting.setting_select_layout.isShown());
			setting.setting_select.performClick();
			row = list.getAdapter().getView(0, null, list);
			// The tick is visible again, so cancel dropped the untick.
			assertEquals(View.VISIBLE, row.findViewById(R.id.setting_select_item_choose).getVisibility());

			row.findViewById(R.id.setting_select_item_choose).performClick();
			setting.setting_select_ok.performClick();
			assertFalse(setting.setting_select_layout.isShown());
			MainActivity.on_offImageButton.performClick();
			MainActivity.on_offImageButton.performClick();
			// With the only device unticked and confirmed, two on/off taps reach no module, and
			// the queue stays empty.
			assertNull(module.next());

			openSettings().setting_select.performClick();
			row = list.getAdapter().getView(0, null, list);
			// Tapping the tick background ticks the device again before its name is edited.
			row.findViewById(R.id.setting_select_item_choose_bg).performClick();
			row.findViewById(R.id.setting_select_item_edit).performClick();
			name = (EditText) row.findViewById(R.id.setting_select_item_name);
			assertTrue(name.isEnabled());
			name.setText("Lamp");
			row.findViewById(R.id.setting_select_item_save).performClick();
			setting.setting_select_ok.performClick();
			// Confirming with the device ticked opens a new connection, which then carries the
			// all-off frame.
			assertTrue(module.connections.tryAcquire(5, TimeUnit.SECONDS));
			MainActivity.on_offImageButton.performClick();
			module.expect(LoopbackModule.frame(0, 0x02, 0x12, 0xA9));

			controller.pause().stop();
			// On stop the new name replaces Porch under the same MAC key.
			assertTrue(Start.idleUntil(() -> "Lamp".equals(preferences().getString("key_" + LoopbackModule.MAC, null)), 2000));
		}
	}
}

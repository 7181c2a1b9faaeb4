/*
 * Tests the older MainActivity, which holds its pages as embedded activities set up by
 * Start.hostActivityGroup. It checks the top buttons and the content board after start, the scan
 * through the Older fixture or a LoopbackModule, and the no-module dialog with its Wi-Fi and
 * cancel buttons. It also checks that the settings button toggles between the settings page and
 * the content board, and that rooms saved on stop appear at the next start. Tests that need no
 * module use host 0.0.0.0.
 */
package com.lorralix.easylighting_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.Start;
import com.lorralix.easylight.activity.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The older version's MainActivity: its start, the settings panel, stop and restart.
 */
@RunWith(FreshProcessRunner.class)
public class MainActivityTest {

	@Test
	public void opensWithTopButtonsAndTheContentBoard() throws Exception {
		Start.host("0.0.0.0");
		// Sets up the activity group before the activity is built, so the local activity manager
		// can host ContentActivity.
		Start.hostActivityGroup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		for (int id : new int[] { R.id.roomImageButton, R.id.settingImageButton, R.id.saveImageButton,
				R.id.on_offImageButton }) {
			assertTrue(main.findViewById(id).isShown());
		}
		// The embedded content board is registered under the id "MainActivity".
		ContentActivity content = (ContentActivity) main.getLocalActivityManager().getActivity("MainActivity");
		for (int id : new int[] { R.id.rgbImageButton, R.id.sswImageButton, R.id.cdwImageButton,
				R.id.brightnessImageButton }) {
			assertTrue(content.findViewById(id).isShown());
		}
	}

	@Test
	public void splashThenTheScanFindsTheModuleAndConnects() throws Exception {
		try (Older older = new Older()) {
			assertFalse(older.main.findViewById(R.id.startup).isShown());
			assertFalse(MainActivity.progressBar.isShown());
			// The scan line must already be logged (a 0 ms wait); the TCP line may follow within
			// 2000 ms.
			assertTrue(older.module.await("'HF-A11ASSISTHREAD' -> '10.233.78.2,", 0));
			// the stand-in prints its side of the connection just after the app has it
			assertTrue(older.module.await("tcp 8899: 10.233.78.1", 2000));
		}
	}

	@Test
	public void anAddressWithZerosInItStillScansAndConnects() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			// on this machine's loopback, as a 10.0.0.x address would be on a phone's network
			Start.host("127.10.0.0");
			Start.hostActivityGroup();
			Robolectric.buildActivity(MainActivity.class).setup();
			// One second of looper time runs the scan steps scheduled on the main looper.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// the scan keeps every answer until a second without one
			Thread.sleep(500);
			module.answering = false;
			// Older.until keeps polling until the module has taken a connection.
			assertTrue(Older.until(() -> module.connections.availablePermits() > 0));
		}
	}

	@Test
	public void withoutModuleTheDialogOpensWifiSettingsRescansOnReturnAndCancels() throws Exception {
		Start.host("0.0.0.0");
		Start.hostActivityGroup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After one second of looper time, the scan has ended with no device, so the dialog is
		// showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Wifi device is not found, connect the correct network", shadowOf(dialog).getMessage());

		Pages.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent wifi = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.getAction());
		// Returning from Wi-Fi settings, even as cancelled, starts a new scan: the progress bar
		// shows, and after idling the dialog is back.
		shadowOf(main).receiveResult(wifi, Activity.RESULT_CANCELED, null);
		assertTrue(MainActivity.progressBar.isShown());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());

		Pages.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		// Negative closes the dialog and also hides the progress bar.
		assertFalse(dialog.isShowing());
		assertFalse(MainActivity.progressBar.isShown());
	}

	@Test
	public void settingButtonShowsTheSettingsAndAgainTheContent() throws Exception {
		Start.host("0.0.0.0");
		Start.hostActivityGroup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View setting = main.findViewById(R.id.settingImageButton);

		Pages.click(setting);
		Activity settings = main.getLocalActivityManager().getActivity("SettingActivity");
		for (int id : new int[] { R.id.setting_wifi, R.id.setting_control, R.id.setting_room, R.id.setting_restore }) {
			assertTrue(settings.findViewById(id).isShown());
		}
		// A second click on the setting button hides the settings page and shows the content board
		// again.
		Pages.click(setting);
		assertFalse(settings.findViewById(R.id.setting_control).isShown());
		assertTrue(main.getLocalActivityManager().getActivity("MainActivity").findViewById(R.id.rgbImageButton).isShown());
	}

	@Test
	public void stopKeepsTheRoomsThatTheNextStartShows() throws Exception {
		Start.host("0.0.0.0");
		Start.hostActivityGroup();
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = first.get();
		ContextApp app = (ContextApp) main.getApplication();
		Pages.click(main.findViewById(R.id.roomImageButton));
		// Choosing Kitchen and then setting text and status for room index 2 gives the stop
		// something to save; Kitchen is room 2, as the Kitchen_text check below shows.
		Pages.click(main.findViewById(R.id.Kitchen_img));
		app.setRoomText("Hall", 2);
		app.setStatus(0x08, 2);
		first.pause().stop();
		final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0);
		// Waits until room_statusKey2 is saved as 2, then checks the text and status saved for the
		// same room.
		assertTrue(Older.until(() -> preferences.getInt("room_statusKey2", 0) == 2));
		assertEquals("Hall", preferences.getString("roomTextKey2", null));
		assertEquals(0x08, preferences.getInt("statusKey2", 0));

		// a new process: the rooms as the application starts with them
		ContextApp.room_status[2] = 1;
		app.setRoomText("Kitchen", 2);
		// Overwrites room 2's values in memory with values that differ from the saved ones, so the
		// new start must read the preferences to show "Hall".
		app.setStatus(15, 2);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		Pages.click(again.findViewById(R.id.roomImageButton));
		// The new start shows the saved "Hall" on Kitchen and its choose view, with the choose
		// icon left invisible.
		assertEquals("Hall", ((TextView) again.findViewById(R.id.Kitchen_text)).getText().toString());
		assertTrue(again.findViewById(R.id.Kitchen_choose).isShown());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.kitchen_choose_icon)
				.findViewById(R.id.set_room_sansewen_choose_icon).getVisibility());
	}
}

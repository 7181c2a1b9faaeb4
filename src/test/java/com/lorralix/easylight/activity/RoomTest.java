/*
 * Checks that choosing rooms sets the chooser buttons and the room text from each room's stored
 * types and name. The on/off button sends a frame whose first byte has one bit for each chosen
 * room, and long clicks switch single rooms off and on. Stored keys count rooms from 1, while
 * room_img, room_choose and room_text index them from 0, so key_room1 is room 0, the bedroom.
 */
package com.lorralix.easylight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(FreshProcessRunner.class)
public class RoomTest {

	/**
	 * Compares each chooser button's visibility, View.VISIBLE or View.GONE, with the expected one.
	 */
	static void assertChooser(int rgb, int wgc, int cdw, int dim) {
		assertEquals(rgb, MainActivity.enter_rgb.getVisibility());
		assertEquals(wgc, MainActivity.enter_wgc.getVisibility());
		assertEquals(cdw, MainActivity.enter_cdw.getVisibility());
		assertEquals(dim, MainActivity.enter_dim.getVisibility());
	}

	@Test
	public void choosingRoomsSetsTheirBitsShowsTheirTypesAndNames() throws Exception {
		// stored by the room editor before: the bedroom has no CDW and no DIM light, the living
		// room a name of its own
		RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit()
				.putInt("key_room1_cdw_choose_status", 0).putInt("key_room1_dim_choose_status", 0)
				.putString("key_room2_text", "Lounge").commit();
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.start(module);
			// the pager holds its pages
			MainActivity.enter_rgb.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The room button opens the room panel; pressed again, it closes the panel and shows
			// the chooser, as checked further down.
			MainActivity.roomImageButton.performClick();

			for (int i = 1; i < 8; i++) {
				RoomFragment.room_img[i].performClick();
				assertEquals(View.VISIBLE, RoomFragment.room_choose[i].getVisibility());
			}
			assertEquals("Lounge, Kitchen, Bathroom, Washroom, Garden, Corridor, Stairway",
					MainActivity.choose_room_text.getText().toString());
			// Rooms 1 to 7 together offer all four types, so every chooser button is shown.
			assertChooser(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
			// a room of other types does not join them
			RoomFragment.room_img[0].performClick();
			assertEquals(View.GONE, RoomFragment.room_choose[0].getVisibility());
			MainActivity.on_offImageButton.performClick();
			// Rooms 1 to 7 give bits 1 to 7, which is 0xFE, and the second press sends 0xAB
			// instead of 0xA9.
			module.expect(LoopbackModule.frame(0xFE, 0x02, 0x12, 0xA9));
			MainActivity.on_offImageButton.performClick();
			module.expect(LoopbackModule.frame(0xFE, 0x02, 0x12, 0xAB));

			// unchoosing the last room puts the default pager back
			MainActivity.roomImageButton.performClick();
			for (int i = 1; i < 8; i++) {
				RoomFragment.room_img[i].performClick();
				assertEquals(View.GONE, RoomFragment.room_choose[i].getVisibility());
			}
			assertEquals("Choose a room", MainActivity.choose_room_text.getText().toString());
			// With no room chosen, the pager again holds its six default pages.
			assertEquals(6, MainActivity.dynamicViewPager.getAdapter().getCount());
			MainActivity.roomImageButton.performClick();
			assertTrue(MainActivity.enter_rgb.isShown());
			MainActivity.roomImageButton.performClick();

			RoomFragment.room_img[0].performClick();
			assertEquals("Bedroom", MainActivity.choose_room_text.getText().toString());
			// The bedroom alone hides CDW and DIM, as its stored keys say.
			assertChooser(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
			MainActivity.on_offImageButton.performClick();
			// Only the bedroom's bit 0 is set, giving 0x01.
			module.expect(LoopbackModule.frame(0x01, 0x02, 0x12, 0xA9));
		}
	}

	@Test
	public void longClickTurnsARoomOffAndOnByItsOwnBit() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.start(module);
			MainActivity.roomImageButton.performClick();

			for (int i = 0; i < 8; i++) {
				RoomFragment.room_img[i].performLongClick();
				// Room i is bit 1 << i. The first long click turns the room off with 0x92 + 3 * i,
				// and the second turns it on with 0x93 + 3 * i, so i = 2 sends 0x04 with 0x98,
				// then 0x99.
				module.expect(LoopbackModule.frame(1 << i, 0x02, 0x0A, 0x92 + 3 * i));
				assertEquals(Color.RED, RoomFragment.room_text[i].getCurrentTextColor());
				assertEquals(View.VISIBLE, RoomFragment.room_choose[i].getVisibility());
				RoomFragment.room_img[i].performLongClick();
				module.expect(LoopbackModule.frame(1 << i, 0x02, 0x0A, 0x93 + 3 * i));
				assertEquals(Color.WHITE, RoomFragment.room_text[i].getCurrentTextColor());
				assertEquals(View.GONE, RoomFragment.room_choose[i].getVisibility());
			}

			// a chosen room turned off leaves the choice, and a tap does not choose it while off
			RoomFragment.room_img[0].performClick();
			RoomFragment.room_img[0].performLongClick();
			module.expect(LoopbackModule.frame(0x01, 0x02, 0x0A, 0x92));
			RoomFragment.room_img[0].performClick();
			assertEquals(Color.RED, RoomFragment.room_text[0].getCurrentTextColor());
			MainActivity.on_offImageButton.performClick();
			// The first byte is 0x00, so no room is left chosen.
			module.expect(LoopbackModule.frame(0x00, 0x02, 0x12, 0xA9));
		}
	}
}

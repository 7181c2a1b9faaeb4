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

	static void assertChooser(int rgb, int wgc, int cdw, int dim) {
		assertEquals(rgb, MainActivity.enter_rgb.getVisibility());
		assertEquals(wgc, MainActivity.enter_wgc.getVisibility());
		assertEquals(cdw, MainActivity.enter_cdw.getVisibility());
		assertEquals(dim, MainActivity.enter_dim.getVisibility());
	}

	@Test
	public void choosingRoomsSetsTheirBitsShowsTheirTypesAndNames() throws Exception {
		// the bedroom was given no CDW and no DIM light in the room editor before
		RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit()
				.putInt("key_room1_cdw_choose_status", 0).putInt("key_room1_dim_choose_status", 0).commit();
		try (LoopbackModule module = new LoopbackModule()) {
			TopBarTest.connected(module);
			// the pager holds its pages
			MainActivity.enter_rgb.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			MainActivity.roomImageButton.performClick();

			RoomFragment.room_img[1].performClick();
			RoomFragment.room_img[2].performClick();
			assertEquals(View.VISIBLE, RoomFragment.room_choose[1].getVisibility());
			assertEquals(View.VISIBLE, RoomFragment.room_choose[2].getVisibility());
			assertEquals("Living room, Kitchen", MainActivity.choose_room_text.getText().toString());
			assertChooser(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
			// a room of other types does not join them
			RoomFragment.room_img[0].performClick();
			assertEquals(View.GONE, RoomFragment.room_choose[0].getVisibility());

			// unchoosing the last room puts the default pager back
			RoomFragment.room_img[2].performClick();
			RoomFragment.room_img[1].performClick();
			assertEquals(View.GONE, RoomFragment.room_choose[1].getVisibility());
			assertEquals("Choose a room", MainActivity.choose_room_text.getText().toString());
			assertEquals(6, MainActivity.dynamicViewPager.getAdapter().getCount());
			MainActivity.roomImageButton.performClick();
			assertTrue(MainActivity.enter_rgb.isShown());
			MainActivity.roomImageButton.performClick();

			RoomFragment.room_img[0].performClick();
			assertEquals("Bedroom", MainActivity.choose_room_text.getText().toString());
			assertChooser(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);

			MainActivity.on_offImageButton.performClick();
			TopBarTest.assertFrames(module, LoopbackModule.frame(0x01, 0x02, 0x12, 0xA9));
		}
	}

	@Test
	public void longClickTurnsARoomOffAndOnByItsOwnBit() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			TopBarTest.connected(module);
			MainActivity.roomImageButton.performClick();
			RoomFragment.room_img[0].performClick();

			RoomFragment.room_img[3].performLongClick();
			TopBarTest.assertFrames(module, LoopbackModule.frame(0x08, 0x02, 0x0A, 0x9B));
			assertEquals(Color.RED, RoomFragment.room_text[3].getCurrentTextColor());
			assertEquals(View.VISIBLE, RoomFragment.room_choose[3].getVisibility());
			RoomFragment.room_img[3].performLongClick();
			TopBarTest.assertFrames(module, LoopbackModule.frame(0x08, 0x02, 0x0A, 0x9C));
			assertEquals(Color.WHITE, RoomFragment.room_text[3].getCurrentTextColor());
			assertEquals(View.GONE, RoomFragment.room_choose[3].getVisibility());

			// the chosen bedroom turned off leaves the choice, and a tap does not choose it while off
			RoomFragment.room_img[0].performLongClick();
			TopBarTest.assertFrames(module, LoopbackModule.frame(0x01, 0x02, 0x0A, 0x92));
			RoomFragment.room_img[0].performClick();
			assertEquals(Color.RED, RoomFragment.room_text[0].getCurrentTextColor());
			MainActivity.on_offImageButton.performClick();
			TopBarTest.assertFrames(module, LoopbackModule.frame(0x00, 0x02, 0x12, 0xA9));
		}
	}
}

/*
 * Checks the scene bar and the all off / on button through the UI, matching in order the frames
 * sent to machine 0 with Older.expect.
 */
package com.lorralix.easylighting_pro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.activity.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The older version's scenes and all off / on, against the module stand-in.
 */
@RunWith(FreshProcessRunner.class)
public class TopBarTest {

	@Test
	public void sceneClickRecallsAndLongClickStoresIt() throws Exception {
		try (Older older = new Older()) {
			Pages.click(older.main.findViewById(R.id.saveImageButton));
			assertTrue(older.main.findViewById(R.id.S1).isShown());

			// Clicking S1 sends two frames ending 0xB0 and 0x91, and long-clicking S8 sends two
			// others ending 0xB1 and 0xA6.
			Pages.click(older.main.findViewById(R.id.S1));
			older.expect(0, 0x02, 0x14, 0xB0);
			older.expect(0, 0x02, 0x0A, 0x91);
			Older.longClick(older.main.findViewById(R.id.S8));
			older.expect(0, 0x02, 0x14, 0xB1);
			older.expect(0, 0x02, 0x11, 0xA6);

			Pages.click(older.main.findViewById(R.id.saveImageButton));
			assertFalse(older.main.findViewById(R.id.S1).isShown());
		}
	}

	@Test
	public void allOffCoversTheScreenUntilAllOn() throws Exception {
		try (Older older = new Older()) {
			View on_off = older.main.findViewById(R.id.on_offImageButton);
			// All off sends the frame ending 0xA9, shows on_off_img and disables the room button;
			// the next click sends 0xAB and undoes both.
			Pages.click(on_off);
			older.expect(0, 0x02, 0x12, 0xA9);
			assertTrue(older.main.findViewById(R.id.on_off_img).isShown());
			assertFalse(older.main.findViewById(R.id.roomImageButton).isEnabled());

			Pages.click(on_off);
			older.expect(0, 0x02, 0x12, 0xAB);
			assertFalse(older.main.findViewById(R.id.on_off_img).isShown());
			assertTrue(older.main.findViewById(R.id.roomImageButton).isEnabled());
		}
	}
}

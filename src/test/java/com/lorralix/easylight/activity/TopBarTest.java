/*
 * Tests the top bar against a LoopbackModule: the scene buttons under the save button, and the all
 * on/off button. Each check goes through the frames the module receives and through the shown and
 * enabled state of the top views.
 */
package com.lorralix.easylight.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(FreshProcessRunner.class)
public class TopBarTest {

	@Test
	public void scenesAreRecalledByClickAndStoredByLongClick() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			MainActivity activity = Pages.start(module).get();
			MainActivity.saveImageButton.performClick();
			assertTrue(activity.save_layout.isShown());

			for (int n = 0; n < 8; n++) {
				// DATA_SAVE1..8: 02 0A 91, 02 0B 94, ... 02 11 A6
				String scene = LoopbackModule.frame(0, 0x02, 0x0A + n, 0x91 + 3 * n);
				activity.save[n].performClick();
				// A click sends the recall header 02 14 B0, then the scene frame. A long click
				// sends 02 14 B1, then the same scene, so the two differ only in the header's last
				// byte.
				module.expect(LoopbackModule.frame(0, 0x02, 0x14, 0xB0));
				module.expect(scene);
				activity.save[n].performLongClick();
				module.expect(LoopbackModule.frame(0, 0x02, 0x14, 0xB1));
				module.expect(scene);
			}

			MainActivity.saveImageButton.performClick();
			assertFalse(activity.save_layout.isShown());
		}
	}

	@Test
	public void allOffCoversTheScreenAndDisablesTheTopButtonsUntilOn() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			MainActivity activity = Pages.start(module).get();
			MainActivity.roomImageButton.performClick();
			assertTrue(MainActivity.rl_fragment.isShown());

			MainActivity.on_offImageButton.performClick();
			// All off sends 02 12 A9. It covers the screen, hides the room fragment and disables
			// room, setting and save.
			module.expect(LoopbackModule.frame(0, 0x02, 0x12, 0xA9));
			assertTrue(activity.on_off_transparent_img.isShown());
			assertFalse(MainActivity.rl_fragment.isShown());
			assertFalse(MainActivity.roomImageButton.isEnabled());
			assertFalse(MainActivity.settingImageButton.isEnabled());
			assertFalse(MainActivity.saveImageButton.isEnabled());

			MainActivity.on_offImageButton.performClick();
			// All on sends 02 12 AB and undoes both the cover and the disabling.
			module.expect(LoopbackModule.frame(0, 0x02, 0x12, 0xAB));
			assertFalse(activity.on_off_transparent_img.isShown());
			assertTrue(MainActivity.roomImageButton.isEnabled());
			assertTrue(MainActivity.settingImageButton.isEnabled());
			assertTrue(MainActivity.saveImageButton.isEnabled());
		}
	}
}

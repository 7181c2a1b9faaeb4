/*
 * Checks the frames and labels of the RGB page's colour sliders, and the two frame sets that
 * alternate on long clicks of the RGB and white buttons.
 */
package com.lorralix.easylight.activity;

import static com.lorralix.easylight.activity.Pages.click;
import static com.lorralix.easylight.activity.Pages.right;
import static com.lorralix.easylight.activity.Pages.sent;
import static com.lorralix.easylight.activity.Pages.top;
import static org.junit.Assert.assertEquals;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylighting_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The RGB page's colour controls: the red, green and blue sliders, the presets and white.
 */
@RunWith(FreshProcessRunner.class)
public class RgbColourTest {

	@Test
	public void redGreenAndBlueSlidersSendTheirLevelAndShowIt() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_rgb);
			RgbFragment page = MainActivity.rgbFragment;
			click(page.rgb_rgb);
			right(page.rgb_rgb_seekbar_red);
			// Red, green and blue use 0x48, 0x49 and 0x4A after 0x08, and each label shows the
			// value sent.
			sent(module, 0x08, 0x48, 255);
			assertEquals("255", page.rgb_rgb_seekbar_value_red.getText().toString());
			right(page.rgb_rgb_seekbar_green);
			sent(module, 0x08, 0x49, 255);
			assertEquals("255", page.rgb_rgb_seekbar_value_green.getText().toString());
			right(page.rgb_rgb_seekbar_blue);
			sent(module, 0x08, 0x4A, 255);
			assertEquals("255", page.rgb_rgb_seekbar_value_blue.getText().toString());
		}
	}

	@Test
	public void longClicksOnRgbAlternatePresetsAAndB() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_rgb);
			RgbFragment page = MainActivity.rgbFragment;
			// The first long click sends 0x81, 0x84 and 0x87, and the second sends each of these
			// plus one: 0x82, 0x85 and 0x88.
			page.rgb_rgb.performLongClick();
			sent(module, 0x02, 0x02, 0x81);
			sent(module, 0x02, 0x03, 0x84);
			sent(module, 0x02, 0x04, 0x87);
			page.rgb_rgb.performLongClick();
			sent(module, 0x02, 0x02, 0x82);
			sent(module, 0x02, 0x03, 0x85);
			sent(module, 0x02, 0x04, 0x88);
		}
	}

	@Test
	public void whiteSliderSendsItsLevelAndLongClicksToggleWhite() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_rgb);
			RgbFragment page = MainActivity.rgbFragment;
			click(page.rgb_white);
			top(page.rgb_white_seekbar);
			// The white slider uses 0x4B, the byte after blue's 0x4A.
			sent(module, 0x08, 0x4B, 255);
			page.rgb_white.performLongClick();
			// As with the presets, the second long click sends the third byte plus one.
			sent(module, 0x02, 0x05, 0x8A);
			page.rgb_white.performLongClick();
			sent(module, 0x02, 0x05, 0x8B);
		}
	}
}

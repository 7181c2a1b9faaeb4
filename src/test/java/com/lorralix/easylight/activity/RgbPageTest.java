/*
 * Checks the RGB page's dial, run and brightness controls by the frames they send to the loopback
 * module.
 */
package com.lorralix.easylight.activity;

import static com.lorralix.easylight.activity.Pages.click;
import static com.lorralix.easylight.activity.Pages.sent;
import static com.lorralix.easylight.activity.Pages.top;
import static org.junit.Assert.assertTrue;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylighting_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(FreshProcessRunner.class)
public class RgbPageTest {

	@Test
	public void dialSendsTheColourOfItsAngle() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_rgb);
			RgbFragment page = MainActivity.rgbFragment;
			Pages.turn(page.rgb_circleView);
			// Half a turn from below the centre to above it is expected as 45 after 0x01 0x01.
			sent(module, 0x01, 0x01, 45);
		}
	}

	@Test
	public void runOpensWithACyclingValueSetsItsSpeedAndCloses() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_rgb);
			RgbFragment page = MainActivity.rgbFragment;
			click(page.rgb_run);
			sent(module, 0x02, 0x4E, 21);
			assertTrue(page.rgb_run_seekbar.isShown());
			top(page.rgb_run_seekbar);
			// The run slider's top end gives 250 / 25 + 1 = 11 after 0x08 0x22.
			sent(module, 0x08, 0x22, 250 / 25 + 1);
			click(page.rgb_run);
			// The second click closes run with 0x4F and 0x15, which is 21, the value run opened
			// with. The third click reopens it with 22.
			sent(module, 0x02, 0x4F, 0x15);
			click(page.rgb_run);
			sent(module, 0x02, 0x4E, 22);
		}
	}

	@Test
	public void brightnessSliderSendsItsStep() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_rgb);
			RgbFragment page = MainActivity.rgbFragment;
			click(page.rgb_brightness);
			top(page.rgb_brightness_seekbar);
			// 255 / 32 + 1 = 8 is expected at the slider's top.
			sent(module, 0x08, 0x23, 255 / 32 + 1);
		}
	}
}

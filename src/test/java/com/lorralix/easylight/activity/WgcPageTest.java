/*
 * Tests the Wgc page's dial, level sliders and brightness slider. Each test connects a
 * LoopbackModule and enters the page by Pages.enter. It moves one control with the Pages helpers,
 * and sent checks the frame the module receives for it.
 */
package com.lorralix.easylight.activity;

import static com.lorralix.easylight.activity.Pages.click;
import static com.lorralix.easylight.activity.Pages.sent;
import static com.lorralix.easylight.activity.Pages.right;
import static com.lorralix.easylight.activity.Pages.top;
import static org.junit.Assert.assertEquals;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylighting_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(FreshProcessRunner.class)
public class WgcPageTest {

	@Test
	public void dialSendsTheColourOfItsAngle() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_wgc);
			WgcFragment page = MainActivity.wgcFragment;
			Pages.turn(page.wgc_circleView);
			// A turn of the dial sends 01 01 with 45 as its value.
			sent(module, 0x01, 0x01, 45);
		}
	}

	@Test
	public void warmGreyAndColdSlidersSendTheirLevelAndShowIt() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_wgc);
			WgcFragment page = MainActivity.wgcFragment;
			click(page.wgc_wgc);
			right(page.wgc_wgc_seekbar_warm);
			// Each slider pushed fully right sends its top level 255 under 08 48, 08 49 or 08 4A,
			// for warm, grey and cold, and shows 255 beside it.
			sent(module, 0x08, 0x48, 255);
			assertEquals("255", page.wgc_wgc_seekbar_value_warm.getText().toString());
			right(page.wgc_wgc_seekbar_grey);
			sent(module, 0x08, 0x49, 255);
			assertEquals("255", page.wgc_wgc_seekbar_value_grey.getText().toString());
			right(page.wgc_wgc_seekbar_cold);
			sent(module, 0x08, 0x4A, 255);
			assertEquals("255", page.wgc_wgc_seekbar_value_cold.getText().toString());
		}
	}

	@Test
	public void brightnessSliderSendsItsStep() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_wgc);
			WgcFragment page = MainActivity.wgcFragment;
			click(page.wgc_brightness);
			top(page.wgc_brightness_seekbar);
			// At the top the step is 255 / 32 + 1. Integer division gives 7, so 8 is sent.
			sent(module, 0x08, 0x23, 255 / 32 + 1);
		}
	}
}

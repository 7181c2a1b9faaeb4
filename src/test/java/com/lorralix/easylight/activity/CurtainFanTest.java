/*
 * Opens the curtain and fan pages from the chooser and checks the frames their buttons and slider
 * send. While either page is up the chooser is hidden, and a double tap brings it back.
 */
package com.lorralix.easylight.activity;

import static com.lorralix.easylight.activity.Pages.click;
import static com.lorralix.easylight.activity.Pages.right;
import static com.lorralix.easylight.activity.Pages.sent;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(FreshProcessRunner.class)
public class CurtainFanTest {

	@Test
	public void curtainButtonShowsTheCurtainThatClosesOpensAndGivesBackTheChooser() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.start(module);
			assertTrue(MainActivity.enter_curtain.isShown());
			click(MainActivity.enter_curtain);
			CurtainFragment curtain = MainActivity.curtainFragment;
			assertTrue(curtain.curtain_open.isShown());
			assertFalse(MainActivity.enter_rgb.isShown());
			click(curtain.curtain_open);
			// The first click on open sends nothing, and open sends 0x02 only after close has sent
			// 0x01.
			assertNull(module.frames.poll());
			click(curtain.curtain_close);
			sent(module, 0x02, 0x80, 0x01);
			click(curtain.curtain_open);
			sent(module, 0x02, 0x80, 0x02);
			Pages.doubleTap(curtain.curtain_open);
			Pages.chooserShown();
		}
	}

	@Test
	public void fanButtonShowsTheFanThatTurnsOffOnSetsItsSpeedAndGivesBackTheChooser() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.start(module);
			assertTrue(MainActivity.enter_fan.isShown());
			click(MainActivity.enter_fan);
			FanFragment fan = MainActivity.fanFragment;
			assertTrue(fan.fan.isShown());
			assertFalse(MainActivity.enter_rgb.isShown());
			// Each click toggles the fan: the first sends 0x01, the second 0x02.
			click(fan.fan_on_off);
			sent(module, 0x02, 0x83, 0x01);
			click(fan.fan_on_off);
			sent(module, 0x02, 0x83, 0x02);
			right(fan.fan_seekbar);
			// The slider's right end is expected as 99 + 1 = 100.
			sent(module, 0x08, 0x82, 99 + 1);
			Pages.doubleTap(fan.fan);
			Pages.chooserShown();
		}
	}
}

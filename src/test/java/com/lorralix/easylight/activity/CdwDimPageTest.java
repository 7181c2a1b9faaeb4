/*
 * Drives the CDW and DIM pages through their dials and brightness sliders and checks the frame
 * each control sends to the loopback module. Each test opens a LoopbackModule in
 * try-with-resources and enters the page through Pages.enter. It then acts on the page's views and
 * expects the frame with Pages.sent, which always passes 0 as the frame's first argument.
 */
package com.lorralix.easylight.activity;

import static com.lorralix.easylight.activity.Pages.click;
import static com.lorralix.easylight.activity.Pages.sent;
import static com.lorralix.easylight.activity.Pages.tap;
import static com.lorralix.easylight.activity.Pages.top;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylighting_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(FreshProcessRunner.class)
public class CdwDimPageTest {

	@Test
	public void cdwDialSendsTheTemperatureOfItsAngle() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_cdw);
			// Pages.turn presses below the dial's centre and moves above it, half a turn, and the
			// CDW dial is expected to send 16 after 0x08 0x36.
			Pages.turn(MainActivity.cdwFragment.cdw_circleView);
			sent(module, 0x08, 0x36, 16);
		}
	}

	@Test
	public void cdwDialTurnedBackPastItsStartStopsThereAndSendsIt() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_cdw);
			View dial = MainActivity.cdwFragment.cdw_circleView;
			// The centre is read from UtilsLayout only after Pages.enter has started the app, as
			// Pages.turn also does.
			int x = UtilsLayout.width / 2, y = UtilsLayout.height / 2 - UtilsLayout.run_pic_height;
			// down below the centre, moved a little towards the right
			Pages.touch(dial, MotionEvent.ACTION_DOWN, x, y + 100);
			Pages.touch(dial, MotionEvent.ACTION_MOVE, x + 30, y + 100);
			// Moving right from below the centre turns the dial back past its start, and 0 is
			// expected rather than a wrapped-around value.
			sent(module, 0x08, 0x36, 0);
		}
	}

	@Test
	public void cdwBrightnessSliderSendsItsStep() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_cdw);
			CdwFragment page = MainActivity.cdwFragment;
			click(page.cdw_brightness);
			top(page.cdw_brightness_seekbar);
			// A tap at the top end expects the step 127 / 4 + 1 = 32 after 0x08 0x33.
			sent(module, 0x08, 0x33, 127 / 4 + 1);
		}
	}

	@Test
	public void dimDialSendsTheLevelOfItsAngle() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_dim);
			// the DIM page is laid out from fragment_cdw
			ViewGroup circle = (ViewGroup) MainActivity.dimFragment.rootView.findViewById(R.id.cdw_circle);
			Pages.turn(circle.getChildAt(0));
			sent(module, 0x08, 0x38, 128);
		}
	}

	@Test
	public void dimSliderSendsItsLevelButNeverZero() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.enter(module, R.id.enter_dim);
			View root = MainActivity.dimFragment.rootView;
			click(root.findViewById(R.id.cdw_brightness));
			View slider = root.findViewById(R.id.cdw_brightness_seekbar);
			top(slider);
			sent(module, 0x08, 0x38, 127);
			// A tap at x = 1 and y = the slider's height hits its bottom end, and the expected
			// level there is 1, not 0.
			tap(slider, 1, slider.getHeight());
			sent(module, 0x08, 0x38, 1);
		}
	}
}

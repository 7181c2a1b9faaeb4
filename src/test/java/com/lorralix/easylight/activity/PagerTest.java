/*
 * Checks how the chooser's buttons open the pager pages: RGB at 1, DIM at 2, CDW at 3 and WGC at
 * 4. It also checks that swipes wrap around the pager's ends and that the page is stored and
 * reopened after the activity stops. pageShown asserts that the pager, the room text and the
 * page's view are shown while enter_viewpager_layout is not. swipe feeds the pager a ten-step
 * vertical stroke.
 */
package com.lorralix.easylight.activity;

import static com.lorralix.easylight.activity.Pages.click;
import static com.lorralix.easylight.activity.Pages.doubleTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.util.UtilsPreferences;
import com.lorralix.easylighting_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(FreshProcessRunner.class)
public class PagerTest {

	/** The pager is shown at the page, and that page's view with it. */
	private static void pageShown(int page, View view) {
		assertTrue(MainActivity.dynamicViewPager.isShown());
		assertTrue(MainActivity.choose_room_text.isShown());
		assertFalse(MainActivity.enter_viewpager_layout.isShown());
		assertEquals(page, MainActivity.dynamicViewPager.getCurrentItem());
		assertTrue(view.isShown());
	}

	/** A quick stroke of the finger on the pager from one height to another. */
	private static void swipe(View pager, int fromY, int toY) {
		// The stroke is a down, ten moves 10 ms apart and an up at 110 ms. Move i sits at fromY +
		// (toY - fromY) * i / 10, so a stroke from 100 to 1600 is at 850 when i = 5.
		long start = SystemClock.uptimeMillis();
		int x = pager.getWidth() / 2;
		pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, x,
					fromY + (toY - fromY) * i / 10, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x, toY, 0));
		// Pages.idle runs 20 ms of the main looper so the pager settles before the asserts.
		Pages.idle();
	}

	@Test
	public void eachButtonOpensItsOwnPageAndADoubleTapGivesBackTheChooser() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.start(module);
			// The curtain and fan are opened and closed first, and the RGB page must then show
			// without the fan.
			click(MainActivity.enter_curtain);
			doubleTap(MainActivity.curtainFragment.curtain_open);
			click(MainActivity.enter_fan);
			doubleTap(MainActivity.fanFragment.fan);
			Pages.chooserShown();

			click(MainActivity.enter_rgb);
			pageShown(1, MainActivity.rgbFragment.rgb_run);
			assertFalse(MainActivity.fanFragment.fan.isShown());
			// A double tap on each page's dial gives back the chooser before the next button is
			// pressed.
			doubleTap(MainActivity.rgbFragment.rgb_circleView);
			Pages.chooserShown();
			click(MainActivity.enter_wgc);
			pageShown(4, MainActivity.wgcFragment.wgc_run);
			doubleTap(MainActivity.wgcFragment.wgc_circleView);
			click(MainActivity.enter_cdw);
			pageShown(3, MainActivity.cdwFragment.cdw_brightness);
			doubleTap(MainActivity.cdwFragment.cdw_circleView);
			click(MainActivity.enter_dim);
			View dim = MainActivity.dimFragment.rootView;
			pageShown(2, dim.findViewById(R.id.cdw_brightness));
			doubleTap(((ViewGroup) dim.findViewById(R.id.cdw_circle)).getChildAt(0));
			Pages.chooserShown();
		}
	}

	@Test
	public void withNoRoomChosenEachButtonOpensItsPageWhateverTheRoomsTypes() throws Exception {
		// stored by the room editor before: the corridor has no RGB light
		RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit()
				.putInt("key_room7_rgb_choose_status", 0).commit();
		// The stored key leaves room 7 without RGB, but no room is chosen, so the RGB button still
		// opens page 1.
		try (LoopbackModule module = new LoopbackModule()) {
			Pages.start(module);
			click(MainActivity.enter_rgb);
			pageShown(1, MainActivity.rgbFragment.rgb_run);
		}
	}

	@Test
	public void swipesPastEitherEndWrapAroundAndThePageIsReopenedAtTheNextStart() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			ActivityController<MainActivity> app = Pages.start(module);
			click(MainActivity.enter_rgb);
			View pager = MainActivity.dynamicViewPager;
			// A downward stroke from page 1 wraps to page 4 with the light background, and the
			// upward one returns to page 1 with the dark background.
			swipe(pager, 100, 1600);
			pageShown(4, MainActivity.wgcFragment.wgc_run);
			assertEquals(R.drawable.bg_light, shadowOf(pager.getBackground()).getCreatedFromResId());
			swipe(pager, 1800, 300);
			pageShown(1, MainActivity.rgbFragment.rgb_run);
			assertEquals(R.drawable.bg_dark, shadowOf(pager.getBackground()).getCreatedFromResId());

			app.pause().stop();
			// After the stop, the loop polls for key_enter_viewpager_index up to 50 × 100 ms = 5
			// s, so that the next activity can read it.
			for (int i = 0; i < 50 && !UtilsPreferences.preferences.contains("key_enter_viewpager_index"); i++) {
				Thread.sleep(100);
			}
			Robolectric.buildActivity(MainActivity.class).setup();
			Pages.idle();
			// The new activity opens at page 1, the last page shown.
			pageShown(1, MainActivity.rgbFragment.rgb_run);
		}
	}
}

package com.lorralix.easylight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(FreshProcessRunner.class)
public class MainActivityTest {

	@Test
	public void opensWithChooserTopButtonsAndPager() throws Exception {
		Start.host("0.0.0.0");
		Robolectric.buildActivity(MainActivity.class).setup();

		for (View button : new View[] { MainActivity.enter_rgb, MainActivity.enter_wgc,
				MainActivity.enter_cdw, MainActivity.enter_dim, MainActivity.roomImageButton,
				MainActivity.settingImageButton, MainActivity.saveImageButton,
				MainActivity.on_offImageButton }) {
			assertTrue(button.isShown());
		}
		assertEquals(View.GONE, MainActivity.dynamicViewPager.getVisibility());
		assertEquals(6, MainActivity.dynamicViewPager.getAdapter().getCount());

		// The pager is checked right after performClick, with no idling of the main looper in
		// between.
		MainActivity.enter_rgb.performClick();
		assertTrue(MainActivity.dynamicViewPager.isShown());
		assertEquals(1, MainActivity.dynamicViewPager.getCurrentItem());
	}
}

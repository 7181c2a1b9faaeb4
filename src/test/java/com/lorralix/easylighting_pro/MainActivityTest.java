package com.lorralix.easylighting_pro;

import static org.junit.Assert.assertTrue;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The older version's start: its MainActivity with the embedded ContentActivity.
 */
@RunWith(FreshProcessRunner.class)
public class MainActivityTest {

	@Test
	public void opensWithTopButtonsAndTheContentBoard() throws Exception {
		Start.host("0.0.0.0");
		Start.hostActivityGroup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		for (int id : new int[] { R.id.roomImageButton, R.id.settingImageButton, R.id.saveImageButton,
				R.id.on_offImageButton }) {
			assertTrue(main.findViewById(id).isShown());
		}
		ContentActivity content = (ContentActivity) main.getLocalActivityManager().getActivity("MainActivity");
		for (int id : new int[] { R.id.rgbImageButton, R.id.sswImageButton, R.id.cdwImageButton,
				R.id.brightnessImageButton }) {
			assertTrue(content.findViewById(id).isShown());
		}
	}
}

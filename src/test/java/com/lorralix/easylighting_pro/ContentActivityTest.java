/*
 * Exercises the older ContentActivity through an Older fixture that opens the app and checks each
 * frame the module receives: the room board, the vertical pager, and the rgb, ssw, cdw and
 * brightness panels. HostSurface gives each value SurfaceView a canvas, so readout can return the
 * last text drawn there. Dials are turned with synthetic touches through Pages.touch, seek bars
 * are set directly, and each action is followed by older.expect with the frame it must send.
 */
package com.lorralix.easylighting_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.view.SurfaceView;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.activity.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * The older version's ContentActivity: the board, the vertical pager and the light panels,
 * against the module stand-in.
 */
@RunWith(FreshProcessRunner.class)
@Config(shadows = HostSurface.class)
public class ContentActivityTest {

	/** The dial that the panel shows. */
	static View dial(View panel, int id) {
		// The panel's rotate view is a container whose first child is the dial.
		return ((ViewGroup) panel.findViewById(id)).getChildAt(0);
	}

	/**
	 * Turns a dial a quarter turn: down below its centre, moved to the left of it.
	 */
	static void turn(View dial) {
		// The turn starts 50 px below the point (half the width, half the height less
		// content_btn_pic_height), moves 50 px left of it and lifts there: a quarter turn.
		int x = Utils.width / 2, y = Utils.height / 2 - Utils.content_btn_pic_height;
		Pages.touch(dial, MotionEvent.ACTION_DOWN, x, y + 50);
		Pages.touch(dial, MotionEvent.ACTION_MOVE, x - 50, y);
		Pages.touch(dial, MotionEvent.ACTION_UP, x - 50, y);
	}

	static String readout(View surface) {
		// Shadow.extract returns the HostSurface that @Config attaches to this SurfaceView; its
		// text field holds the last string drawn on it.
		HostSurface host = Shadow.extract((SurfaceView) surface);
		return host.text;
	}

	@Test
	public void boardButtonsOpenThePagerOnTheirPanelAndADoubleTapGoesBack() throws Exception {
		try (Older older = new Older()) {
			ContentActivity content = older.content();
			// This is the text shown before any room is chosen.
			assertEquals("Please select room", content.content_activity_text.getText().toString());
			Pages.click(content.rgbImageButton);
			assertTrue(content.verticalPager1.isShown());
			assertEquals(200, content.verticalPager1.getCurrentItem());
			assertTrue(content.rgb_set.findViewById(R.id.rgb_set_run).isShown());

			View dial = dial(content.rgb_set, R.id.rgb_set_rotateView);
			Pages.touch(dial, MotionEvent.ACTION_DOWN, 1, 1);
			// Two DOWN events at the same point, with no time between them, make the double tap
			// that returns to the board.
			Pages.touch(dial, MotionEvent.ACTION_DOWN, 1, 1);
			assertTrue(content.brightnessImageButton.isShown());
			Pages.click(content.brightnessImageButton);
			assertEquals(203, content.verticalPager1.getCurrentItem());
			assertTrue(content.brightness_set.isShown());
			// each panel still shows one dial
			assertEquals(1, ((ViewGroup) content.rgb_set.findViewById(R.id.rgb_set_rotateView)).getChildCount());
		}
	}

	@Test
	public void rgbDialBrightnessWhiteAndRun() throws Exception {
		try (Older older = new Older()) {
			View rgb = older.content().rgb_set;
			Pages.click(older.content().rgbImageButton);
			turn(dial(rgb, R.id.rgb_set_rotateView));
			// A quarter turn of the rgb dial sends 68 on register 0x01; the ssw dial and the
			// small-screen test expect the same frame.
			older.expect(0, 0x01, 0x01, 68);

			Pages.click(rgb.findViewById(R.id.rgb_set_brightness));
			((SeekBar) rgb.findViewById(R.id.rgb_set_brightness_seekBar)).setProgress(255);
			// The frame's value is not the progress itself: a brightness progress of 255 sends 8.
			older.expect(0, 0x08, 0x23, 8);
			Pages.click(rgb.findViewById(R.id.rgb_set_white));
			assertFalse(rgb.findViewById(R.id.rgb_set_brightness_seekBar).isShown());
			((SeekBar) rgb.findViewById(R.id.rgb_set_white_seekBar)).setProgress(200);
			// The white seek bar's progress is sent unchanged: 200 sends 200.
			older.expect(0, 0x08, 0x4B, 200);
			Older.longClick(rgb.findViewById(R.id.rgb_set_white));
			older.expect(0, 0x02, 0x05, 0x8A);
			Older.longClick(rgb.findViewById(R.id.rgb_set_white));
			// Each long click on white sends the next code: 0x8A first, then 0x8B.
			older.expect(0, 0x02, 0x05, 0x8B);

			View run = rgb.findViewById(R.id.rgb_set_run);
			Pages.click(run);
			// Run toggles. The first click sends 0x4E with 21 and the second 0x4F with 21; the
			// third sends 0x4E with 22, one higher than before.
			older.expect(0, 0x02, 0x4E, 21);
			assertTrue(rgb.findViewById(R.id.rgb_set_music).isShown());
			((SeekBar) rgb.findViewById(R.id.rgb_set_run_seekBar)).setProgress(100);
			// A run speed progress of 100 sends 6.
			older.expect(0, 0x08, 0x22, 6);
			Pages.click(run);
			older.expect(0, 0x02, 0x4F, 21);
			Pages.click(run);
			older.expect(0, 0x02, 0x4E, 22);
		}
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	public void dialOnAScreenUnder480PixelsWide() throws Exception {
		try (Older older = new Older()) {
			Pages.click(older.content().rgbImageButton);
			turn(dial(older.content().rgb_set, R.id.rgb_set_rotateView));
			older.expect(0, 0x01, 0x01, 68);
		}
	}

	@Test
	public void rgbColourPanelShowsItsValuesAndPresetsAlternate() throws Exception {
		try (Older older = new Older()) {
			View rgb = older.content().rgb_set;
			Pages.click(older.content().rgbImageButton);
			Pages.click(rgb.findViewById(R.id.rgb_set_rgb));
			// While the colour panel is open, the run button is disabled.
			assertFalse(rgb.findViewById(R.id.rgb_set_run).isEnabled());
			((SeekBar) rgb.findViewById(R.id.rgb_set_rgb_red)).setProgress(255);
			older.expect(0, 0x08, 0x48, 0xFF);
			// Readouts are padded with zeros to three digits: 7 shows as "007" and 42 as "042".
			assertEquals("255", readout(rgb.findViewById(R.id.rgb_set_rgb_redValue)));
			((SeekBar) rgb.findViewById(R.id.rgb_set_rgb_green)).setProgress(7);
			older.expect(0, 0x08, 0x49, 7);
			assertEquals("007", readout(rgb.findViewById(R.id.rgb_set_rgb_greenValue)));
			((SeekBar) rgb.findViewById(R.id.rgb_set_rgb_blue)).setProgress(42);
			older.expect(0, 0x08, 0x4A, 42);
			assertEquals("042", readout(rgb.findViewById(R.id.rgb_set_rgb_blueValue)));

			Older.longClick(rgb.findViewById(R.id.rgb_set_rgb));
			// Each long click sends three frames together, on 0x02, 0x03 and 0x04. Each value goes
			// up by one at the next long click: 0x81, 0x84 and 0x87, then 0x82, 0x85 and 0x88.
			older.expectAll(0, new int[] { 0x02, 0x02, 0x81 }, new int[] { 0x02, 0x03, 0x84 },
					new int[] { 0x02, 0x04, 0x87 });
			Older.longClick(rgb.findViewById(R.id.rgb_set_rgb));
			older.expectAll(0, new int[] { 0x02, 0x02, 0x82 }, new int[] { 0x02, 0x03, 0x85 },
					new int[] { 0x02, 0x04, 0x88 });
		}
	}

	@Test
	public void sswDialBrightnessWarmGreyColdAndRun() throws Exception {
		try (Older older = new Older()) {
			View ssw = older.content().ssw_set;
			Pages.click(older.content().sswImageButton);
			turn(dial(ssw, R.id.ssw_set_rotateView));
			older.expect(0, 0x01, 0x01, 68);

			Pages.click(ssw.findViewById(R.id.ssw_set_brightness));
			((SeekBar) ssw.findViewById(R.id.ssw_set_brightness_seekBar)).setProgress(100);
			// A brightness progress of 100 sends 4 on this panel.
			older.expect(0, 0x08, 0x23, 4);

			Pages.click(ssw.findViewById(R.id.ssw_set_ssw));
			// While the warm, grey and cold panel is open, the dial image is disabled.
			assertFalse(ssw.findViewById(R.id.ssw_set_rotateView_img).isEnabled());
			((SeekBar) ssw.findViewById(R.id.ssw_set_ssw_nuan)).setProgress(255);
			older.expect(0, 0x08, 0x48, 0xFF);
			assertEquals("255", readout(ssw.findViewById(R.id.ssw_set_ssw_nuanValue)));
			((SeekBar) ssw.findViewById(R.id.ssw_set_ssw_hui)).setProgress(9);
			older.expect(0, 0x08, 0x49, 9);
			assertEquals("009", readout(ssw.findViewById(R.id.ssw_set_ssw_huiValue)));
			((SeekBar) ssw.findViewById(R.id.ssw_set_ssw_leng)).setProgress(64);
			older.expect(0, 0x08, 0x4A, 64);
			assertEquals("064", readout(ssw.findViewById(R.id.ssw_set_ssw_lengValue)));
			Pages.click(ssw.findViewById(R.id.ssw_set_ssw));

			Pages.click(ssw.findViewById(R.id.ssw_set_run));
			older.expect(0, 0x02, 0x4E, 21);
			((SeekBar) ssw.findViewById(R.id.ssw_set_run_seekBar)).setProgress(45);
			// A run speed progress of 45 sends 3.
			older.expect(0, 0x08, 0x22, 3);
		}
	}

	@Test
	public void cdwDialAndBrightnessAndTheBrightnessDial() throws Exception {
		try (Older older = new Older()) {
			ContentActivity content = older.content();
			Pages.click(content.cdwImageButton);
			turn(dial(content.cdw_set, R.id.cdw_set_rotateView));
			// The cdw dial writes register 0x36 with 8, unlike the rgb and ssw dials.
			older.expect(0, 0x08, 0x36, 8);
			Pages.click(content.cdw_set.findViewById(R.id.cdw_set_brightness));
			((SeekBar) content.cdw_set.findViewById(R.id.cdw_set_brightness_seekBar)).setProgress(127);
			// A brightness progress of 127 sends 32.
			older.expect(0, 0x08, 0x33, 32);

			// Moves the pager straight to item 203 without animation; Pages.idle lets it settle
			// before the brightness dial is turned.
			content.verticalPager1.setCurrentItem(203, false);
			Pages.idle();
			turn(dial(content.brightness_set, R.id.brightness_set_rotateView));
			older.expect(0, 0x08, 0x38, 64);
		}
	}
}

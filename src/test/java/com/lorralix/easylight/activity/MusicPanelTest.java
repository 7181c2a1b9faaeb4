/*
 * Opens the music panels of the RGB and WGC pages and checks the mode icon and the sensitivity. It
 * also checks the frames and the song layout that the record, song and cancel buttons give. Two
 * tests shadow HostAudio.Microphone and set its static level to 32767, the largest 16-bit sample,
 * before the module and the app start.
 */
package com.lorralix.easylight.activity;

import static com.lorralix.easylight.activity.Pages.click;
import static com.lorralix.easylight.activity.Pages.right;
import static com.lorralix.easylight.activity.Pages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.music.HostAudio;
import com.lorralix.easylighting_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The music panels of the RGB and WGC pages (opened by run, then music): mode, sensitivity and
 * what the record and song buttons start and stop.
 */
@RunWith(FreshProcessRunner.class)
public class MusicPanelTest {

	private static RgbFragment rgbMusic(LoopbackModule module) throws Exception {
		Pages.enter(module, R.id.enter_rgb);
		RgbFragment page = MainActivity.rgbFragment;
		click(page.rgb_run);
		// Run sends 0x02 0x4E 21 first, and taking that frame here leaves only music frames for
		// the tests to expect.
		sent(module, 0x02, 0x4E, 21);
		click(page.rgb_music);
		return page;
	}

	/** The WGC page's music panel, with no RGB page opened before. */
	private static View wgcMusic(LoopbackModule module) throws Exception {
		Pages.enter(module, R.id.enter_wgc);
		View page = MainActivity.wgcFragment.rootView;
		click(page.findViewById(R.id.wgc_run));
		// The same run frame as on the RGB page is consumed before the music panel opens.
		sent(module, 0x02, 0x4E, 21);
		click(page.findViewById(R.id.wgc_music));
		return page;
	}

	@Test
	public void modeCyclesItsIconAndSensitivityIsKept() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			RgbFragment page = rgbMusic(module);
			click(page.rgb_music_mode);
			// One click from the start shows the single icon, and four clicks in all show the
			// sequence icon.
			assertEquals(R.drawable.player_mode_single, shadowOf(page.rgb_music_mode.getBackground()).getCreatedFromResId());
			click(page.rgb_music_mode);
			click(page.rgb_music_mode);
			click(page.rgb_music_mode);
			assertEquals(R.drawable.player_mode_sequence, shadowOf(page.rgb_music_mode.getBackground()).getCreatedFromResId());
			right(page.rgb_music_seekbar);
			// The slider's right end stores 255 in the static RgbFragment field.
			assertEquals(255, RgbFragment.rgb_music_sensitivity_value);
		}
	}

	@Test
	@Config(shadows = HostAudio.Microphone.class)
	public void rgbSongButtonStopsTheMicrophoneBeats() throws Exception {
		HostAudio.Microphone.level = 32767;
		try (LoopbackModule module = new LoopbackModule()) {
			RgbFragment page = rgbMusic(module);
			click(page.rgb_music_record);
			// Record sends 0x02, then the loud microphone level gives a beat frame ending in 0x01.
			sent(module, 0x03, 0x50, 0x02);
			sent(module, 0x03, 0x50, 0x01);
			click(page.rgb_music_song);
			// Song sends 0x03 and shows the song layout, and the microphone beats must end here.
			sent(module, 0x03, 0x50, 0x03);
			assertTrue(MainActivity.song_layout.isShown());
			// a running microphone is heard again 100 ms later, at least 50 ms after the last beat
			Thread.sleep(60);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// Both real time and looper time have passed, so a microphone still running would have
			// sent another frame by now; null means none came.
			assertNull(module.next());
		}
	}

	@Test
	public void songCancelResetsTheSongButtonOfTheRgbPageShown() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			RgbFragment page = rgbMusic(module);
			click(page.rgb_music_song);
			click(MainActivity.song_cancel);
			// Cancel puts the song icon back to music_song_1, and the song button opens the layout
			// again afterwards.
			assertEquals(R.drawable.music_song_1, shadowOf(page.rgb_music_song.getBackground()).getCreatedFromResId());
			click(page.rgb_music_song);
			assertTrue(MainActivity.song_layout.isShown());
		}
	}

	@Test
	public void wgcRecordSongAndCancelWorkBeforeAnyRgbPage() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			View page = wgcMusic(module);
			View record = page.findViewById(R.id.wgc_music_record);
			assertTrue(record.isShown());
			click(record);
			sent(module, 0x03, 0x50, 0x02);
			// The record icon switches to music_record_2 once recording has started.
			assertEquals(R.drawable.music_record_2, shadowOf(record.getBackground()).getCreatedFromResId());
			click(page.findViewById(R.id.wgc_music_song));
			sent(module, 0x03, 0x50, 0x03);
			assertTrue(MainActivity.song_layout.isShown());
			click(MainActivity.song_cancel);
			assertFalse(MainActivity.song_layout.isShown());
			assertTrue(MainActivity.dynamicViewPager.isShown());
		}
	}

	@Test
	@Config(shadows = HostAudio.Microphone.class)
	public void wgcMicrophoneBeatsFollowTheWgcSensitivity() throws Exception {
		HostAudio.Microphone.level = 32767;
		try (LoopbackModule module = new LoopbackModule()) {
			View page = wgcMusic(module);
			// the RGB sensitivity stays 0; no level is above the WGC's 255
			right(page.findViewById(R.id.wgc_music_seekbar));
			// The sensitivity is set to 255 before record is pressed, so the 32767 level sends no
			// beat after the 0x02 frame.
			click(page.findViewById(R.id.wgc_music_record));
			sent(module, 0x03, 0x50, 0x02);
			assertNull(module.next());
		}
	}
}

/*
 * Drives the music features through the UI under Robolectric and checks two things: the frames the
 * module receives through Older, and the shared players in ContentActivity. Before each test,
 * three songs are registered with MediaStoreHost and as one-second media sources. rgbMusic opens
 * the RGB music panel, play taps a song row, and waveform sets the first sample of the next
 * visualizer capture. In the panel tests, each Older's expect and expectNothing calls must follow
 * the order in which frames are sent. The SongsActivity and AudioFxActivity tests start
 * MainActivity themselves and wait for its song list to load.
 */
package com.lorralix.easylighting_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.MediaStoreHost;
import com.lorralix.easylight.Start;
import com.lorralix.easylight.activity.Pages;
import com.lorralix.easylight.music.HostAudio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/**
 * The older version's music: the RGB music panel's mode, songs and microphone, SongsActivity and
 * AudioFxActivity.
 */
@RunWith(FreshProcessRunner.class)
@Config(shadows = { HostAudio.Microphone.class, HostAudio.Effects.class })
public class MusicTest {
	// Each entry is title, artist and file path; the tests use song[2] as the path both for
	// MediaStoreHost and for the player's data source.
	static final String[][] SONGS = { { "Alpha", "Ann", "/music/alpha.mp3" },
			{ "Beta", "Bob", "/music/beta.mp3" }, { "Gamma", "Gil", "/music/gamma.mp3" } };

	// Runs before every test, so each test starts with all three songs listed in MediaStoreHost
	// before install is called.
	@Before
	public void songs() {
		for (String[] song : SONGS) {
			MediaStoreHost.songs.add(song);
			// MediaInfo(1000, 0) gives each path a 1000 ms duration and no preparation delay; the
			// one-second looper steps in the mode test rely on that length.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song[2]), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		MediaStoreHost.install();
	}

	/** Opens the RGB panel's run and then its music panel. */
	static View rgbMusic(Older older) throws Exception {
		View rgb = older.content().rgb_set;
		Pages.click(older.content().rgbImageButton);
		Pages.click(rgb.findViewById(R.id.rgb_set_run));
		// Pressing run sends this frame to machine 0; expecting it here consumes its four copies,
		// so every caller's later expectations start after it.
		older.expect(0, 0x02, 0x4E, 21);
		Pages.click(rgb.findViewById(R.id.rgb_set_music));
		return rgb;
	}

	/** Taps the song list's row. */
	static void play(int row) {
		ListView list = (ListView) ContentActivity.songs_list.findViewById(R.id.set_songs_listview);
		// The row is built fresh from the adapter and its title clicked directly, so the tap does
		// not depend on the list having laid out its rows.
		Pages.click(list.getAdapter().getView(row, null, list).findViewById(R.id.set_songs_title));
	}

	/** A waveform whose first sample is level, for the visualizer's next capture. */
	static void waveform(Visualizer visualizer, final int level) {
		// Only byte 0 of the capture buffer is set; the source replaces any earlier one, so it
		// decides what the following triggerDataCapture calls report.
		shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				waveform[0] = (byte) level;
				return Visualizer.SUCCESS;
			}
		});
	}

	@Test
	public void modeCyclesAndAPlayedSongSendsBeatsAboveTheSensitivity() throws Exception {
		try (Older older = new Older()) {
			View rgb = rgbMusic(older);
			View mode = rgb.findViewById(R.id.rgb_set_music_mode);
			// From the starting mode, one click shows the single-mode image and four clicks the
			// order-mode image; the next test finds loop after two.
			Pages.click(mode);
			assertEquals(R.drawable.player_mode_single, shadowOf(mode.getBackground()).getCreatedFromResId());
			for (int i = 0; i < 3; i++) {
				Pages.click(mode);
			}
			assertEquals(R.drawable.player_mode_order, shadowOf(mode.getBackground()).getCreatedFromResId());

			((SeekBar) rgb.findViewById(R.id.rgb_set_music_seekBar)).setProgress(150);
			Pages.click(rgb.findViewById(R.id.rgb_set_music_bendiyinyue));
			assertTrue(ContentActivity.songs_list.isShown());
			ListView list = (ListView) ContentActivity.songs_list.findViewById(R.id.set_songs_listview);
			assertEquals(3, list.getAdapter().getCount());
			View row = list.getAdapter().getView(2, null, list);
			// Row index 2 is numbered 3: position plus one, the title, a line break, then the
			// artist after six spaces.
			assertEquals("3 Gamma\n      Gil", ((TextView) row.findViewById(R.id.set_songs_title)).getText().toString());

			// Tapping a song hides the song list and starts rgb_mPlayer on that song's path.
			row.findViewById(R.id.set_songs_title).performClick();
			assertFalse(ContentActivity.songs_list.isShown());
			assertTrue(shadowOf(ContentActivity.rgb_mPlayer).isReallyPlaying());
			assertEquals(DataSource.toDataSource(SONGS[2][2]), shadowOf(ContentActivity.rgb_mPlayer).getDataSource());
			waveform(ContentActivity.rgb_mVisualizer, 40); // 168
			shadowOf(ContentActivity.rgb_mVisualizer).triggerDataCapture();
			older.expect(0, 0x03, 0x50, 0x01);
			waveform(ContentActivity.rgb_mVisualizer, 0); // 128
			shadowOf(ContentActivity.rgb_mVisualizer).triggerDataCapture();
			// expectNothing sleeps 300 ms and then checks that no frame arrived beyond those
			// already expected.
			older.expectNothing();
		}
	}

	@Test
	public void orderModePlaysOnToTheLastSongAndLoopModeWraps() throws Exception {
		try (Older older = new Older()) {
			View rgb = rgbMusic(older);
			View mode = rgb.findViewById(R.id.rgb_set_music_mode);
			Pages.click(rgb.findViewById(R.id.rgb_set_music_bendiyinyue));
			ShadowMediaPlayer player = shadowOf(ContentActivity.rgb_mPlayer);
			// as on a phone, a player in a state that cannot do it throws
			player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			// loop: after the last song the first
			Pages.click(mode);
			// Two clicks from the start give loop mode.
			Pages.click(mode);
			play(2);
			// Each song lasts 1000 ms, so one second on the main looper ends the last song, and
			// loop mode wraps to the first path.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(DataSource.toDataSource(SONGS[0][2]), player.getDataSource());

			// order: the next songs, and none after the last
			Pages.click(mode);
			// Two more clicks, four from the start, give order mode; each further second ends the
			// current song and starts the next, and after the last the player stops.
			Pages.click(mode);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(DataSource.toDataSource(SONGS[1][2]), player.getDataSource());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(DataSource.toDataSource(SONGS[2][2]), player.getDataSource());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertFalse(player.isReallyPlaying());
		}
	}

	@Test
	public void songButtonClosesTheSongsAfterOneThatCannotBeReadOnEitherPanel() throws Exception {
		// addException makes setting this path as a data source throw the IOException, so the
		// first song cannot be read anywhere in this test, on either panel.
		ShadowMediaPlayer.addException(DataSource.toDataSource(SONGS[0][2]), new IOException("unreadable"));
		try (Older older = new Older()) {
			View song = rgbMusic(older).findViewById(R.id.rgb_set_music_bendiyinyue);
			Pages.click(song);
			play(0);
			Pages.click(song);
			// After the unreadable song, pressing the song button again leaves rgb_mPlayer null.
			assertNull(ContentActivity.rgb_mPlayer);
			// and after a song that played
			Pages.click(song);
			// Playing the readable second song before the unreadable one still ends with a null
			// player.
			play(1);
			Pages.click(song);
			Pages.click(song);
			play(0);
			Pages.click(song);
			assertNull(ContentActivity.rgb_mPlayer);

			// and on the SSW panel
			View ssw = older.content().ssw_set;
			// The SSW panel is opened the same way, through its run and music buttons, and its own
			// ssw_mPlayer is checked likewise.
			Pages.click(older.content().sswImageButton);
			Pages.click(ssw.findViewById(R.id.ssw_set_run));
			Pages.click(ssw.findViewById(R.id.ssw_set_music));
			song = ssw.findViewById(R.id.ssw_set_music_bendiyinyue);
			Pages.click(song);
			play(0);
			Pages.click(song);
			assertNull(ContentActivity.ssw_mPlayer);
		}
	}

	@Test
	public void microphoneSendsBeatsUntilItIsSwitchedOff() throws Exception {
		try (Older older = new Older()) {
			View recorder = rgbMusic(older).findViewById(R.id.rgb_set_music_waibuyinyue);
			// 32767 is the largest 16-bit sample, so the reading taken at switch-on is loud;
			// setting it to 0 right after keeps the following readings quiet.
			HostAudio.Microphone.level = 32767;
			Pages.click(recorder);
			HostAudio.Microphone.level = 0;
			// the first beat goes out at once with it
			older.expectAll(0, new int[] { 0x03, 0x50, 0x02 }, new int[] { 0x03, 0x50, 0x01 });
			// After that one beat, nothing more arrives while the level stays 0.
			older.expectNothing();
			HostAudio.Microphone.level = 32767;
			// A full level over 100 ms of looper time yields exactly one more beat.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			HostAudio.Microphone.level = 0;
			older.expect(0, 0x03, 0x50, 0x01);

			Pages.click(recorder);
			// Switching off sends 0x03 0x50 0x03, after which even a full level over 100 ms sends
			// no beat.
			older.expect(0, 0x03, 0x50, 0x03);
			HostAudio.Microphone.level = 32767;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			older.expectNothing();
		}
	}

	@Test
	public void aRecorderThatCannotBePreparedSendsNoBeatsAndSwitchesOff() throws Exception {
		try (Older older = new Older()) {
			View recorder = rgbMusic(older).findViewById(R.id.rgb_set_music_waibuyinyue);
			HostAudio.Microphone.level = 32767;
			// With unwritable set, only the switch-on frame 0x03 0x50 0x02 comes, no beat follows
			// even at full level, and the next click still sends the switch-off frame.
			HostAudio.Microphone.unwritable = true;
			Pages.click(recorder);
			older.expect(0, 0x03, 0x50, 0x02);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			older.expectNothing();
			Pages.click(recorder);
			older.expect(0, 0x03, 0x50, 0x03);
		}
	}

	@Test
	public void songsActivityShowsTheSongs() throws Exception {
		Start.host("0.0.0.0");
		Start.hostActivityGroup();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Without Older, this test waits itself, up to until's ten seconds, for MainActivity.list
		// to hold the three songs.
		assertTrue(Older.until(() -> MainActivity.list != null && MainActivity.list.size() == 3));

		SongsActivity songs = Robolectric.buildActivity(SongsActivity.class).setup().get();
		ListView list = (ListView) songs.findViewById(R.id.set_songs_listview);
		assertTrue(list.isShown());
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		// Row index 1 reads 2 Beta with Bob on the next line, and its path text holds the file
		// path SONGS[1][2].
		assertEquals("2 Beta\n      Bob", ((TextView) row.findViewById(R.id.set_songs_title)).getText().toString());
		assertEquals(SONGS[1][2], ((TextView) row.findViewById(R.id.set_songs_path)).getText().toString());
	}

	@Test
	public void audioFxPlaysTheChosenSongDrawsItsWaveformAndClosesOnOneThatCannotBeRead() throws Exception {
		Start.host("0.0.0.0");
		Start.hostActivityGroup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Older.until(() -> MainActivity.list != null && MainActivity.list.size() == 3));
		ContentActivity content = (ContentActivity) main.getLocalActivityManager().getActivity("MainActivity");
		// the song chooser's answer
		content.onActivityResult(0, 0, new Intent().putExtra("music_file_path", SONGS[1][2]));
		// The activity that onActivityResult started is taken from the application's queue of
		// started activities and built from that same intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		AudioFxActivity fx = Robolectric.buildActivity(AudioFxActivity.class, started).setup().get();

		// mMediaPlayer and mVisualizer are read by reflection through field.
		ShadowMediaPlayer player = shadowOf((android.media.MediaPlayer) field(fx, "mMediaPlayer"));
		assertTrue(player.isReallyPlaying());
		assertEquals(DataSource.toDataSource(SONGS[1][2]), player.getDataSource());
		Visualizer visualizer = (Visualizer) field(fx, "mVisualizer");
		waveform(visualizer, -128); // 128, the middle
		shadowOf(visualizer).triggerDataCapture();
		ViewGroup layout = (ViewGroup) fx.findViewById(android.R.id.content);
		ViewGroup column = (ViewGroup) layout.getChildAt(0);
		// The first text shows the path, a line break and the first sample as the signed byte
		// -128.
		assertEquals(SONGS[1][2] + "\n-128", ((TextView) column.getChildAt(0)).getText().toString());

		// A one-element array lets the anonymous Canvas hand back the points given to drawLines.
		final float[][] drawn = { null };
		View wave = column.getChildAt(2);
		// Laying the view out 1024 by 256 gives it a size, so y = 128 is its middle line.
		wave.layout(0, 0, 1024, 256);
		wave.draw(new Canvas(Bitmap.createBitmap(1024, 256, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLines(float[] points, Paint paint) {
				drawn[0] = points;
			}
		});
		// the first sample on the middle line, at the left edge
		assertEquals(0f, drawn[0][0], 0f);
		assertEquals(128f, drawn[0][1], 0f);

		// a song that cannot be read: the screen closes
		ShadowMediaPlayer.addException(DataSource.toDataSource(SONGS[2][2]), new IOException("unreadable"));
		// Position 2 is added to the same intent; the test expects the screen built from it to
		// reach the third song, which now throws, and to be finishing at once.
		started.putExtra("position", 2);
		assertTrue(Robolectric.buildActivity(AudioFxActivity.class, started).setup().get().isFinishing());
	}

	// getDeclaredField looks only at the object's own class, so a field declared in a superclass
	// throws NoSuchFieldException; setAccessible lets private fields be read.
	static Object field(Object object, String name) throws Exception {
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}

/*
 * Drives MainActivity's music panels under Robolectric and checks the frames a LoopbackModule
 * receives over the app's TCP connection, with HostAudio's shadows standing in for the microphone
 * level and the visualizer capture limits. Each test begins with startWithSongs, which seeds three
 * one-second songs, starts the app on loopback, waits for the scan and the connection, and then
 * opens a music panel. Frames sent are checked with module.expect, or with assertNothingSent after
 * a pause. Timing mixes two clocks: idle, idleSong and nextPoll move the main looper's clock,
 * while real sleeps let the app's 50 ms gap between beats pass.
 */
package com.lorralix.easylight.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.MediaStoreHost;
import com.lorralix.easylight.Start;
import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylighting_pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Songs and beats: the song list from the media store, a song's beats, the play modes and the
 * microphone, through the RGB and WGC music panels.
 */
@RunWith(FreshProcessRunner.class)
@Config(shadows = { HostAudio.Microphone.class, HostAudio.Effects.class })
public class MusicTest {
	// Each song has a title, an artist and a path. The path is used both by the media store host
	// and as the ShadowMediaPlayer media key, so list row i plays SONGS[i][2].
	static final String[][] SONGS = { { "Alpha", "Ann", "/music/alpha.mp3" },
			{ "Beta", "Bob", "/music/beta.mp3" }, { "Gamma", "Gil", "/music/gamma.mp3" } };
	// The frame that the module must receive for every beat, from the visualizer and from the
	// microphone alike.
	static final String BEAT = LoopbackModule.frame(0, 0x03, 0x50, 0x01);

	// Opened in startWithSongs and closed in stopModule, so each test has a connection of its own.
	LoopbackModule module;
	MainActivity main;

	@Before
	public void startWithSongs() throws Exception {
		// The songs go in before install and before the activity is built, so the startup read of
		// the media store already sees all three.
		for (String[] song : SONGS) {
			MediaStoreHost.songs.add(song);
			// MediaInfo(1000, 0) gives each song a duration of 1000 ms and no preparation delay;
			// idleSong's 1001 ms depends on that duration.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song[2]), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		MediaStoreHost.install();
		module = new LoopbackModule();
		// Points the app's network at loopback, where the LoopbackModule answers the scan.
		Start.host("127.0.0.1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.waitForScan();
		// This is set only after waitForScan, so the startup scan still gets its answer.
		module.answering = false;
		// Waits up to 5 s for the app's TCP connection to the module; without it, expect would
		// have no frames to read.
		assertTrue(module.connections.tryAcquire(5, TimeUnit.SECONDS));
	}

	@After
	public void stopModule() throws Exception {
		module.close();
	}

	static void idle() {
		// Runs the tasks already due on the main looper without advancing its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the light page of the chooser button and its music panel.
	 */
	void openMusic(int enter, int music) {
		main.findViewById(enter).performClick();
		// Idling after each click lets the page change caused by the first click finish before the
		// second button is looked up.
		idle();
		main.findViewById(music).performClick();
		idle();
	}

	/**
	 * The song list's row of the given index, as the list shows it.
	 */
	Button row(int index) {
		ListView list = MainActivity.song_listview;
		// A ListView has no child rows until it is measured and laid out. Laying it out at
		// 1080x1920 creates the rows, so getChildAt(index) can find the title button of any of the
		// three songs.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return (Button) list.getChildAt(index).findViewById(R.id.song_title);
	}

	void assertNothingSent() throws InterruptedException {
		// Frames arrive on another thread, so the 300 ms wait gives a stray frame time to arrive
		// before the queue is checked.
		Thread.sleep(300);
		assertTrue(module.frames.isEmpty());
	}

	@Test
	public void songButtonsShowTheMediaStoreSongsAndCancelClosesTheList() throws Exception {
		openMusic(R.id.enter_rgb, R.id.rgb_music);
		main.findViewById(R.id.rgb_music_song).performClick();
		assertTrue(MainActivity.song_layout.isShown());
		assertFalse(MainActivity.dynamicViewPager.isShown());
		assertEquals(3, MainActivity.song_listview.getAdapter().getCount());
		// A row shows its index plus one, the title, a newline, four spaces and then the artist:
		// index 1 shows "2 Beta\n    Bob".
		assertEquals("2 Beta\n    Bob", row(1).getText().toString());

		MainActivity.song_cancel.performClick();
		idle();
		assertFalse(MainActivity.song_layout.isShown());
		assertTrue(MainActivity.dynamicViewPager.isShown());

		// Moves the pager to item 4 without animation and idles, so the WGC music buttons can be
		// found and clicked.
		MainActivity.dynamicViewPager.setCurrentItem(4, false);
		idle();
		main.findViewById(R.id.wgc_music).performClick();
		main.findViewById(R.id.wgc_music_song).performClick();
		assertTrue(MainActivity.song_layout.isShown());
		assertEquals(3, MainActivity.song_listview.getAdapter().getCount());
	}

	@Test
	public void aPlayingSongSendsBeatsAboveTheSensitivityAtMostEvery50ms() throws Exception {
		openMusic(R.id.enter_rgb, R.id.rgb_music);
		main.findViewById(R.id.rgb_music_song).performClick();
		// Row 2 chooses Gamma. The checks that follow prove that the list closed and that the
		// player was given SONGS[2][2] and is playing.
		row(2).performClick();
		assertFalse(MainActivity.song_layout.isShown());
		assertTrue(shadowOf(Music.mPlayer).isReallyPlaying());
		assertEquals(DataSource.toDataSource(SONGS[2][2]), shadowOf(Music.mPlayer).getDataSource());

		// The level is held in a one-element array so that the anonymous source reads whatever
		// value the test sets before each capture.
		final byte[] level = { 0 };
		ShadowVisualizer visualizer = shadowOf(Music.mVisualizer);
		visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				// Only the first waveform byte carries the level; triggerDataCapture takes the
				// waveform from this source and passes it to the app's capture listener.
				waveform[0] = level[0];
				return Visualizer.SUCCESS;
			}
		});
		((SeekBar) main.findViewById(R.id.rgb_music_seekbar)).setProgress(150);

		level[0] = 40; // 168, above 150
		// The first capture is above the sensitivity and sends one BEAT. The second comes within
		// 50 ms of that beat and sends nothing.
		visualizer.triggerDataCapture();
		module.expect(BEAT);
		visualizer.triggerDataCapture();
		assertNothingSent();

		// the 50 ms run on the real clock
		Thread.sleep(60);
		level[0] = 0; // 128, below 150
		visualizer.triggerDataCapture();
		assertNothingSent();
		// A second 60 ms sleep puts the next capture well past 50 ms after the last beat sent, so
		// level 40 sends a BEAT again.
		Thread.sleep(60);
		level[0] = 40;
		visualizer.triggerDataCapture();
		module.expect(BEAT);
	}

	@Test
	public void playModePicksTheSongAfterTheOneThatEnds() throws Exception {
		openMusic(R.id.enter_rgb, R.id.rgb_music);
		View mode = main.findViewById(R.id.rgb_music_mode);
		main.findViewById(R.id.rgb_music_song).performClick();
		row(2).performClick();
		// mode 1, sequence: the next song, and none after the last
		idleSong();
		// In sequence mode, nothing follows Gamma, the last song, so the player stops when it
		// ends.
		assertFalse(Music.mPlayer.isPlaying());

		main.findViewById(R.id.rgb_music_song).performClick();
		main.findViewById(R.id.rgb_music_song).performClick();
		row(0).performClick();
		idleSong();
		// When Alpha (row 0) ends, sequence mode moves on to Beta, SONGS[1].
		assertEquals(DataSource.toDataSource(SONGS[1][2]), shadowOf(Music.mPlayer).getDataSource());

		mode.performClick(); // 2, single: the same song again
		// Single mode replays Beta when it ends.
		idleSong();
		assertEquals(DataSource.toDataSource(SONGS[1][2]), shadowOf(Music.mPlayer).getDataSource());

		mode.performClick(); // 3, cycle: after the last comes the first
		idleSong();
		// In cycle mode, two endings run Beta, then Gamma, then Alpha, wrapping from the last song
		// to the first.
		idleSong();
		assertEquals(DataSource.toDataSource(SONGS[0][2]), shadowOf(Music.mPlayer).getDataSource());
		// After two clicks, the mode button's background comes from player_mode_cycle.
		assertEquals(R.drawable.player_mode_cycle, shadowOf(mode.getBackground()).getCreatedFromResId());
	}

	/**
	 * Lets the playing song (1 s) come to its end.
	 */
	static void idleSong() {
		// 1001 ms is one millisecond past the 1000 ms duration, so the song's completion runs
		// within this idleFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
	}

	@Test
	public void microphoneSendsBeatsAboveTheSensitivityUntilRecordIsSwitchedOff() throws Exception {
		openMusic(R.id.enter_rgb, R.id.rgb_music);
		// 32767 is the top of the recorder's amplitude range, above any sensitivity setting.
		HostAudio.Microphone.level = 32767;
		main.findViewById(R.id.rgb_music_record).performClick();
		// Switching record on sends this frame first; the recorder is then recording, and its
		// first reading sends a BEAT.
		module.expect(LoopbackModule.frame(0, 0x03, 0x50, 0x02));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(Music.mRecorder).getState());
		module.expect(BEAT);

		// At full level, a poll 100 ms later beats again; at level 0 the next poll sends nothing.
		nextPoll();
		module.expect(BEAT);
		HostAudio.Microphone.level = 0;
		nextPoll();
		assertNothingSent();

		// Switching record off sends its own frame and drops the recorder; a later poll at full
		// level sends nothing, so polling has stopped.
		main.findViewById(R.id.rgb_music_record).performClick();
		module.expect(LoopbackModule.frame(0, 0x03, 0x50, 0x03));
		assertNull(Music.mRecorder);
		HostAudio.Microphone.level = 32767;
		nextPoll();
		assertNothingSent();
	}

	@Test
	public void recordSwitchedOffAndOnAtOnceStillHearsTheMicrophone() throws Exception {
		openMusic(R.id.enter_rgb, R.id.rgb_music);
		HostAudio.Microphone.level = 32767;
		View record = main.findViewById(R.id.rgb_music_record);
		record.performClick();
		// within 50 ms of the first beat
		record.performClick();
		// Three quick clicks switch record on, off and on again. The frames arrive in that order:
		// on, the first beat, off, and on.
		record.performClick();
		module.expect(LoopbackModule.frame(0, 0x03, 0x50, 0x02));
		module.expect(BEAT);
		module.expect(LoopbackModule.frame(0, 0x03, 0x50, 0x03));
		module.expect(LoopbackModule.frame(0, 0x03, 0x50, 0x02));
		// The second recorder still sends beats once a poll comes after the 50 ms gap.
		nextPoll();
		module.expect(BEAT);
	}

	@Test
	public void aRecorderThatCannotBePreparedSendsNoBeatsAndRecordSwitchesOff() throws Exception {
		openMusic(R.id.enter_rgb, R.id.rgb_music);
		HostAudio.Microphone.level = 32767;
		// With unwritable set, HostAudio's prepare throws an IOException.
		HostAudio.Microphone.unwritable = true;
		main.findViewById(R.id.rgb_music_record).performClick();
		// The record-on frame is still sent, but the recorder is dropped and no poll sends a beat.
		module.expect(LoopbackModule.frame(0, 0x03, 0x50, 0x02));
		assertNull(Music.mRecorder);
		nextPoll();
		assertNothingSent();
		// The next click switches record off and sends the off frame.
		main.findViewById(R.id.rgb_music_record).performClick();
		module.expect(LoopbackModule.frame(0, 0x03, 0x50, 0x03));
	}

	/**
	 * The next reading of the microphone, 100 ms on: the handler's delay runs on the looper's
	 * clock, the 50 ms between beats on the real one.
	 */
	static void nextPoll() throws InterruptedException {
		// The real sleep comes first because the reading runs inside idleFor, and by then 100 ms
		// of wall-clock time have already passed.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}

/*
 * Tests what MainActivity does across stop and return. Pausing and stopping set UdpClient.ds and
 * TcpClient.out to null and write the MainActivity preferences file. Restarting and resuming start
 * a new scan, connect to the module again and read the media store songs again. Each test opens
 * its own LoopbackModule and waits for the first connection before the activity is stopped.
 */
package com.lorralix.easylight.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.MediaStoreHost;
import com.lorralix.easylight.Start;
import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylight.music.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * What MainActivity does when it stops and when the user comes back to it.
 */
@RunWith(FreshProcessRunner.class)
public class StopAndReturnTest {

	@Test
	public void stopClosesTheSocketsAndSavesThePreferences() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			Start.host("127.0.0.1");
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			Start.waitForScan();
			assertTrue(module.connections.tryAcquire(5, TimeUnit.SECONDS));

			// Drives onPause and then onStop.
			controller.pause().stop();
			assertNull(UdpClient.ds);
			assertNull(TcpClient.out);
			SharedPreferences saved = controller.get().getSharedPreferences("MainActivity", 0);
			// Waits up to 20 × 100 ms = 2 s for key_start_app_count to appear before the saved
			// values are read.
			for (int i = 0; i < 20 && !saved.contains("key_start_app_count"); i++) {
				Thread.sleep(100);
			}
			// The room 1 status must be saved as 1; a missing key would read as 0 and fail.
			assertEquals(1, saved.getInt("key_room1_status", 0));
			// The preferences must be on disk as shared_prefs/MainActivity.xml under the data
			// directory, not only in memory.
			assertTrue(new File(controller.get().getDataDir(), "shared_prefs/MainActivity.xml").exists());
		}
	}

	@Test
	public void returnRescansConnectsAgainAndReadsTheSongsAgain() throws Exception {
		try (LoopbackModule module = new LoopbackModule()) {
			// The host is installed with no songs, so Song.list is empty after the first start.
			MediaStoreHost.install();
			Start.host("127.0.0.1");
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			Start.waitForScan();
			assertTrue(module.connections.tryAcquire(5, TimeUnit.SECONDS));
			assertTrue(Song.list.isEmpty());

			controller.pause().stop();
			// This song is added while the activity is stopped, so finding it after return proves
			// the list is read again.
			MediaStoreHost.songs.add(new String[] { "Alpha", "Ann", "/music/alpha.mp3" });
			controller.restart().resume();
			// The progress bar shows right after resume, because a new scan has started.
			assertTrue(MainActivity.progressBar.isShown());
			Start.waitForScan();
			assertTrue(module.connections.tryAcquire(5, TimeUnit.SECONDS));
			assertEquals("Alpha", Song.list.get(0)[0]);
			MainActivity.on_offImageButton.performClick();
			// next() returns the next frame the module received, which is compared here directly.
			assertEquals(LoopbackModule.frame(0, 0x02, 0x12, 0xA9), module.next());
		}
	}
}

package com.lorralix.easylight.music;

import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * The phone's sound hardware, the host's part in tests, where Robolectric leaves it out: the
 * microphone's level, and the capture sizes and rate of the audio effects engine.
 */
public class HostAudio {

	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		/** the loudest level since the last reading, 0..32767 */
		public static int level;

		@Implementation
		protected int getMaxAmplitude() {
			return level;
		}
	}

	@Implements(Visualizer.class)
	public static class Effects extends ShadowVisualizer {

		@Implementation
		protected static int[] getCaptureSizeRange() {
			return new int[] { 128, 1024 };
		}

		@Implementation
		protected static int getMaxCaptureRate() {
			return 20000;
		}
	}
}

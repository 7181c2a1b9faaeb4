package com.lorralix.easylight.music;

import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.IOException;

/**
 * The phone's sound hardware, the host's part in tests, where Robolectric leaves it out: the
 * microphone's level and its recorder's states, and the capture sizes and rate of the audio
 * effects engine.
 */
public class HostAudio {

	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		/** the loudest level since the last reading, 0..32767 */
		public static int level;
		/** the output file cannot be written: prepare fails */
		public static boolean unwritable;

		@Implementation
		protected int getMaxAmplitude() {
			return level;
		}

		@Implementation
		protected void prepare() {
			if (unwritable) {
				HostAudio.<RuntimeException>raise(new IOException("the output file cannot be written"));
			}
			super.prepare();
		}

		/** As on a phone, a recorder starts only once prepared. */
		@Implementation
		protected void start() {
			if (getState() != STATE_PREPARED) {
				throw new IllegalStateException("start in state " + getState());
			}
			super.start();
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

	/** Throws e, checked or not, as MediaRecorder.prepare throws its IOException. */
	@SuppressWarnings("unchecked")
	static <T extends Throwable> void raise(Throwable e) throws T {
		throw (T) e;
	}
}

package com.lorralix.easylight;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The phone's clock, the host's part in tests that need it: SystemClock.sleep sleeps for real, as
 * on a phone, where Robolectric's passes the time at once (so the settings' Wi-Fi list, kept for
 * six rounds of 30 s, would close at once).
 */
@Implements(SystemClock.class)
public class HostClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

package com.lorralix.easylight.activity;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorralix.easylight.LoopbackModule;
import com.lorralix.easylight.Start;
import com.lorralix.easylight.util.UtilsLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * What the light page tests share: the start against the module, clicks and touches on the app's
 * views, and the frames the module received.
 */
public final class Pages {
	/**
	 * Starts MainActivity as the app does, lets the scan find the module and waits for the
	 * connection.
	 */
	static ActivityController<MainActivity> start(LoopbackModule module) throws Exception {
		Start.host("127.0.0.1");
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		Start.waitForScan();
		module.answering = false;
		assertTrue(module.connections.tryAcquire(5, SECONDS));
		return app;
	}

	/** Starts the app and presses the chooser's button of that id. */
	static void enter(LoopbackModule module, int button) throws Exception {
		click(start(module).get().findViewById(button));
	}

	public static void click(View view) {
		view.performClick();
		idle();
	}

	/** Runs what is due on the main thread, with the next frame's layout. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** The next frames are the command d0 d1 d2 to no room, written four times. */
	static void sent(LoopbackModule module, int d0, int d1, int d2) throws InterruptedException {
		module.expect(LoopbackModule.frame(0, d0, d1, d2));
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger put down and lifted at (x, y) of the view: a seekbar goes to that place. */
	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** A slider laid along the screen's height, tapped at its top end. */
	static void top(View bar) {
		tap(bar, bar.getWidth() / 2, 0);
	}

	/** A slider laid across, tapped at its right end. */
	static void right(View bar) {
		tap(bar, bar.getWidth(), bar.getHeight() / 2);
	}

	/**
	 * Turns a dial by half a turn: down below the centre where CircleView draws it, moved to above
	 * it. (UtilsLayout takes its sizes from the screen when first used, so only after the start.)
	 */
	static void turn(View dial) {
		int x = UtilsLayout.width / 2, y = UtilsLayout.height / 2 - UtilsLayout.run_pic_height;
		touch(dial, MotionEvent.ACTION_DOWN, x, y + 100);
		touch(dial, MotionEvent.ACTION_MOVE, x, y - 100);
		touch(dial, MotionEvent.ACTION_UP, x, y - 100);
	}

	/** Two downs on a view at once: a double tap. */
	static void doubleTap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
	}

	/** The chooser is shown and the pager and the fragment area are not. */
	static void chooserShown() {
		assertTrue(MainActivity.enter_rgb.isShown());
		assertEquals(View.GONE, MainActivity.dynamicViewPager.getVisibility());
		assertEquals(View.GONE, MainActivity.rl_fragment.getVisibility());
	}
}

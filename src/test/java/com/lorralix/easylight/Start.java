package com.lorralix.easylight;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylighting_pro.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the app as a phone would: Robolectric is the host. It grants the permissions a phone
 * grants, gives the phone the Wi-Fi address of the system property wifi.ip, starts MainActivity
 * (or the activity that the system property activity names, such as the older version's
 * com.lorralix.easylighting_pro.MainActivity), lets the startup scan run, then prints the views the screen shows and saves a PNG of it to the
 * file of the system property screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The app's own threads (heartbeat, sockets) never end by themselves.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The host's part before MainActivity starts: permissions and the phone's Wi-Fi address.
	 */
	public static void host(String ip) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/**
	 * The host's part for an ActivityGroup on SDK 35: LocalActivityManager starts the activities it
	 * embeds only with the SDK sandbox's activity context flag off, as on a phone without it.
	 */
	public static void hostActivityGroup() throws Exception {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		field.set(null, flags);
	}

	/**
	 * Runs the main looper until the startup scan has ended (the progress bar is hidden again).
	 */
	public static void waitForScan() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		do {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		} while (MainActivity.progressBar.isShown() && System.currentTimeMillis() < end);
	}

	/**
	 * Runs the main looper until done is true or ms have passed; returns done.
	 */
	public static boolean idleUntil(Callable<Boolean> done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call() || System.currentTimeMillis() > end) {
				return done.call();
			}
			Thread.sleep(50);
		}
	}

	@Test
	public void start() throws Exception {
		host(System.getProperty("wifi.ip", "0.0.0.0"));
		Class<? extends Activity> main = Class.forName(System.getProperty("activity",
				MainActivity.class.getName())).asSubclass(Activity.class);
		if (ActivityGroup.class.isAssignableFrom(main)) {
			hostActivityGroup();
		}
		final Activity activity = Robolectric.buildActivity(main).setup().get();
		// the scan has ended when the start picture and the progress bar are hidden; the main
		// looper's clock goes with the real one, for the delays the app posts
		long end = System.currentTimeMillis() + 30000;
		do {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		} while ((activity.findViewById(R.id.startup).isShown() || activity.findViewById(R.id.progressBar).isShown())
				&& System.currentTimeMillis() < end);
		// the connection and what follows it
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		print(root, "");
		String png = System.getProperty("screen.png");
		if (png != null) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screen saved to " + png);
		}
	}

	/**
	 * Prints each shown view that has an id or a text, indented by depth.
	 */
	static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		String line = view.getClass().getSimpleName();
		boolean named = false;
		if (view.getId() != View.NO_ID) {
			named = true;
			try {
				line += " " + view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				line += " #" + Integer.toHexString(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
			named = true;
		}
		if (named) {
			System.out.println(indent + line);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

package com.lorralix.easylight;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Runs each test in a sandbox of its own, as in a new process: the app keeps its state in static
 * fields, which a shared sandbox would carry from one test to the next. When the test ends, so
 * does the process, and its sockets close. (The app's heartbeat thread lives on; it first wakes
 * after two minutes, longer than a test class runs.)
 */
public class FreshProcessRunner extends RobolectricTestRunner {

	public FreshProcessRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// a configuration that differs per test gets a sandbox that differs
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(getClass().getName() + "$" + method.getName()).build();
	}

	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		ClassLoader app = bootstrappedMethod.getDeclaringClass().getClassLoader();
		try {
			Class<?> main = app.loadClass("com.lorralix.easylight.activity.MainActivity");
			if (main.getField("instance").get(null) != null) {
				app.loadClass("com.lorralix.easylight.net.Client").getMethod("socket_close").invoke(null);
				// the settings' Wi-Fi list session, whose thread would wake in a later test and send
				Field setting = main.getDeclaredField("settingFragment");
				setting.setAccessible(true);
				if (setting.get(null) != null) {
					setting.getType().getField("connectState").setBoolean(setting.get(null), false);
				}
			}
			// the older version's clients, which only its onDestroy closes
			for (String name : new String[] { "udp_client", "tcp_client" }) {
				Field field = app.loadClass("com.lorralix.easylighting_pro.MainActivity").getDeclaredField(name);
				field.setAccessible(true);
				Object client = field.get(null);
				if (client != null) {
					client.getClass().getMethod("close").invoke(client);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		super.afterTest(method, bootstrappedMethod);
	}
}

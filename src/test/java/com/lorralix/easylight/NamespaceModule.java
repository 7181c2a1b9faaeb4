package com.lorralix.easylight;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the module stand-in (stubs/module.py) on a network of its own, as stubs/module.sh does, for
 * tests that need a module hearing the app's broadcasts: a network namespace with a veth pair, the
 * stand-in at 10.233.78.2, the app's Wi-Fi address HOST. It collects what the stand-in prints.
 * Needs root and iproute2.
 */
public class NamespaceModule implements AutoCloseable {
	public static final String HOST = "10.233.78.1";
	static final String MODULE = "10.233.78.2";
	static final Pattern AT = Pattern.compile("'(AT\\+[^'\\\\]*)(?:\\\\r)?' -> (.*)$");

	// a name of this process's own: /run/netns is shared by every network namespace
	private final String ns = "easylight-test-" + ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
	private final List<String> lines = new ArrayList<String>();
	private final Process module;

	/**
	 * args: further arguments of module.py (networks to list).
	 */
	public NamespaceModule(String... args) throws Exception {
		down();
		ip("netns", "add", ns);
		ip("link", "add", "elt-host", "type", "veth", "peer", "name", "elt-module");
		ip("link", "set", "elt-module", "netns", ns);
		ip("addr", "add", HOST + "/24", "dev", "elt-host");
		ip("link", "set", "elt-host", "up");
		ip("netns", "exec", ns, "ip", "addr", "add", MODULE + "/24", "dev", "elt-module");
		ip("netns", "exec", ns, "ip", "link", "set", "elt-module", "up");
		List<String> command = new ArrayList<String>(Arrays.asList("ip", "netns", "exec", ns, "python3", "-u",
				"stubs/module.py", "--ip", MODULE));
		command.addAll(Arrays.asList(args));
		module = new ProcessBuilder(command).redirectErrorStream(true).start();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(module.getInputStream()));
					for (String line; (line = in.readLine()) != null;) {
						synchronized (lines) {
							lines.add(line);
							lines.notifyAll();
						}
					}
				} catch (Exception e) {
					// stopped
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		if (!await("networks to list", 5000)) {
			throw new IllegalStateException("the module stand-in did not start: " + lines());
		}
	}

	private void ip(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(args));
		command.add(0, "ip");
		Process p = new ProcessBuilder(command).inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("failed: " + command);
		}
	}

	private void down() throws Exception {
		new ProcessBuilder("ip", "netns", "del", ns).start().waitFor();
		new ProcessBuilder("ip", "link", "del", "elt-host").start().waitFor();
	}

	/**
	 * Waits up to ms for a printed line containing text.
	 */
	public boolean await(String text, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		synchronized (lines) {
			while (true) {
				for (String line : lines) {
					if (line.contains(text)) {
						return true;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return false;
				}
				lines.wait(left);
			}
		}
	}

	/**
	 * What the stand-in printed so far, each line without its "[module] " mark.
	 */
	public List<String> lines() {
		List<String> copy = new ArrayList<String>();
		synchronized (lines) {
			for (String line : lines) {
				copy.add(line.replace("[module] ", ""));
			}
		}
		return copy;
	}

	/**
	 * The AT commands the stand-in got, in order, each as "AT+... -> 'answer'".
	 */
	public List<String> commands() {
		List<String> commands = new ArrayList<String>();
		for (String line : lines()) {
			Matcher m = AT.matcher(line);
			if (m.find()) {
				commands.add(m.group(1) + " -> " + m.group(2));
			}
		}
		return commands;
	}

	@Override
	public void close() throws Exception {
		module.destroy();
		module.waitFor();
		down();
	}
}

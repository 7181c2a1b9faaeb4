/*
 * Writes log messages at five Android log levels under one fixed tag. Each message is prefixed
 * with a line number taken from a fixed depth of the current stack, padded to a constant width.
 * All output is gated by the compile-time DEBUG constant, so while it is false every method
 * returns without logging.
 */
package com.lorralix.easylight.util;

import android.util.Log;

public class UtilsLog {
	private static final String TAG = "LogUtils.java";

	private final static boolean DEBUG = false;

	/**
	 * Pads a number to six characters in total, for values 0 to 99999; for example, 42 gets four
	 * spaces, giving "42    ". Values of 100000 or more get no padding, and negatives get five
	 * spaces because they satisfy i < 10.
	 */
	public static String space(int i) {
		String space_string = "";
		if (i < 10) {
			space_string = "     ";
		} else if (i < 100 && i >= 10) {
			space_string = "    ";
		} else if (i < 1000 && i >= 100) {
			space_string = "   ";
		} else if (i < 10000 && i >= 1000) {
			space_string = "  ";
		} else if (i < 100000 && i >= 10000) {
			space_string = " ";
		}

		return space_string;
	}

	public static void i(String msg) {
		if (DEBUG) {

			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			int size = elements.length;
			// Reads the line number of the stack frame at index 4. A stack shorter than five
			// frames falls back to the bare message, which avoids an out-of-bounds index.
			if (size >= 5) {
				StackTraceElement st = elements[4];
				int line = st.getLineNumber();
				Log.i(TAG, line + space(line) + ">>>  " + msg);
			} else {
				Log.i(TAG, ">>>  " + msg);
			}
		}
	}

	/**
	 * Same layout as i(), at debug level; v, w and e below differ only in the level they use.
	 */
	public static void d(String msg) {
		if (DEBUG) {

			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			int size = elements.length;
			if (size >= 5) {
				StackTraceElement st = elements[4];
				int line = st.getLineNumber();
				Log.d(TAG, line + space(line) + ">>>  " + msg);
			} else {
				Log.d(TAG, ">>>  " + msg);
			}
		}

	}

	public static void v(String msg) {
		if (DEBUG) {

			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			int size = elements.length;
			if (size >= 5) {
				StackTraceElement st = elements[4];
				int line = st.getLineNumber();
				Log.v(TAG, line + space(line) + ">>>  " + msg);
			} else {
				Log.v(TAG, ">>>  " + msg);
			}
		}

	}

	public static void w(String msg) {
		if (DEBUG) {

			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			int size = elements.length;
			if (size >= 5) {
				StackTraceElement st = elements[4];
				int line = st.getLineNumber();
				Log.w(TAG, line + space(line) + ">>>  " + msg);
			} else {
				Log.w(TAG, ">>>  " + msg);
			}
		}
	}

	public static void e(String msg) {
		if (DEBUG) {

			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			int size = elements.length;
			if (size >= 5) {
				StackTraceElement st = elements[4];
				int line = st.getLineNumber();
				Log.e(TAG, line + space(line) + ">>>  " + msg);
			} else {
				Log.e(TAG, ">>>  " + msg);
			}
		}
	}

}

/*
 * Static logging front end that sends each message to LogRedirector under the tag "fusion". Each
 * of the five levels has four overloads. Each plain-message overload checks isLoggable first. The
 * format overloads build the text with String.format in Locale.US and then delegate to the
 * matching plain-message overload.
 */
package com.galsavan.android.common;

import android.util.Log;

import com.galsavan.android.common.annotation.KeepIt;

import java.util.Locale;

@KeepIt
public class LogUtil {
	private static final String TAG = "fusion";

	public static void d(String msg) {
		if (isLoggable(Log.DEBUG)) {
			LogRedirector.d(TAG, msg);
		}
	}

	/**
	 * Formatting happens before the level check, so the arguments are formatted even when debug
	 * output is off. A malformed format string throws here.
	 */
	public static void d(String fmt, Object... args) {
		d(format(fmt, args));
	}

	public static void d(Throwable tr, String msg) {
		if (isLoggable(Log.DEBUG)) {
			LogRedirector.d(TAG, msg, tr);
		}
	}

	public static void d(Throwable tr, String fmt, Object... args) {
		d(tr, format(fmt, args));
	}

	public static void e(String msg) {
		if (isLoggable(Log.ERROR)) {
			LogRedirector.e(TAG, msg);
		}
	}

	public static void e(String fmt, Object... args) {
		e(format(fmt, args));
	}

	public static void e(Throwable tr, String msg) {
		if (isLoggable(Log.ERROR)) {
			LogRedirector.e(TAG, msg, tr);
		}
	}

	public static void e(Throwable tr, String fmt, Object... args) {
		e(tr, format(fmt, args));
	}

	private static String format(String fmt, Object... args) {
		// Locale.US keeps the output independent of the device locale: "%.2f" with 1.5 always
		// gives "1.50" rather than "1,50".
		return String.format(Locale.US, fmt, args);
	}

	public static void i(String msg) {
		if (isLoggable(Log.INFO)) {
			LogRedirector.i(TAG, msg);
		}
	}

	public static void i(String fmt, Object... args) {
		i(format(fmt, args));
	}

	public static void i(Throwable tr, String msg) {
		if (isLoggable(Log.INFO)) {
			LogRedirector.i(TAG, msg, tr);
		}
	}

	public static void i(Throwable tr, String fmt, Object... args) {
		i(tr, format(fmt, args));
	}

	public static boolean isLoggable(int priority) {
		// Errors and warnings always pass. Every other priority, such as DEBUG, INFO or VERBOSE,
		// is decided by LogRedirector.isLoggable for the "fusion" tag.
		switch (priority) {
		case Log.ERROR:
		case Log.WARN:
			return true;
		default:
			return LogRedirector.isLoggable(TAG, priority);
		}
	}

	public static void v(String msg) {
		if (isLoggable(Log.VERBOSE)) {
			LogRedirector.v(TAG, msg);
		}
	}

	public static void v(String fmt, Object... args) {
		v(format(fmt, args));
	}

	public static void v(Throwable tr, String msg) {
		if (isLoggable(Log.VERBOSE)) {
			LogRedirector.v(TAG, msg, tr);
		}
	}

	public static void v(Throwable tr, String fmt, Object... args) {
		v(tr, format(fmt, args));
	}

	public static void w(String msg) {
		if (isLoggable(Log.WARN)) {
			LogRedirector.w(TAG, msg);
		}
	}

	public static void w(String fmt, Object... args) {
		w(format(fmt, args));
	}

	public static void w(Throwable tr, String msg) {
		if (isLoggable(Log.WARN)) {
			LogRedirector.w(TAG, msg, tr);
		}
	}

	public static void w(Throwable tr, String fmt, Object... args) {
		w(tr, format(fmt, args));
	}
}

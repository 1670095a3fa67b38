/*
 * Static facade over two global RLoggerStream instances, out and err, which receive messages,
 * warnings, stack traces, array dumps and plain prints. Overloads that take a format string run
 * String.format first and then forward the result. The int 1 given to the *Custom methods is
 * passed through unchanged. Every method reads the static field on each call, so a stream swapped
 * in through setOut or setErr takes effect immediately.
 */
package com.jalralor.logger;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class RLogger {
/**
 * Public and non-final, so callers can also reassign it directly, just as setOut does.
 */
public static RLoggerStream out = new RLoggerStream(System.out);
public static RLoggerStream err = new RLoggerStream(System.err);
private RLogger() {
}
/**
 * Both err overloads write through out; only the printStackTrace methods use err.
 */
public static void err(final String format,  final Object... args) {
	out.errCustom(String.format(format,args), 1);
}
public static void err(final Object err) {
	out.errCustom(err, 1);
}
public static void msg(final String format, final Object... args) {
	out.msgCustom(String.format(format,args), 1);
}
public static void msg(final Object msg) {
	out.msgCustom(msg, 1);
}
public static void msg(final ConsoleParam color, final String format, final Object... args) {
	out.msgCustom(1, color, format, args);
}
public static void warning(final String format, final Object... args) {
	out.warningCustom(String.format(format,args), 1);
}
public static void warning(final Object msg) {
	out.warningCustom(msg, 1);
}
public static void showLocation() {
	out.showLocation(true);
}
public static void printStackTrace(final Throwable e, final String format, final Object... args) {
	err.printStackTrace(e, format, args);
}
public static void printStackTrace(final String msg, final Throwable e) {
	err.printStackTrace(msg,e);
}
public static void printStackTrace(final Throwable e)  {
	err.printStackTrace(e);
}
public static void showByteArray(final byte[] array, final int charsOnRow) {
	out.showByteArray(array,charsOnRow);
}
public static <T> void showArray(final T[] array) {
	out.showArray(array);
}
public static void showArray(final byte[] array) {
	out.showArray(array);
}
public static void showArray(final int[] array) {
	out.showArray(array);
}
public static void showArray(final float[] array) {
	out.showArray(array);
}
public static void showArray(final double[] array) {
	out.showArray(array);
}
public static void showArray(final short[] array) {
	out.showArray(array);
}
public static void showArray(final long[] array) {
	out.showArray(array);
}
/**
 * Frame 0 is this method and frame 1 its caller, so index 2 is the caller's caller. If its class
 * cannot be loaded, the trace is printed and null is returned.
 */
public static final Class<?> getParentClass() {
	try {
		return Class.forName((new Exception()).getStackTrace()[2].getClassName());
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
}
/**
 * The message is formatted eagerly here, before the stream callback runs.
 */
public static void printf(final String format, final Object...args) {
	String msg = String.format(format, args);
	RLogger.out.pushStream(s-> RLogger.print(msg));
}
public static void print(final Object o) {
	RLogger.out.pushStream(s -> s.print(o));
}
public static void println() {
	RLogger.out.pushStream(PrintStream::println);
}
public static void println(final Object o) {
	RLogger.out.pushStream(s -> s.println(o));
}
public static void hideLocation() {
	RLogger.out.showLocation(false);
}
/**
 * Wraps the given PrintStream in a fresh RLoggerStream, replacing the previous err.
 */
public static void setErr(final PrintStream err) {
	RLogger.err = new RLoggerStream(err);
}
public static void setErr(final RLoggerStream err) {
	RLogger.err = err;
}
public static void setOut(final PrintStream out) {
	RLogger.out = new RLoggerStream(out);
}
public static void setOut(final RLoggerStream out) {
	RLogger.out = out;
}
/**
 * A null throwable yields an empty string instead of an exception.
 */
public static String getStackTrace(final Throwable e) {
	if (e != null) {
		StringWriter r = new StringWriter();
		e.printStackTrace(new PrintWriter(r));
		return r.toString();
	
	} else return "";
}
/**
 * The text is wrapped in the color and a trailing reset before it reaches out.println.
 */
public static void println(final ConsoleParam color, String text) {
	out.println(
			ConsoleParam.format(text, color));}
}

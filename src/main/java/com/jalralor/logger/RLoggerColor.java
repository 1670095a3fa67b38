/*
 * Sets the color prefixes that RLoggerStream keeps in static fields, one for each part of a line
 * (whole line, message, method, class) for messages, errors, warnings, location and stack traces.
 * Each setter joins the given ConsoleParam sequences into one string, so a change applies to every
 * RLoggerStream at once. resetLogging and resetPrintStackTrace write one raw string into many
 * fields. removeAll blanks all of them and then empties the ConsoleParam escape codes themselves.
 */
package com.jalralor.logger;

public final class RLoggerColor {
/**
 * Replaces the previous prefix entirely instead of adding to it.
 */
public static void setMsgColor(final ConsoleParam... params) {
	RLoggerStream.msgColor = createParam(params);
}
public static void setMessageMsgColor(final ConsoleParam... params) {
	RLoggerStream.messageMsgColor = createParam(params);
}
public static void setMethodMsgColor(final ConsoleParam... params) {
	RLoggerStream.methodMsgColor = createParam(params);
}
public static void setClassMsgColor(final ConsoleParam... params) {
	RLoggerStream.classMsgColor = createParam(params);
}
public static void setErrColor(final ConsoleParam... params) {
	RLoggerStream.errColor = createParam(params);
}
public static void setMessageErrColor(final ConsoleParam... params) {
	RLoggerStream.messageErrColor = createParam(params);
}
public static void setMethodErrColor(final ConsoleParam... params) {
	RLoggerStream.methodErrColor = createParam(params);
}
public static void setClassErrColor(final ConsoleParam... params) {
	RLoggerStream.classErrColor = createParam(params);
}
public static void setWarningColor(final ConsoleParam... params) {
	RLoggerStream.warningColor = createParam(params);
}
public static void setMessageWarningColor(final ConsoleParam... params) {
	RLoggerStream.messageWarningColor = createParam(params);
}
public static void setMethodWarningColor(final ConsoleParam... params) {
	RLoggerStream.methodWarningColor = createParam(params);
}
public static void setClassWarningColor(final ConsoleParam... params) {
	RLoggerStream.classWarningColor = createParam(params);
}
public static void setLocationColor(final ConsoleParam... params) {
	RLoggerStream.locationColor = createParam(params);
}
public static void setMethodLocationColor(final ConsoleParam... params) {
	RLoggerStream.methodLocationColor = createParam(params);
}
public static void setClassLocationColor(final ConsoleParam... params) {
	RLoggerStream.classLocationColor = createParam(params);
}
public static void setPrintStackTraceColor(final ConsoleParam... params) {
	RLoggerStream.prStTrColor = createParam(params);
}
/**
 * Keeps the argument order, and no arguments give an empty prefix. For example, BOLD, RED gives
 * ESC "[1m" followed by ESC "[31m".
 */
private static String createParam(final ConsoleParam[] ps) {
	String s = "";
	for (ConsoleParam p : ps) s+=p;
	return s;
}
/**
 * s is stored verbatim and not checked, so it should already be an escape sequence or an empty
 * string.
 */
public static void resetPrintStackTrace(final String s) {
	RLoggerStream.prStTrColor = s;
	RLoggerStream.prStTrMessageColor = s;
}
public static void resetLogging(final String s) {
	RLoggerStream.msgColor = s;
	RLoggerStream.messageMsgColor = s;
	RLoggerStream.methodMsgColor = s;
	RLoggerStream.classMsgColor = s;
	RLoggerStream.errColor = s;
	RLoggerStream.messageErrColor = s;
	RLoggerStream.methodErrColor = s;
	RLoggerStream.classErrColor = s;
	RLoggerStream.prStTrColor = s;
	RLoggerStream.prStTrMessageColor = s;
	RLoggerStream.warningColor = s;
	RLoggerStream.messageWarningColor = s;
	RLoggerStream.methodWarningColor = s;
	RLoggerStream.classWarningColor = s;
	RLoggerStream.locationColor = s;
	RLoggerStream.methodLocationColor = s;
	RLoggerStream.classLocationColor = s;
	// Both reset fields are rebuilt from ConsoleParam.RESET as it is at call time; RESET gets a
	// newline placed before the reset sequence.
	RLoggerStream.RESET_PARAM = ConsoleParam.RESET.toString();
	RLoggerStream.RESET = "\n" + ConsoleParam.RESET;
}
/**
 * Once ConsoleParam.removeAll has run, later setter calls also produce empty prefixes, because
 * every constant's string is blank.
 */
public static void removeAll() {
	resetLogging("");
	resetPrintStackTrace("");
	ConsoleParam.removeAll();
}
}

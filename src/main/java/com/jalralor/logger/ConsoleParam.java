/*
 * Enumerates ANSI SGR escape codes, and each constant holds its ready-built escape sequence as its
 * string form. format and formatWithFormattingAll put these sequences before text and close it
 * with RESET. removeAll blanks every sequence, so the same calls then emit plain text.
 */
package com.jalralor.logger;

public enum ConsoleParam {RESET(0), BOLD(1),
	ITALIC(3), UNDERLINED(4),
	HIGHLIGHTED(7), CROSSED_OUT(9),
	WHITE(29), BORDER_WHITE(51), GRAY(37), GRAY_DARK(90),
	BG_GRAY(47), BG_GRAY_WHITE(107), BG_GRAY_DARK(100),
	BLACK(30), BG_BLACK(40),
	RED(31), RED_DARK(91), BG_RED(41), BG_RED_DARK(101),
	GREEN(32), GREEN_DARK(92), BG_GREEN(42), BG_GREEN_DARK(102),
	YELLOW(33), YELLOW_DARK(93), BG_YELLOW(43), BG_YELLOW_DARK(103),
	BLUE(34), BLUE_DARK(94), BG_BLUE(44), BG_BLUE_DARK(104),
	PURPLE(35), PURPLE_DARK(95), BG_PURPLE(45), BG_PURPLE_DARK(105),
	CYAN(36), CYAN_DARK(96), BG_CYAN(46), BG_CYAN_DARK(106),
	BG_COMPILER(48)
	;
/**
 * Not final so that removeAll can blank it; since enum constants are singletons, the change is
 * seen by all users in the process.
 */
private String color;
private ConsoleParam(final int color) {
	// For example, RED(31) stores ESC followed by "[31m".
	this.color = String.format("\033[%dm", color);
}
public String toString() {
	return color;
}
/**
 * Also blanks RESET, and no method here restores the sequences afterward.
 */
protected static void removeAll() {
	for (ConsoleParam value : ConsoleParam.values()) {
		value.color="";
	}
}

public static String format(String text, final ConsoleParam... params) {
	StringBuilder sb = new StringBuilder();
	// Params are applied in the given order; with none, the result is just the text followed by
	// the reset sequence.
	for (int i = 0; i < params.length; i++) sb.append(params[i]);
	return sb.append(text).append(ConsoleParam.RESET).toString();
}

public static String formatWithFormattingAll(final ConsoleParam[] formatting,
											 final StringWithColor... args) {
	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < args.length; i++) {
		// The full formatting prefix is repeated for every segment because the RESET after the
		// previous segment cleared it.
		for (int j = 0; j < formatting.length; j++) sb.append(formatting[j]);
		args[i].write(sb).append(ConsoleParam.RESET);
	}
	return sb.toString();
}
public static class StringWithColor {

	private final String text;
	private final ConsoleParam color;

	public StringWithColor(final String text, final ConsoleParam color) {
		this.text = text;
		this.color = color;
	}
	/**
	 * Private, but the enclosing enum can still call it because nested-class private members are
	 * accessible within the top-level type.
	 */
	private StringBuilder write(final StringBuilder sb) {
		return sb.append(color).append(text);
	}
}
}

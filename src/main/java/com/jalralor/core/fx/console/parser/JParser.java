/*
 * Renders one console line as inline HTML paragraphs: parse escapes the text, splits it at each
 * RESET code, and builds one JParser per segment, whose constructor turns the ConsoleParamHtml
 * codes found there into a style and wrapping tags.
 */
package com.jalralor.core.fx.console.parser;

import static com.jalralor.core.fx.console.parser.AnsiAndHtml.CONTROL_LINE_CSS;
import static com.jalralor.core.fx.console.parser.ConsoleParamHtml.RESET;
import static java.lang.String.format;

/**
 * Java - класс преобразователь
 * 
 */
public class JParser {
	private final String toString;

	public JParser(ConsoleParamHtml[] html, String line) {
		final StringBuilder sb = new StringBuilder(line);
		final StringBuilder style = new StringBuilder(CONTROL_LINE_CSS), startTags = new StringBuilder()
				, endTags = new StringBuilder();
		for (int i = 0; i < html.length; i++) {
			ConsoleParamHtml param = html[i];
			// Only the first occurrence of each code is removed; for example "[1m[31mFail" yields
			// <p style="display:inline;color:#ff5370;"><b>Fail</b></p>.
			int indexOf = sb.indexOf(param.toString());
			if (indexOf != -1) {
				sb.replace(indexOf, indexOf + param.len, "");
				style.append(param.html);
				if (param.isParam()) {// если нужно использовать параметы
					String[] startEnd = param.getStartEndTags();
					startTags.append(startEnd[0]);
					endTags.append(startEnd[1]);
				}
			}
		}
		
		// дополнительная обработка
		if(!style.toString().contains("color")) {// для тех, случаев когда не переданы color, используется постоянный = white
			style.append("color:white;");
		}
		
		toString = format("<p style=\"%s\">%s%s%s</p>", style, startTags, sb, endTags);
	}

	public static String parse(String arg) {
		arg = escapeHtml(arg);
		// Escaping runs before codes are read; the codes hold no &, < or > so they survive it. A
		// tab becomes nine non-breaking spaces.
		arg = arg.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").replace(" ", "&nbsp;");
		final ConsoleParamHtml[] params = ConsoleParamHtml.values();
		final String replace = RESET;
		final String[] args;
		if (arg.contains(replace))
			args = arg.split("\\" + replace);
		else
			args = new String[] { arg };
		final StringBuilder sb = new StringBuilder();
		// Styles do not carry across a reset: each segment starts from white unless it holds its
		// own color code.
		for (int i = 0; i < args.length; i++) {
			sb.append(new JParser(params, args[i]).toString);
		}
		return sb.toString();
	}

	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

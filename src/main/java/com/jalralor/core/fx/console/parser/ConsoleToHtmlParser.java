/*
 * Converts console text to HTML, through JParser when javaOrAnsi is true and through
 * AnsiToHtmlParser otherwise, and can append the result to a page built from DEFAULT_PAGE.
 */
package com.jalralor.core.fx.console.parser;

import static java.lang.Integer.MAX_VALUE;
import static java.lang.String.format;

/** Класс для перехода от Console к HTML стилям
 */
public final class ConsoleToHtmlParser {

	public static final String BG_COLOR = "#1c1e26";
	/**
	 * The onload script scrolls to y = Integer.MAX_VALUE, so the page opens at its bottom.
	 */
	public static final String DEFAULT_PAGE = format("<html><head><meta charset=\"utf-8\"><style>body{ background-color: %s; }p {font-family: \"Comic Sans MS\";}</style>" + 	
			"<script language=\"javascript\" type=\"text/javascript\">function toBottom(){ window.scrollTo(0, %d); } </script></head>"
						+ "<body style=\"margin-bottom:18px;\" onload='toBottom()'></body></html>", BG_COLOR,MAX_VALUE);
	
	private ConsoleToHtmlParser() {}
	
	public static String initHtml() {
		return DEFAULT_PAGE;
	}
	
	public static String parseString(String parse,String htmlCode,boolean javaOrAnsi) {// HTML CODE
		String html = parseString(parse,javaOrAnsi).replace("\\", "/");
		// Inserts the fragment before every "</body>" in htmlCode; backslashes in the fragment
		// become forward slashes first.
		return htmlCode.replace("</body>", format("%s</body>",html));
	}

	public static String parseString(String parse,boolean javaOrAnsi) {// не HTML CODE
		// Empty input yields "<p />". Otherwise ESC characters and every "[0;1m" code are removed
		// before splitting on newlines, and each line is prefixed by "<br>", so the output starts
		// with a break.
		if(parse.isEmpty()) return "<p />";
		// previous parsing
		final String[] lines = (parse.replaceAll("\u001b", "").replaceAll(AnsiAndHtml.END_ONE.ansi, "")).split("\n");
		
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			if(javaOrAnsi)
				sb.append("<br>").append(JParser.parse(lines[i]));
			else {
				String[] data = lines[i].split(AnsiAndHtml.END.ansi);
				sb.append("<br>").append(parseValue(data).trim());// trim for [] (remove space)
			}
		}
		return sb.toString();
	}
	
	private static String parseValue(String[] path) {
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < path.length; i++) {
			result.append(new AnsiToHtmlParser(path[i]).getString());
		}
		return result.toString();
	}
}

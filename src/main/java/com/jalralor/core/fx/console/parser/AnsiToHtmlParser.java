/*
 * Turns a line of bracket-code colored text into inline HTML paragraphs: the constructor splits it
 * on the literal "[m" end code, and getString rewrites each piece in place, then joins the pieces.
 */
package com.jalralor.core.fx.console.parser;

import static com.jalralor.core.fx.console.parser.AnsiAndHtml.CONTROL_LINE_CSS;
import static com.jalralor.core.fx.console.parser.AnsiAndHtml.END;
import static java.lang.String.format;

final class AnsiToHtmlParser {
	protected static final String P_HTML = "<p style=\"display:inline;color:white;\">%c</p>";
	private final String[] array;// массив отдельных слов

	protected AnsiToHtmlParser(String line) {
		this.array = line.split(END.ansi);
	}
	
	protected String getString() {
		for (int i = 0; i < array.length; i++) {
			StringBuilder style = new StringBuilder(CONTROL_LINE_CSS)
					, startTags = new StringBuilder(), endTags = new StringBuilder();
			AnsiAndHtml[] htmlColors = AnsiAndHtml.values();
			String value = array[i];
			for (int j = 0; j < htmlColors.length; j++) {// промежуточная стадия
				AnsiAndHtml en = htmlColors[j];
				// Every AnsiAndHtml constant is tested in declaration order, and a match strips
				// all copies of its code; for "[0;31mError" the style gains "color:#e3494a;" and
				// the text left is "Error".
				if (value.contains(en.ansi)) {// поиск есть парама
					style.append(en.html);
					value = value.replace(en.ansi, "");
					if (htmlColors[j].isParam()) {// если нужно использовать параметы
						String[] startEnd = en.getStartEndTags();
						startTags.append(startEnd[0]);
						endTags.append(startEnd[1]);
					}
				}
			}
			
			// дополнительная обработка
			if(!style.toString().contains("color")) {// для тех, случаев когда не переданы color, используется постоянный = white
				style.append("color:white;");
			}
			// должна быть только после обявления style
			array[i] = format("%s<p style=\"%s\">%s%s%s</p>"
					,value.isEmpty() ? "" : charColor(value.charAt(0))
					,style
					,startTags
					,value.isEmpty() ? value : escapeHtml(value.substring(1))
					,endTags);
		}
		// Pieces are joined with no separator; array now holds HTML, so a second getString call
		// would process that HTML instead of the original text.
		return String.join("", array);
	}
	
	/**
	 * Renders one HTML-escaped character in its own white inline paragraph; getString uses it for
	 * each piece's first character, so "Error" shows a white "E" before "rror" in the piece's
	 * style, and an empty piece gets none.
	 */
	protected static String charColor(char c) {return format("<p style=\"display:inline;color:white;\">%s</p>",escapeHtml(String.valueOf(c)));}

	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

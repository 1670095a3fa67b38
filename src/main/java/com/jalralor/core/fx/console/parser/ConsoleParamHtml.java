/*
 * Table of bracket codes read by JParser: each constant turns its number into a code such as
 * "[31m" and carries a CSS fragment plus optional tag names to wrap text in. JParser searches a
 * segment for each constant's toString, cuts len characters there, and adds html and the tags to
 * the output. RESET is the code JParser splits a line on before any of this.
 */
package com.jalralor.core.fx.console.parser;

import static java.lang.String.format;

/**
 * Параметры перехода от параметров Console Java к HTML стилям
 */
public enum ConsoleParamHtml {
	BOLD				(1		, "","b")
	, ITALIC			(3		, "","i")// курсив
	, UNDERLINED		(4		, "","u")
	, HIGHLIGHTED		(7		, "background:#c8d3f5;")
	, CROSSED_OUT		(9		, "","s")// перечеркнутый
	, CROSSED_OUTZZZ	(1111	, "","h2")
	, WHITE				(29		, "color:#ffffff;") 
	, BORDER_WHITE		(51		, "border-color:white;border: 1px;border-style:solid;") 
	, GRAY				(37		, "color:#7f85a3;") 
	, GRAY_DARK			(90		, "color:#595959;") 
	, BG_GRAY			(47		, "background:#7f85a3;")
	, BG_GRAY_WHITE		(107	, "background:#c7d2f4;") 
	, BG_GRAY_DARK		(100	, "background:#595959;")

	, BLACK			(30		, "color:#000000;") // black
	, BG_BLACK		(40		, "background:#000000;")
	, RED			(31		, "color:#ff5370;")// dark red
	, RED_DARK		(91		, "color:#ff4050;")// dark red
	, BG_RED		(41		, "background:#ff5370;")
	, BG_RED_DARK	(101	, "background:#ff4050;")
	, GREEN			(32		, "color:#64d1a9;")
	, GREEN_DARK	(92		, "color:#4fc414;") 
	, BG_GREEN		(42		, "background:#64d1a9;") 
	, BG_GREEN_DARK	(102	, "background:#4fc414;") 
	, YELLOW		(33		, "color:#d6bd7e;") 
	, YELLOW_DARK	(93		, "color:#e5bf00;")
	, BG_YELLOW		(43		, "background:#d6bd7e;")
	, BG_YELLOW_DARK(103	, "background:#e5bf00;") 
	, BLUE			(34		, "color:#70b0ff;")
	, BLUE_DARK		(94		, "color:#1fb0ff;")
	, BG_BLUE		(44		, "background:#70b0ff;") 
	, BG_BLUE_DARK	(104	, "background:#1fb0ff;") 
	, PURPLE		(35		, "color:#baacff;")
	, PURPLE_DARK	(95		, "color:#ed7eed;") 
	, BG_PURPLE		(45		, "background:#baacff;")
	, BG_PURPLE_DARK(105	, "background:#ed7eed;") 
	, CYAN			(36		, "color:#7fdaff;")
	, CYAN_DARK		(96		, "color:#00e4e6;")
	, BG_CYAN		(46		, "background:#7fdaff;")
	, BG_CYAN_DARK	(106	, "background:#00e4e6;")
	
	, BG_COMPILER	(48		, "background:#1c1e26;")
	;

	public final String color;
	public final byte len;
	protected final String html;
	protected final String[] param;// теги какое стоит применить и как - bold underlined

	ConsoleParamHtml(int color,String html,String...param){
		// For 31 the code is "[31m" and len is 4; for 1111 it is "[1111m" and len is 6.
		this.color = format("[%dm", color);					
		this.len = (byte) this.color.length();
		this.html = html;
		// An empty tag list is stored as null, which isParam reports.
		this.param = param.length==0?null:param;
	}

	public static final String RESET = "[0m";
	@Override public String toString() {return color;}

	/**
	 * For tags {"b"} this returns {"<b>","</b>"}. Call it only when isParam is true, since param
	 * may be null.
	 */
	protected String[] getStartEndTags() {
		StringBuilder start = new StringBuilder(),end = new StringBuilder();
		for (int i = 0; i < param.length; i++) {
			start.append('<').append(param[i]).append('>');
			end.append("</").append(param[i]).append('>');
		}
		return new String[]{start.toString(),end.toString()};
	}

	public boolean isParam() {return param != null;}
}

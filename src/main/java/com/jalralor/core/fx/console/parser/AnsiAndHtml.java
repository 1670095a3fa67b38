package com.jalralor.core.fx.console.parser;

/** Класс для определения ключей переноса стилей и параметров и их преобразования к значению HTML тега.
 * 
 * */
enum AnsiAndHtml {

	/**
	 * Every ansi key is matched after the ESC character has been removed, so each key starts at
	 * '['. Parsers scan values() in declaration order. An entry that reuses another entry's html
	 * must be declared after that entry.
	 */
	END				("\\[m","")// конец строки
	, END_ONE		("\\[0;1m","")
	, UNKNOWN		("[1m","")
	, UNKNOWN_ONE	("[36m","color:#5fd8be;")
	
	// start normal line
	, Black			("[0;30m","color:#000000;")// black
	, Red			("[0;31m","color:#e3494a;")// dark red
	, Green			("[0;32m","color:#4fc414;")
	, Yellow		("[0;33m","color:#e4a415;")
	, Blue			("[0;34m","color:#2d78dc;")
	, Purple		("[0;35m","color:#ed7eed;")
	, Cyan			("[0;36m","color:#00e5e5;")
	, White			("[0;37m","color:#ffffff;")
	
	// bold normal line
	, BBlack		("[1;30m",Black.html,"b")// black
	, BRed			("[1;31m",Red.html,"b")// dark red
	, BGreen		("[1;32m",Green.html,"b")
	, BYellow		("[1;33m",Yellow.html,"b")
	, BBlue			("[1;34m",Blue.html,"b")
	, BPurple		("[1;35m",Purple.html,"b")
	, BCyan			("[1;36m",Cyan.html,"b")
	, BWhite		("[1;37m",White.html,"b")

	// underline normal line
	, UBlack		("[4;30m",Black.html,"span")// black
	, URed			("[4;31m",Red.html,"span")// dark red
	, UGreen		("[4;32m",Green.html,"span")
	, UYellow		("[4;33m",Yellow.html,"span")
	, UBlue			("[4;34m",Blue.html,"span")
	, UPurple		("[4;35m",Purple.html,"span")
	, UCyan			("[4;36m",Cyan.html,"span")
	, UWhite		("[4;37m",White.html,"span")
	
	// Background normal line
	, On_Black		("[40m","background:#000000;")// black
	, On_Red		("[41m","background:#e3494a;")// dark red
	, On_Green		("[42m","background:#4fc414;")
	, On_Yellow		("[43m","background:#dbbe7f;")
	, On_Blue		("[44m","background:#2d78dc;")
	, On_Purple		("[45m","background:#ed7eed;")
	, On_Cyan		("[46m","background:#00e5e5;")
	, On_White		("[47m","background:#ffffff;")
	
	
	// start Hight line
	, IBlack		("[0;90m",Black.html)// black
	, IRed			("[0;91m","color:#e3494a;")// dark red
	, IGreen		("[0;92m","color:#59b067;")
	, IYellow		("[0;93m","color:#dbbe7f;")
	, IBlue			("[0;94m","color:#70b0ff;")
	, IPurple		("[0;95m","color:#baacff;")
	, ICyan			("[0;96m","color:#7fdaff;")
	, IWhite		("[0;97m","color:#ffffff;")
	
	// bold high line
	, BIBlack		("[1;90m",IBlack.html,"b")// black
	, BIRed			("[1;91m",IRed.html,"b")// dark red
	, BIGreen		("[1;92m",IGreen.html,"b")
	, BIYellow		("[1;93m",IYellow.html,"b")
	, BIBlue		("[1;94m",IBlue.html,"b")
	, BIPurple		("[1;95m",IPurple.html,"b")
	, BICyan		("[1;96m",ICyan.html,"b")
	, BIWhite		("[1;97m",IWhite.html,"b")

	
	// on badground
	, On_IBlack		("[0;100m",On_Black.html)// black
	, On_IRed		("[0;101m","background:#e3494a;")// dark red
	, On_IGreen		("[0;102m","background:#59b067;")
	, On_IYellow	("[0;103m","background:#dbbe7f;")
	, On_IBlue		("[0;104m","background:#70b0ff;")
	, On_IPurple	("[10;95m","background:#baacff;")
	, On_ICyan		("[0;106m","background:#7fdaff;")
	, On_IWhite		("[0;107m","background:#ffffff;")
	;
	
	/**
	 * END and END_ONE hold regexes with the bracket escaped, because they go to split and
	 * replaceAll. The other keys are plain text used with contains and replace.
	 */
	protected final String ansi;// значение паараметра в консоли ANSI(ANSI_NORMAL_BLACK)
	protected final String html;// в идеале CSS стилей которые стоить применить на лету
	protected final String[] param;// теги какое стоит применить и как - bold underlined
	
	
	AnsiAndHtml(String ansi,String html,String...param){
		this.ansi = ansi;
		this.html = html;
		// An empty tag list is stored as null, so isParam() returns false and getStartEndTags()
		// must not be called.
		this.param = param.length==0?null:param;
	}

	protected boolean isParam() {return param!=null;}
	/**
	 * This is prepended to every fragment's style so the generated p elements stay on one line.
	 */
	protected static final String CONTROL_LINE_CSS = "display:inline;";// на всеи параметрах

	/**
	 * Example: param {"b"} gives "<b>" and "</b>", which wrap the fragment text.
	 */
	protected String[] getStartEndTags() {
		StringBuilder start = new StringBuilder(),end = new StringBuilder();
		for (int i = 0; i < param.length; i++) {
			start.append('<').append(param[i]).append('>');
			end.append("</").append(param[i]).append('>');
		}
		return new String[]{start.toString(),end.toString()};
	}
}

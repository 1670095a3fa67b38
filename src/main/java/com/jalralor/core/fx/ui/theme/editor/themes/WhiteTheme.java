/*
 * Defines a light theme whose stylesheet text is generated by reflection when an instance is
 * built. StylesheetsFX first walks BlackTheme's declared methods with this instance as the
 * receiver, then this class's own annotated methods. Each method gets a fresh StylesheetFX for its
 * selector and fills in properties, and a later entry with a matching name replaces an earlier
 * one. Only this class's no-argument constructor supplies the version header and the root variable
 * block, because parent constructors are skipped.
 */
package com.jalralor.core.fx.ui.theme.editor.themes;

import com.jalralor.core.fx.ui.theme.editor.Clazz;
import com.jalralor.core.fx.ui.theme.editor.Clazzes;
import com.jalralor.core.fx.ui.theme.editor.Extender;
import com.jalralor.core.fx.ui.theme.editor.Root;
import com.jalralor.core.fx.ui.theme.editor.Roots;
import com.jalralor.core.fx.ui.theme.editor.StylesheetFX;
import com.jalralor.core.fx.ui.theme.editor.StylesheetsFX;
import com.jalralor.core.fx.ui.theme.editor.Version;

// сначала разбирается родительская тема, затем эта
@Extender(BlackTheme.class)
public class WhiteTheme extends BlackTheme {

	/**
	 * Must be a compile-time constant so it can be used inside the Version annotation below.
	 */
	public static final String NAME = "White";

	/**
	 * Runs as a field initializer: after BlackTheme's constructor and before this constructor's
	 * empty body. getClass() gives the runtime class, so a subclass would have its own class
	 * parsed. On a reflection failure, generateTheme logs the trace and this field holds an empty
	 * string.
	 */
	protected String theme = StylesheetsFX.generateTheme(this);

	/**
	 * build turns this into a comment header with Author, Name "White" and Version "1.5.9",
	 * joining major, minor and patch with dots.
	 */
	@Version(author = "ThemeMaker", name = WhiteTheme.NAME, major = 1, minor = 5, patch = 9)
	@Roots({
	// createRoot writes these pairs in this order inside one *{...} block, for example
	// grayWhite:#ffffff;. Newlines and tabs are added only when APPEND_LINE is true. Later entries
	// such as decoratorColor refer to darkWhite, declared above them.
	@Root(var = "grayWhite", val = "#ffffff"),
	//###### Some color stuff
	@Root(var = "dark", val = "#eff1f7"),
	@Root(var = "darkWhite", val = "#ffffff"),
	//##### Virtual font family
	@Root(var = "fontFamily", val = "\"Montserrat Medium\""),
	//##### Accent
	@Root(var = "accent", val = "#ff3500"),
	//##### Common values
	@Root(var = "-fx-effect", val = "null"),
	@Root(var = "comboBoxColor", val = "#dddddd"),
	@Root(var = "decoratorColor", val = "derive(darkWhite, -20%)"),
	@Root(var = "ripplerColor", val = "#e34328"),
	@Root(var = "textColor", val = "black"),
	@Root(var = "textReverse", val = "white"),
	//##### For version decorator
	@Root(var = "decorator-version", val = "#818181"),
	//##### For version box
	@Root(var = "decorator-bg", val = "derive(#2d3540, -20%)"),
	})
	public WhiteTheme() { }

	/**
	 * Returns the text generated at construction; nothing is regenerated per call.
	 */
	@Override
	public String getTheme() {
		return theme;
	}

	/**
	 * If the parent declares an annotated button method, invoking it reflectively on this instance
	 * runs this override. The pass over this class then replaces that entry when the names match.
	 */
	@Override
	@Clazz("button")
	protected void button(StylesheetFX stylesheetFX) {
		// build sorts all entries by id before writing. The output order therefore comes from
		// these numbers, not from the order getDeclaredMethods returns.
		stylesheetFX
				.setID(4)
				.fontFamily("\"Montserrat Medium\"")
				.background("accent")
				.backgroundRadius(5)
				.textFill("textReverse")
				.fontSize("1em")
				.prefHeight("2.43em")
		;
	}

	/**
	 * The Clazz ids order the three names. The first becomes the main selector and the other two
	 * are appended to it.
	 */
	@Override
	@Clazzes(value = {
			@Clazz("combo-box"),
			@Clazz(value = "list-view", id = 1),
			@Clazz(value = "list-cell:filled:hover", id = 2),
	})
	protected void comboBoxListCellFilledHover(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(27)
				.background("accent")
				.opacity("0.5")
				.textFill("white")
		;
	}

	@Override
	@Clazz("text-field")
	protected void textField(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(42)
				.background("white")
				.jfxUnFocusColor("transparent")
				.jfxFocusColor("transparent")
				.backgroundRadius(5)
				.border("black")
				.borderRadius(5)
				.prefHeight("2.43em")
				.textFill("black")
				.padding(0, 0, 0, 9)
		;
	}

	/**
	 * Gives checked and unchecked states the same decoratorColor.
	 */
	@Override
	@Clazz("white-check-box")
	protected void whiteCheckBox(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(43)
				.jfxUncheckedColor("decoratorColor")
				.jfxCheckedColor("decoratorColor")
		;
	}

	@Clazzes(value = {
		@Clazz("white-check-box"),
		@Clazz(value = "jfx-rippler", id = 1),
		@Clazz(value = "box-container", id = 2),
		@Clazz(value = "box", id = 3)
	})
	protected void whiteCheckBoxRipplerBoxContainerBox(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(212)
				.background("white")
				;
	}

	@Override
	@Clazzes(value = {
			@Clazz("white-check-box"),
			@Clazz(value = "jfx-rippler", id = 1),
			@Clazz(value = "box-container", id = 2),
			@Clazz(value = "box", id = 3),
			@Clazz(value = "indeterminate-mark", id = 4)
	})
	protected void whiteCheckBoxIndeterminateMark(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(44)
				.border("decorator-version")
		;
	}

	@Override
	@Clazzes(value = {
		@Clazz("white-check-box"),
		@Clazz(value = "jfx-rippler", id = 1),
		@Clazz(value = "box-container", id = 2),
		@Clazz(value = "box", id = 3),
		@Clazz(value = "mark", id = 4)
	})
	protected void whiteCheckBoxMark(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(45)
				.border("decorator-version")
		;
	}

	/**
	 * Hovered filled cells get white text, while the selected-and-hovered variant below sets
	 * black.
	 */
	@Clazzes({
		@Clazz("combo-box"),
		@Clazz(value = "list-view", id = 1),
		@Clazz(value = "list-cell:filled:hover", id = 2),
		@Clazz(value = "text", id = 3)
	})
	protected void comboBoxListCellFilledHoverText(StylesheetFX stylesheetFX) {
		stylesheetFX
			.setID(213)
			.fill("white")
			;
	}

	@Clazzes({
		@Clazz("combo-box"),
		@Clazz(value = "list-view", id = 1),
		@Clazz(value = "list-cell:filled:selected:hover", id = 2),
		@Clazz(value = "text", id = 3)
	})
	protected void comboBoxListCellFilledSelectedHoverText(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(214)
				.fill("black")
				;
	}

	@Override
	@Clazz("table-view")
	protected void tableView(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(46)
				.base("darkWhite")
				.controlInnerBg("darkWhite")
				.background("darkWhite")
				.tableCellBorderColor("transparent")
				.tableHeaderBorderColor("transparent")
				.padding(5)
				.backgroundRadius(5)
				;
	}

	@Override
	@Clazzes({
			@Clazz("table-view:focused"),
			@Clazz(value = "table-row-cell:filled:focused:selected", id = 1),
			@Clazz(value = "label", id = 2)
	})
	protected void tableViewRowFocusedTT(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(215)
				.textFill("white")
				;
	}

	@Override
	@Clazz("jfx-toggle-button")
	protected void jfxToggleButton(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(35)
				.focusColor("red")
				.jfxToggleColor("accent")
				.jfxUnToggleColor("comboBoxColor")
				.jfxToggleLine("#FF9494")
				.fontFamily("\"Montserrat Medium\"")
				.textFill("textColor")
		;
	}

	/**
	 * Its name is unrelated to its selector; only the annotation decides what it styles.
	 */
	@Clazzes({
		@Clazz("jfx-combo-box"),
		@Clazz(value = "list-cell:focused", id = 1),
		@Clazz(value = "text", id = 2)
	})
	protected void qweJFX(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(216)
				.textFill("white")
				.fill("white")
				;
	}

	@Override
	@Clazz("buttonWhite")
	protected void buttonWhite(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(5)
				.fontFamily("\"Montserrat Medium\"")
				.background("white")
				.textFill("black")
				.border("black")
				.fontSize("1em")
				.prefHeight("2.43em")
				;
	}

	@Override
	@Clazz("table-button")
	protected void tableButton(StylesheetFX stylesheetFX) {
		stylesheetFX
				.setID(116)
				.background("accent")
				.prefHeight(70)
				.prefWidth(30)
				;
	}

	/**
	 * Constructing the theme runs the generation through the field initializer, and the CSS is
	 * printed to standard error.
	 */
	public static void main(String[] args) {
		System.err.println(new WhiteTheme().getTheme());
	}
}

/*
 * Builds the "Black" JavaFX stylesheet theme from two sources: a table of named theme variables
 * declared with @Root on the constructor, and a long run of methods that each carry a selector
 * annotation (@Clazz, a @Clazzes chain, or @Tag). Each of those methods receives a StylesheetFX
 * and fills it through chained setters, beginning with setID. Construction runs
 * StylesheetsFX.generateTheme(this) in the theme field initializer, and getTheme hands back that
 * stored text, which main prints. Rules name colors by variable (for example "accent") rather than
 * by hex, so changing one @Root value recolors every rule that names it.
 */
package com.jalralor.core.fx.ui.theme.editor.themes;

import com.jalralor.core.fx.ui.theme.editor.Clazz;
import com.jalralor.core.fx.ui.theme.editor.Clazzes;
import com.jalralor.core.fx.ui.theme.editor.Root;
import com.jalralor.core.fx.ui.theme.editor.Roots;
import com.jalralor.core.fx.ui.theme.editor.StyleFX;
import com.jalralor.core.fx.ui.theme.editor.StylesheetFX;
import com.jalralor.core.fx.ui.theme.editor.StylesheetsFX;
import com.jalralor.core.fx.ui.theme.editor.Tag;
import com.jalralor.core.fx.ui.theme.editor.Version;

/**
 * Extends ThemeStarter and overrides getLastID and getTheme. Everything else is constants, the
 * root table on the constructor, and the annotated styling methods, plus two plain helpers that
 * other methods call.
 */
public class BlackTheme extends ThemeStarter {

    public static final int MAJOR = 1;
    public static final int MINOR = 5;
    public static final int PATCH = 9;

    public static final String NAME = "Black";

    /**
     * Runs once per instance during construction, after ThemeStarter's constructor and before
     * BlackTheme's empty constructor body, with the new object handed over as the argument.
     * getTheme only returns this stored result, so the text is not rebuilt on later calls.
     */
    protected String theme = StylesheetsFX.generateTheme(this);

    public static final String GRAY_WHITE = "grayWhite";
    public static final String DARK = "dark";
    public static final String DARK_WHITE = "darkWhite";
    public static final String FONT_FAMILY_VAR = "fontFamily";
    /**
     * The family name contains a space, so the value carries its own double quotes and stays a
     * single token in the stylesheet. It serves both as the value of the fontFamily root and as
     * the direct argument of fontFamily(...) in most rules.
     */
    public static final String FONT_FAMILY = "\"Montserrat Medium\"";
    /**
     * The bold family has no root entry. Rules that want bold text pass this quoted value straight
     * to fontFamily, as labelLogoBold, buttonGray and bold do.
     */
    public static final String FONT_FAMILY_BOLD = "\"Montserrat ExtraBold\"";
    public static final String ACCENT = "accent";
    public static final String COMBO_BOX_COLOR = "comboBoxColor";
    public static final String DECORATOR_COLOR = "decoratorColor";
    public static final String RIPPLER_COLOR = "ripplerColor";
    public static final String TRANSPARENT_COLOR = "transparent";
    public static final String TEXT_COLOR = "textColor";
    public static final String TEXT_REVERSE = "textReverse";
    /**
     * Variable holding the color of the Java version text in the window decorator.
     * jfxDecoratorJavaVersion fills with it.
     */
    public static final String DECORATOR_JAVA_VERSION = "decorator-version";
    /**
     * Shared by the decorator itself, its button container, its resize border and its buttons, so
     * all of those surfaces stay one color when this root changes.
     */
    public static final String DECORATOR_BG = "decorator-bg";



    /**
     * Holds the full property name, including its -fx- prefix, unlike the bare variable names
     * above.
     */
    public static final String EFFECT = "-fx-effect";


    @Version(author = "Kestrel", name = NAME, major = MAJOR, minor = MINOR, patch = PATCH)
    @Roots({
        // Each entry binds a variable name to a value, and values may refer to other entries.
        // decoratorColor is derive(darkWhite, -20%): the #212429 of darkWhite darkened by 20%
        // using JavaFX's derive function. decorator-bg darkens the literal #2d3540 in the same
        // way. The textColor/textReverse pair is white and black: rules use textColor on dark
        // surfaces and textReverse on white or light grey ones such as labelPoint, timeoutColor
        // and miniTab.
        @Root(var = GRAY_WHITE, val = "#383E46"),
        @Root(var = DARK, val = "#191a1c"),
        @Root(var = DARK_WHITE, val = "#212429"),
        @Root(var = FONT_FAMILY_VAR, val = FONT_FAMILY),
        @Root(var = ACCENT, val = "#ff4e00"),
        @Root(var = COMBO_BOX_COLOR, val = "#dddddd"),
        @Root(var = DECORATOR_COLOR, val = "derive(darkWhite, -20%)"),
        @Root(var = RIPPLER_COLOR, val = "#e34328"),
        @Root(var = TEXT_COLOR, val = "white"),
        @Root(var = TEXT_REVERSE, val = "black"),
        @Root(var = DECORATOR_JAVA_VERSION, val = "#5a5c59"),
        @Root(var = DECORATOR_BG, val = "derive(#2d3540, -20%)"),
    })
    public BlackTheme() {
    }

    /**
     * Builds a theme and prints the generated stylesheet text to standard error, so the output can
     * be inspected without opening any window.
     */
    public static void main(String[] args) {
        System.err.println(new BlackTheme().getTheme());
    }

    /**
     * The first of three page-level background classes, filled with the dark variable. It sits
     * alongside backgroundTwo (darkWhite) and decoratorColor (decoratorColor).
     */
    @Clazz(value = Classes.BACKGROUND)
    protected void background(StylesheetFX stylesheetFX) {
        // Each styling method opens its chain with setID and a number, and the calls that follow
        // add that rule's declarations in order.
        stylesheetFX
                .setID(0)
                .background(DARK);
    }


    @Clazz(value = Classes.BACKGROUND_TWO)
    protected void backgroundTwo(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(1)
                .background(DARK_WHITE);
    }

    @Clazz(value = Classes.BACKGROUND_DECORATOR)
    protected void decoratorColor(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(2)
                .background(DECORATOR_COLOR);
    }

    /**
     * A two-part chain: the jfx-rippler inside a jfx-button. The ripple on buttons takes
     * ripplerColor, which is #e34328 in the root table.
     */
    @Clazzes({
            @Clazz(value = "jfx-button"),
            @Clazz(id = 1, value = "jfx-rippler"),
    })
    protected void jfxRippler(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(3)
                .jfxRipplerFill(RIPPLER_COLOR);
    }


    /**
     * Plain buttons get an accent fill, corners of radius 5 and textColor text. The 2.43em
     * preferred height also appears in buttonWhite, text-field, choice-box and both search-button
     * rules, so these controls match in height when placed side by side.
     */
    @Clazz(value = "button")
    protected void button(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(4)
                .fontFamily(FONT_FAMILY)
                .background(ACCENT)
                .backgroundRadius(5)
                .textFill(TEXT_COLOR)
                .fontSize("1em")
                .prefHeight("2.43em");
    }

    /**
     * Same size and font as button, but white with black text written as literal colors, and
     * without a background radius.
     */
    @Clazz(value = Classes.BUTTON_WHITE)
    protected void buttonWhite(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(5)
                .fontFamily(FONT_FAMILY)
                .background("white")
                .textFill("black")
                .fontSize("1em")
                .prefHeight("2.43em");
    }


    /**
     * Base text style for the label class at 1em in the medium family. Unlike the other styling
     * methods it is private. Nothing in this class calls it.
     */
    @Clazz(value = Classes.LABEL)
    private void label(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(6)
                .fontSize("1em")
                .fontFamily(FONT_FAMILY)
                .textFill(TEXT_COLOR)
                .opacity(1);
    }

    /**
     * Mid-size header: 1.2em, against 1em for label and 2em for labelHeader, with the same family,
     * color and full opacity.
     */
    @Clazz(value = Classes.LABEL_HEADER_16)
    protected void labelHeader16(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(7)
                .fontSize("1.2em")
                .fontFamily(FONT_FAMILY)
                .textFill(TEXT_COLOR)
                .opacity(1);
    }

    /**
     * Largest of the three label sizes at 2em. Because the size is in em, it scales with the
     * inherited font size.
     */
    @Clazz(value = Classes.LABEL_HEADER)
    protected void labelHeader(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(8)
                .fontSize("2em")
                .fontFamily(FONT_FAMILY)
                .textFill(TEXT_COLOR)
                .opacity(1);
    }

    @Tag(value = "main_tab")
    protected void mainTab(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(9)
                .backgroundRadius(30)
                .borderRadius(30)
                .jfxToggleColor(ACCENT)
                .jfxUnToggleColor(COMBO_BOX_COLOR)
                .textFill("textColor")
                .fontSize("1.2em")
                .borderWidth(5)
                .border(COMBO_BOX_COLOR)
                .fontFamily(FONT_FAMILY);
    }

    /**
     * The selected state switches the text to black and restates the 1.2em size of main_tab.
     */
    @Tag(value = "main_tab:selected")
    protected void mainTabSelected(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(10)
                .textFill("black")
                .fontSize("1.2em");
    }

    /**
     * Differs from labelLogo only in using the extra-bold family. Both use 2em.
     */
    @Tag(value = "labelLogoBold")
    protected void labelLogoBold(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(11)
                .fontFamily(FONT_FAMILY_BOLD)
                .fontSize("2em");
    }

    /**
     * Logo text in the medium family at 2em.
     */
    @Tag(value = "labelLogo")
    protected void labelLogo(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(12)
                .fontFamily(FONT_FAMILY)
                .fontSize("2em");
    }

    /**
     * Padding 5, 14, 5, 14 gives 5 above and below and 14 on each side. Background corners use
     * radius 30 while the border uses 5. The text is #272827 on comboBoxColor in the bold family,
     * and backgroundInsets receives a four-entry list.
     */
    @Clazz(value = Classes.BUTTON_GRAY)
    protected void buttonGray(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(13)
                .padding(5, 14, 5, 14)
                .backgroundRadius(30)
                .background(COMBO_BOX_COLOR)
                .fontFamily(FONT_FAMILY_BOLD)
                .fontSize("1.2em")
                .textFill("#272827")
                .backgroundInsets("0 0 0 0, 0, 1, 2")
                .borderRadius(5);
    }

    /**
     * The selector is written out as "buttonGray:hover" rather than built from
     * Classes.BUTTON_GRAY, so renaming that constant means editing this string too. On hover the
     * fill switches to accent with textColor text.
     */
    @Clazz(value = "buttonGray:hover")
    protected void buttonGrayHover(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(14)
                .background(ACCENT)
                .textFill(TEXT_COLOR);
    }

    /**
     * Clears both background and border to transparent, leaving only the control's own content
     * visible.
     */
    @Clazz(value = Classes.BUTTON_IMAGE_TRANSPARENT)
    protected void buttonImageTransparent(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(15)
                .background(TRANSPARENT_COLOR)
                .border(TRANSPARENT_COLOR);
    }

    /**
     * Combo boxes get a numeric preferred height of 30 rather than an em value. They use a
     * comboBoxColor fill, a border width of 2 and radius 5 on both background and border.
     */
    @Clazz(value = "combo-box")
    protected void comboBox(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(16)
                .prefHeight(30)
                .background(COMBO_BOX_COLOR)
                .borderWidth(2)
                .backgroundRadius(5)
                .borderRadius(5)
                .fontFamily(FONT_FAMILY)
                .fontSize("1em");
    }

    /**
     * Targets the text node inside combo-box-base, filled white at 1.1em in the medium family.
     */
    @Clazzes({
            @Clazz(value = "combo-box-base"),
            @Clazz(id = 1, value = "text")
    })
    protected void comboBoxBase(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(17)
                .fontSize("1.1em")
                .fontFamily(FONT_FAMILY)
                .fill("white");
    }

    /**
     * Three-part chain down to the arrow inside the arrow-button of a combo-box, which is painted
     * black.
     */
    @Clazzes({
            @Clazz(value = "combo-box"),
            @Clazz(id = 1, value = "arrow-button"),
            @Clazz(id = 2, value = "arrow"),
    })
    protected void comboBoxArrow(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(18)
                .background("black");
    }

    /**
     * Setting both focus and unfocus colors to transparent hides the JFoenix underline whether or
     * not the box has focus. promtTextFill gets textColor.
     */
    @Clazz(value = "jfx-combo-box")
    protected void jfxComboBox(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(19)
                .jfxFocusColor(TRANSPARENT_COLOR)
                .jfxUnFocusColor(TRANSPARENT_COLOR)
                .background(COMBO_BOX_COLOR)
                .promtTextFill(TEXT_COLOR);
    }

    /**
     * The chain lists its parts in id order. Parts 2 and 3, the focused-selected and selected
     * filled list cells, carry the comma flag, and the chain ends back at combo-box. The
     * declarations are a comboBoxColor background and dark text.
     */
    @Clazzes({
            @Clazz(value = "combo-box"),
            @Clazz(id = 1, value = "list-view"),
            @Clazz(id = 2, value = "list-cell:filled:selected:focused", comma = true),
            @Clazz(id = 3, value = "list-cell:filled:selected", comma = true),
            @Clazz(id = 4, value = "combo-box")
    })
    protected void comboBoxListViewFocusedSelectedToComboBox(StylesheetFX stylesheetFX) {
        // textFill takes the dark variable here, so this text uses the same color as the dark page
        // background.
        stylesheetFX
                .setID(20)
                .background(COMBO_BOX_COLOR)
                .textFill(DARK);
    }

    /**
     * Repeats the previous chain and appends a final list-cell part. That part gets a
     * comboBoxColor fill and radius 5.
     */
    @Clazzes({
            @Clazz(value = "combo-box"),
            @Clazz(id = 1, value = "list-view"),
            @Clazz(id = 2, value = "list-cell:filled:selected:focused", comma = true),
            @Clazz(id = 3, value = "list-cell:filled:selected", comma = true),
            @Clazz(id = 4, value = "combo-box"),
            @Clazz(id = 5, value = "list-cell")
    })
    protected void listViewFocusedSelectedToMainCell(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(21)
                .fill(COMBO_BOX_COLOR)
                .backgroundRadius(5);
    }

    /**
     * Same chain as above with a final text part, so the text node inside that cell is filled with
     * textColor.
     */
    @Clazzes({
            @Clazz(value = "combo-box"),
            @Clazz(id = 1, value = "list-view"),
            @Clazz(id = 2, value = "list-cell:filled:selected:focused", comma = true),
            @Clazz(id = 3, value = "list-cell:filled:selected", comma = true),
            @Clazz(id = 4, value = "combo-box"),
            @Clazz(id = 5, value = "list-cell"),
            @Clazz(id = 6, value = "text")
    })
    protected void listViewFocusedSelectedToMainCellText(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(22)
                .fill(TEXT_COLOR);
    }

    /**
     * The text inside selected filled cells of a combo-box is filled black over a comboBoxColor
     * background.
     */
    @Clazzes({
            @Clazz(value = "combo-box"),
            @Clazz(id = 1, value = "list-cell:filled:selected"),
            @Clazz(id = 2, value = "text")
    })
    protected void comboBoxMainCellSelected(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(23)
                .fill("black")
                .background(COMBO_BOX_COLOR);
    }

    /**
     * Every cell in a combo box's list view gets textColor text and 4 of padding on all sides.
     */
    @Clazzes({
            @Clazz(value = "combo-box"),
            @Clazz(id = 1, value = "list-view"),
            @Clazz(id = 2, value = "list-cell")
    })
    protected void comboBoxListCell(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(24)
                .textFill(TEXT_COLOR)
                .padding(4);
    }

    /**
     * Odd cells take darkWhite and even cells (next rule) take dark, so dropdown rows alternate
     * between the two dark shades. This mirrors the global list-cell:odd and list-cell:even rules
     * further down.
     */
    @Clazzes({
            @Clazz(value = "combo-box"),
            @Clazz(id = 1, value = "list-view"),
            @Clazz(id = 2, value = "list-cell:odd")
    })
    protected void comboBoxListCellOdd(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(25)
                .background(DARK_WHITE);
    }

    /**
     * Even-row half of the dropdown stripe pair, using dark.
     */
    @Clazzes({
            @Clazz(value = "combo-box"),
            @Clazz(id = 1, value = "list-view"),
            @Clazz(id = 2, value = "list-cell:even")
    })
    protected void comboBoxListCellEven(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(26)
                .background(DARK);
    }

    /**
     * Hovered filled cells show the accent color. opacity is given as the string "0.5", so the
     * whole cell, text included, is drawn at half opacity.
     */
    @Clazzes({
            @Clazz(value = "combo-box"),
            @Clazz(id = 1, value = "list-view"),
            @Clazz(id = 2, value = "list-cell:filled:hover")
    })
    protected void comboBoxListCellFilledHover(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(27)
                .background(ACCENT)
                .opacity("0.5");
    }

    /**
     * Selected cells of a combo list, focused or not, get comboBoxColor with black text. The id
     * given is 200.
     */
    @Clazzes({
            @Clazz(value = "combo-box"),
            @Clazz(id = 1, value = "list-view"),
            @Clazz(id = 2, value = "list-cell:filled:selected:focused", comma = true),
            @Clazz(id = 3, value = "list-cell:filled:selected")
    })
    protected void qwe(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(200)
                .background(COMBO_BOX_COLOR)
                .textFill("black");
    }

    /**
     * Round ends come from radius 50. textReverse (black) text suits the light comboBoxColor used
     * for the untoggled state, with accent when toggled.
     */
    @Clazz(value = Classes.TOGGLE_MODE)
    protected void toggleMode(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(29)
                .backgroundRadius(50)
                .fontFamily(FONT_FAMILY)
                .textFill(TEXT_REVERSE)
                .fontSize("1.2em")
                .jfxToggleColor(ACCENT)
                .jfxUnToggleColor(COMBO_BOX_COLOR);
    }

    /**
     * Classes.TOGGLE_MODE + ":selected" yields "toggleMode:selected". In that state the text turns
     * white and bold.
     */
    @Clazz(value = Classes.TOGGLE_MODE + ":selected")
    protected void toggleModeSelected(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(30)
                .textFill("white")
                .fontFamily(FONT_FAMILY_BOLD);
    }

    /**
     * Title label at 1.4em in the medium family. No color is set here.
     */
    @Clazz(value = Classes.LABEL_TITLE)
    protected void labelTitle(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(31)
                .fontFamily(FONT_FAMILY)
                .fontSize("1.4em");
    }

    /**
     * A white badge with radius 50, black (textReverse) text and a larger 1.5em size.
     */
    @Clazz(value = Classes.LABEL_POINT)
    protected void labelPoint(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(32)
                .fontFamily(FONT_FAMILY)
                .background("white")
                .backgroundRadius(50)
                .textFill(TEXT_REVERSE)
                .fontSize("1.5em");
    }

    /**
     * Gives the rippler inside jfx-toggle-node the same ripplerColor as the button ripple above.
     */
    @Clazzes({
            @Clazz(value = "jfx-toggle-node"),
            @Clazz(id = 1, value = "jfx-rippler")
    })
    protected void jfxToggleNodeJfxRippler(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(33)
                .jfxRipplerFill(RIPPLER_COLOR);
    }

    /**
     * Same ripple fill for the rippler inside jfx-toggle-button.
     */
    @Clazzes({
            @Clazz(value = "jfx-toggle-button"),
            @Clazz(id = 1, value = "jfx-rippler")
    })
    protected void jfxToggleButtonJfxRippler(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(34)
                .jfxRipplerFill(RIPPLER_COLOR);
    }


    /**
     * Default JFoenix toggle button: focus color red, accent when on, comboBoxColor when off, a
     * white toggle line and textColor label text.
     */
    @Clazz(value = "jfx-toggle-button")
    protected void jfxToggleButton(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(35)
                .focusColor("red")
                .jfxToggleColor(ACCENT)
                .jfxUnToggleColor(COMBO_BOX_COLOR)
                .jfxToggleLine("white")
                .fontFamily(FONT_FAMILY)
                .textFill(TEXT_COLOR);
    }

    /**
     * Red variant: it overrides both toggle and untoggle colors with red and the line with
     * #FF9494, so the switch is red in both states. Font and text color come from the
     * jfx-toggle-button rule.
     */
    @Clazz(value = Classes.JFX_TOGGLE_BUTTON_RED)
    protected void jfxToggleButtonRed(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(36)
                .jfxToggleColor("red")
                .jfxUnToggleColor("red")
                .jfxToggleLine("#FF9494");
    }

    @Tag(value = "timeoutsOne")
    protected void timeoutsOne(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(37)
                .jfxToggleColor("#ed1c24");
    }

    /**
     * Partner of timeoutsOne with the toggle color #0071bc.
     */
    @Tag(value = "timeoutsTwo")
    protected void timeoutsTwo(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(38)
                .jfxToggleColor("#0071bc");
    }

    /**
     * The values 7, 7, 0, 0 round only the two top corners. The tab sits on a comboBoxColor fill
     * with textReverse text at 1.15em, and its font weight is inherited from the parent.
     */
    @Tag(value = "miniTab")
    protected void miniTab(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(39)
                .fontFamily(FONT_FAMILY)
                .backgroundRadius(7, 7, 0, 0)
                .background(COMBO_BOX_COLOR)
                .jfxToggleColor(ACCENT)
                .jfxUnToggleColor(COMBO_BOX_COLOR)
                .textFill(TEXT_REVERSE)
                .fontSize("1.15em")
                .fontWeight(StyleFX.FontWeight.INHERIT);
    }

    /**
     * When selected, the tab's text switches to textColor and the bold family, while its size and
     * fill stay from miniTab.
     */
    @Tag(value = "miniTab:selected")
    protected void miniTabSelected(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(40)
                .textFill(TEXT_COLOR)
                .fontFamily(FONT_FAMILY_BOLD);
    }

    /**
     * Checked and unchecked states share the accent color, so only the mark inside tells the two
     * states apart.
     */
    @Clazz(value = "jfx-check-box")
    protected void jfxCheckBox(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(41)
                .jfxUncheckedColor(ACCENT)
                .jfxCheckedColor(ACCENT)
                .textFill(TEXT_COLOR)
                .fontFamily(FONT_FAMILY)
                .fontSize("1em");
    }

    /**
     * A white field with black text. Transparent focus colors hide the JFoenix underline, and
     * padding 0, 0, 0, 9 indents the text 9 from the left edge only.
     */
    @Clazz(value = "text-field")
    protected void textField(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(42)
                .background("white")
                .jfxUnFocusColor(TRANSPARENT_COLOR)
                .jfxFocusColor(TRANSPARENT_COLOR)
                .backgroundRadius(5)
                .prefHeight("2.43em")
                .textFill("black")
                .padding(0, 0, 0, 9);
    }

    /**
     * White box in both states. The two rules that follow give the marks inside it an accent
     * border.
     */
    @Clazz(value = Classes.WHITE_CHECK_BOX)
    protected void whiteCheckBox(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(43)
                .jfxUncheckedColor("white")
                .jfxCheckedColor("white");
    }

    /**
     * A five-part path from white-check-box through jfx-rippler, box-container and box down to
     * indeterminate-mark, which receives an accent border.
     */
    @Clazzes({
            @Clazz(value = Classes.WHITE_CHECK_BOX),
            @Clazz(id = 1, value = "jfx-rippler"),
            @Clazz(id = 2, value = "box-container"),
            @Clazz(id = 3, value = "box"),
            @Clazz(id = 4, value = "indeterminate-mark"),
    })
    protected void whiteCheckBoxIndeterminateMark(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(44)
                .border(ACCENT);
    }

    /**
     * Same path as above ending at mark, so the check mark also gets the accent border.
     */
    @Clazzes({
            @Clazz(value = Classes.WHITE_CHECK_BOX),
            @Clazz(id = 1, value = "jfx-rippler"),
            @Clazz(id = 2, value = "box-container"),
            @Clazz(id = 3, value = "box"),
            @Clazz(id = 4, value = "mark"),
    })
    protected void whiteCheckBoxMark(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(45)
                .border(ACCENT);
    }

    /**
     * String.format("derive(%s,10%%)", DARK_WHITE) yields "derive(darkWhite,10%)", because %% is
     * how format writes a literal percent sign. That gives an alternate inner background 10%
     * lighter than darkWhite. Cell and header borders are transparent, with padding 5 and radius
     * 5.
     */
    @Clazz(value = "table-view")
    protected void tableView(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(46)
                .base(DARK_WHITE)
                .controlInnerBg(DARK_WHITE)
                .controlInnerBgAlt(String.format("derive(%s,10%%)", DARK_WHITE))
                .background(DARK_WHITE)
                .tableCellBorderColor(TRANSPARENT_COLOR)
                .tableHeaderBorderColor(TRANSPARENT_COLOR)
                .padding(5)
                .backgroundRadius(5);
    }

    /**
     * The header strip is made transparent so the table's darkWhite shows through behind the
     * column headers.
     */
    @Clazzes({
            @Clazz(value = "table-view"),
            @Clazz(id = 1, value = "column-header-background")
    })
    protected void tableViewHeader(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(47)
                .background(TRANSPARENT_COLOR);
    }

    /**
     * A comma chain joins two selectors: column-header under table-view, and filler under
     * table-view. The four border colors run top, right, bottom, left, and only the bottom gets
     * derive(-fx-base, 80%). With widths 0, 0, 1, 0, each header is left with a single 1-wide line
     * underneath.
     */
    @Clazzes({
            @Clazz(value = "table-view"),
            @Clazz(id = 1, value = "column-header", comma = true),
            @Clazz(id = 2, value = "table-view"),
            @Clazz(id = 3, value = "filler")
    })
    protected void tableViewFiller(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(48)
                .size(35)
                .borderWidth(0, 0, 1, 0)
                .background(TRANSPARENT_COLOR)
                .border(TRANSPARENT_COLOR, TRANSPARENT_COLOR, "derive(-fx-base, 80%)", TRANSPARENT_COLOR)
                .borderInsets(0, 10, 1, 0);
    }

    /**
     * Header labels are centered at normal weight in the medium family with textColor.
     */
    @Clazzes({
            @Clazz(value = "table-view"),
            @Clazz(id = 1, value = "column-header"),
            @Clazz(id = 2, value = "label")
    })
    protected void tableViewLabel(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(49)
                .fontSize("1em")
                .fontFamily(FONT_FAMILY)
                .textFill(TEXT_COLOR)
                .alignment(StyleFX.Align.CENTER)
                .fontWeight(StyleFX.FontWeight.NORMAL)
                .opacity(1);
    }

    /**
     * Selected, focused, filled rows in a focused table get the accent fill.
     */
    @Clazzes({
            @Clazz(value = "table-view:focused"),
            @Clazz(id = 1, value = "table-row-cell:filled:focused:selected")
    })
    protected void tableViewRowFocused(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(50)
                .background(ACCENT);
    }

    /**
     * Labels in those focused selected rows turn white. This chain names table-view:focused and
     * the row with more pseudo-classes, so it is more specific than the black-text rule below and
     * wins whenever both match.
     */
    @Clazzes({
            @Clazz(value = "table-view:focused"),
            @Clazz(id = 1, value = "table-row-cell:filled:focused:selected"),
            @Clazz(id = 2, value = "label")
    })
    protected void tableViewRowFocusedTT(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(213)
                .textFill("white");
    }


    /**
     * Labels in selected rows of any table turn black. When the table is focused, the white rule
     * above takes over.
     */
    @Clazzes({
            @Clazz(value = "table-view"),
            @Clazz(id = 1, value = "table-row-cell:selected"),
            @Clazz(id = 2, value = "label")
    })
    protected void tableViewRowFocusedTT1(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(210)
                .textFill("black");
    }

    /**
     * The four border colors run top, right, bottom, left, so only the right and left sides are
     * #1d1d1d. The background format yields "transparent,derive(#1d1d1d,20%)", two layers. The
     * first part carries the arrow flag.
     */
    @Clazzes({
            @Clazz(value = "split-pane:horizontal", arrow = true),
            @Clazz(id = 1, value = "split-pane-divider")
    })
    protected void splitPaneHorizontal(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(51)
                .border(TRANSPARENT_COLOR, "#1d1d1d", TRANSPARENT_COLOR, "#1d1d1d")
                .background(String.format("%s,derive(#1d1d1d,20%%)", TRANSPARENT_COLOR));
    }

    /**
     * Reuses the horizontal declarations. splitPaneHorizontal itself calls setID(51), so setID(52)
     * must come after it for this rule to end with its own number.
     */
    @Clazzes({
            @Clazz(value = "split-pane:vertical", arrow = true),
            @Clazz(id = 1, value = "split-pane-divider")
    })
    protected void splitPaneVertical(StylesheetFX stylesheetFX) {
        splitPaneHorizontal(stylesheetFX);
        stylesheetFX.setID(52);
    }

    /**
     * No setters exist for these properties, so the raw text goes straight into the builder.
     * Appended in order it reads
     * "-jfx-default-track:#1E1F26;-jfx-default-thumb:accent;-jfx-indicator-color:red;". Each
     * semicolon ends the previous declaration, and the thumb's value names the accent variable
     * rather than a color.
     */
    @Clazz(value = "jfx-slider")
    protected void jfxSlider(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(53)
                .getBuilder()
                .append("-jfx-default-track:#1E1F26;")
                .append("-jfx-default-thumb:").append(ACCENT)
                .append(";-jfx-indicator-color:").append("red").append(";");
    }

    /**
     * Team toggles have a comboBoxColor fill with black text, a height of 30 and radius 5. Their
     * selected and disabled states follow below.
     */
    @Clazz(value = Classes.TEAM_TOGGLE)
    protected void teamToggle(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(54)
                .prefHeight(30)
                .fontFamily(FONT_FAMILY)
                .background(COMBO_BOX_COLOR)
                .textFill("black")
                .fontWeight(StyleFX.FontWeight.NORMAL)
                .backgroundRadius(5);
    }

    /**
     * Opacity "1.0" draws disabled team toggles at full strength instead of letting the disabled
     * state fade them.
     */
    @Clazz(value = Classes.TEAM_TOGGLE + ":disabled")
    protected void teamToggleDisabled(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(55)
                .opacity("1.0");
    }

    /**
     * Shares the timeout look through timeoutColor and passes #ec1c23. setID(56) comes after the
     * helper because the helper sets 58.
     */
    @Clazz(value = Classes.TIMEOUT_RED)
    protected void timeoutRed(StylesheetFX stylesheetFX) {
        timeoutColor(stylesheetFX, "#ec1c23");
        stylesheetFX.setID(56);
    }

    /**
     * Same helper with #0070bb. setID(57) follows for the same ordering reason.
     */
    @Clazz(value = Classes.TIMEOUT_BLUE)
    protected void timeoutBlue(StylesheetFX stylesheetFX) {
        timeoutColor(stylesheetFX, "#0070bb");
        stylesheetFX.setID(57);
    }

    /**
     * Plain helper with no annotation, reached only through timeoutRed and timeoutBlue. It builds
     * a white control with black text and radius 5. Only the toggled color changes with
     * toggleColor, and the untoggled color stays white.
     */
    protected void timeoutColor(StylesheetFX stylesheetFX, String toggleColor) {
        stylesheetFX
                .setID(58)
                .fontFamily(FONT_FAMILY)
                .background("white")
                .textFill(TEXT_REVERSE)
                .jfxToggleColor(toggleColor)
                .jfxUnToggleColor("white")
                .fontWeight(StyleFX.FontWeight.NORMAL)
                .backgroundRadius(5);
    }

    /**
     * Classes.TEAM_TOGGLE + ":selected" yields "team_toggle:selected": white text on accent.
     */
    @Clazz(value = Classes.TEAM_TOGGLE + ":selected")
    protected void teamToggleSelected(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(59)
                .textFill("white")
                .background(ACCENT);
    }

    /**
     * Only rounds the display node inside the JFoenix date picker to radius 5.
     */
    @Clazzes({
            @Clazz(value = "jfx-date-picker"),
            @Clazz(id = 1, value = "date-picker-display-node")
    })
    protected void jfxDatePicker(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(60)
                .backgroundRadius(5);
    }

    /**
     * Same radius of 5 for the time picker's display node.
     */
    @Clazzes({
            @Clazz(value = "jfx-time-picker"),
            @Clazz(id = 1, value = "time-picker-display-node")
    })
    protected void jfxTimePicker(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(61)
                .backgroundRadius(5);
    }


    /**
     * Padding 3, 3, 3, 5 leaves slightly more room on the left, with textColor text.
     */
    @Clazz(value = "jfx-text-area")
    protected void jfxTextArea(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(62)
                .padding(3,3,3,5)
                .textFill(TEXT_COLOR);
    }

    /**
     * Appends the raw text "visibility:false;" for the text area's input-line, since the chain has
     * no setter for it.
     */
    @Clazzes({
            @Clazz(value = "jfx-text-area"),
            @Clazz(id = 1, value = "input-line")
    })
    protected void jfxTextAreaInputLine(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(63)
                .getBuilder().append("visibility:false;");
    }

    /**
     * The same raw declaration for input-focused-line, so the focused line gets the same treatment
     * as the plain one.
     */
    @Clazzes({
            @Clazz(value = "jfx-text-area"),
            @Clazz(id = 1, value = "input-focused-line")
    })
    protected void jfxTextAreaInputFocusedLine(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(64)
                .getBuilder().append("visibility:false;");
    }

    /**
     * A transparent viewport lets the surface behind a scroll pane show through its content area.
     * The first part carries the arrow flag.
     */
    @Clazzes({
            @Clazz(value = "scroll-pane", arrow = true),
            @Clazz(id = 1, value = "viewport")
    })
    protected void scrollPaneViewPort(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(65)
                .background(TRANSPARENT_COLOR);
    }

    /**
     * Scroll bars start transparent. The track and thumb rules below paint the visible parts.
     */
    @Clazz(value = "scroll-bar")
    protected void scrollBar(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(66)
                .background(TRANSPARENT_COLOR);
    }


    /**
     * One rule covers the track of both orientations, joined by the comma flag on part 1. It uses
     * darkWhite with a transparent border and square corners.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:horizontal"),
        @Clazz(id = 1, value = "track", comma = true),
        @Clazz(id = 2, value = "scroll-bar:vertical"),
        @Clazz(id = 3, value = "track")
    })
    protected void scrollBarTrack(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(67)
            .background(DARK_WHITE)
            .border(TRANSPARENT_COLOR)
            .backgroundRadius(0);
    }


    /**
     * Track backgrounds of both orientations are cleared, with zero insets and no rounding, so
     * only the track color above shows.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:horizontal"),
        @Clazz(id = 1, value = "track-background", comma = true),
        @Clazz(id = 2, value = "scroll-bar:vertical"),
        @Clazz(id = 3, value = "track-background")
    })
    protected void scrollBarTrackBackground(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(68)
            .background(TRANSPARENT_COLOR)
            .backgroundInsets(0)
            .backgroundRadius(0);
    }

    /**
     * Insets 2, 0, 2, 0 shave 2 off the top and bottom, so the white horizontal thumb is thinner
     * than its track.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:horizontal"),
        @Clazz(id = 1, value = "thumb"),
    })
    protected void scrollBarHorizontalThumb(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(69)
            .background("white")
            .backgroundInsets(2, 0, 2, 0)
            .backgroundRadius(0);
    }

    /**
     * The vertical thumb uses comboBoxColor and insets 0, 2, 0, 2, narrowing it on the left and
     * right.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:vertical"),
        @Clazz(id = 1, value = "thumb"),
    })
    protected void scrollBarVerticalThumb(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(70)
            .background(COMBO_BOX_COLOR)
            .backgroundInsets(0, 2, 0, 2)
            .backgroundRadius(0);
    }


    /**
     * Hovered thumbs of either orientation turn #4d4f55.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:horizontal"),
        @Clazz(id = 1, value = "thumb:hover", comma = true),
        @Clazz(id = 2, value = "scroll-bar:vertical"),
        @Clazz(id = 3, value = "thumb:hover")
    })
    protected void scrollBarThumbHover(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(71)
            .background("#4d4f55");
    }

    /**
     * Pressed thumbs of either orientation turn accent, overriding the white and comboBoxColor
     * resting colors.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:horizontal"),
        @Clazz(id = 1, value = "thumb:pressed", comma = true),
        @Clazz(id = 2, value = "scroll-bar:vertical"),
        @Clazz(id = 3, value = "thumb:pressed"),
    })
    protected void scrollBarThumbPressed(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(72)
            .background(ACCENT);
    }


    /**
     * Increment and decrement buttons of vertical bars become transparent and square with padding
     * 5. The horizontal rule reuses these declarations.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:vertical"),
        @Clazz(id = 1, value = "increment-button",comma = true),
        @Clazz(id = 2, value = "scroll-bar:vertical"),
        @Clazz(id = 3, value = "decrement-button"),
    })
    protected void scrollBarVerticalButtons(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(73)
            .background(TRANSPARENT_COLOR)
            .backgroundRadius(0)
            .padding(5);
    }

    /**
     * Calls the vertical rule, then setID(74), in that order so the helper's setID(73) does not
     * remain last.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:horizontal"),
        @Clazz(id = 1, value = "increment-button",comma = true),
        @Clazz(id = 2, value = "scroll-bar:horizontal"),
        @Clazz(id = 3, value = "decrement-button"),
    })
    protected void scrollBarHorizontalButtons(StylesheetFX stylesheetFX) {
        scrollBarVerticalButtons(stylesheetFX);
        stylesheetFX.setID(74);
    }

    /**
     * All four arrow rules append the same shape string and differ only in rotation. Horizontal
     * increment turns it 90, vertical increment 180, horizontal decrement -90, and vertical
     * decrement leaves it unrotated. Each uses 0.25em padding.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:horizontal"),
        @Clazz(id = 1, value = "increment-arrow"),
    })
    protected void scrollBarHorizontalArrow(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(75)
            .padding("0.25em")
            .rotate(90)
            .getBuilder()
            .append("-fx-shape:\"M4,17v-2.889l4.124-3.86l4.125,3.86V17l-4.125-3.375L4,17z\";");
    }

    /**
     * The vertical increment arrow is the shared shape rotated 180.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:vertical"),
        @Clazz(id = 1, value = "increment-arrow"),
    })
    protected void scrollBarVerticalArrow(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(76)
            .padding("0.25em")
            .rotate(180)
            .getBuilder()
            .append("-fx-shape:\"M4,17v-2.889l4.124-3.86l4.125,3.86V17l-4.125-3.375L4,17z\";");
    }

    /**
     * The horizontal decrement arrow is rotated -90, the mirror of the horizontal increment's 90.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:horizontal"),
        @Clazz(id = 1, value = "decrement-arrow"),
    })
    protected void scrollBarHorizontalDecArrow(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(77)
            .padding("0.25em")
            .rotate(-90)
            .getBuilder()
            .append("-fx-shape:\"M4,17v-2.889l4.124-3.86l4.125,3.86V17l-4.125-3.375L4,17z\";");
    }

    /**
     * The vertical decrement arrow uses the shared shape as written, with no rotate call.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:vertical"),
        @Clazz(id = 1, value = "decrement-arrow"),
    })
    protected void scrollBarVerticalDecArrow(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(78)
            .padding("0.25em")
            .getBuilder()
            .append("-fx-shape:\"M4,17v-2.889l4.124-3.86l4.125,3.86V17l-4.125-3.375L4,17z\";");
    }


    /**
     * A comma chain covers focused scroll bars of both orientations. The background lists three
     * layers: two that use the looked-up -fx-box-border color, then white.
     */
    @Clazzes({
        @Clazz(value = "scroll-bar:vertical:focused", comma = true),
        @Clazz(id = 1, value = "scroll-bar:horizontal:focused")
    })
    protected void scrollBarFocused(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(79)
            .background("-fx-box-border,-fx-box-border,white");
    }

    /**
     * Private, like label. Progress tracks are darkWhite with square corners.
     */
    @Clazzes({
        @Clazz(value = "progress-bar"),
        @Clazz(id = 1, value = "track")
    })
    private void progressBarTrack(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(80)
            .background(DARK_WHITE)
            .backgroundRadius(0);
    }

    /**
     * Concatenation yields "linear-gradient(from 30% 0% to 70% 100%, dark, accent)", a diagonal
     * fade from the dark variable to accent. The same gradient is used for the border, so the edge
     * blends with the fill.
     */
    @Clazzes({
        @Clazz(value = "progress-bar"),
        @Clazz(id = 1, value = "bar")
    })
    protected void progressBar(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(81)
            .background("linear-gradient(from 30% 0% to 70% 100%, " + DARK + ", " + ACCENT + ")")
            .border("linear-gradient(from 30% 0% to 70% 100%, " + DARK + ", " + ACCENT + ")")
            .backgroundInsets(0)
            .borderRadius(0);
    }



    /**
     * Setting base as well as background to darkWhite makes the menu bar's derived colors start
     * from the same dark shade.
     */
    @Clazz(value = "menu-bar")
    protected void menuBar(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(82)
                .fontSize("1.2em")
                .base(DARK_WHITE)
                .background(DARK_WHITE);
    }

    /**
     * Three selector pairs joined by the comma flag on parts 1 and 3 cover menu buttons that are
     * hovered, focused or showing. They get half opacity and textColor text.
     */
    @Clazzes({
        @Clazz(value = "menu-bar"),
        @Clazz(id = 1, value = "menu-button:hover",comma = true),
        @Clazz(id = 2, value = "menu-bar"),
        @Clazz(id = 3, value = "menu-button:focused",comma = true),
        @Clazz(id = 4, value = "menu-bar"),
        @Clazz(id = 5, value = "menu-button:showing")
    })
    protected void menuBarShowing(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(83)
                .backgroundMin(TEXT_REVERSE)
                .opacity("0.5")
                .textFill(TEXT_COLOR);
    }

    /**
     * Both parts omit id, and the second carries the comma flag. Context menus and menu items get
     * a dark fill, 1.2em text and a minimum width of 150px.
     */
    @Clazzes({
            @Clazz(value = "context-menu"),
            @Clazz(value = "menu-item", comma = true),
    })
    protected void contextMenu(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(84)
                .background(DARK)
                .fontSize("1.2em")
                .fontFamily(FONT_FAMILY)
                .minWidth("150px");
    }

    /**
     * derive(accent,35%) is the accent color lightened by 35%. The focused rule below uses the
     * same value.
     */
    @Clazz(value = "context-menu:hover")
    protected void contextMenuHover(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(85)
                .backgroundMin(String.format("derive(%s,35%%)", ACCENT));
    }

    /**
     * Same lightened accent as the hover rule, for the focused state.
     */
    @Clazz(value = "context-menu:focused")
    protected void contextMenuFocused(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(86)
                .backgroundMin(String.format("derive(%s,35%%)", ACCENT));
    }

    @Clazz(value = "menu-item:hover")
    protected void menuItemHover(StylesheetFX stylesheetFX) {
        // The derived color is built once and used for both backgroundMin and background, so the
        // two cannot drift apart.
        String color = String.format("derive(%s,35%%)", ACCENT);
        stylesheetFX
                .setID(87)
                .fontSize("1.2em")
                .backgroundMin(color)
                .background(color)
                .textFill("white");
    }

    /**
     * Dividers in any split pane get the dark fill with 0.1em padding on the left and right only.
     * The first part carries the arrow flag.
     */
    @Clazzes({
            @Clazz(value = "split-pane", arrow = true),
            @Clazz(id = 1, value = "split-pane-divider")
    })
    protected void splitPaneDivider(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(88)
                .padding("0 0.1em 0 0.1em")
                .background(DARK);
    }

    /**
     * Split panes are transparent with 1 of top padding, which leaves a thin gap above them.
     */
    @Clazz(value = "split-pane")
    protected void splitPane(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(89)
                .background(TRANSPARENT_COLOR)
                .padding(1, 0, 0, 0);
    }


    /**
     * The strip behind the tab headers uses darkWhite, so unselected dark tabs stand out against
     * it.
     */
    @Clazzes({
        @Clazz(value = "tab-pane"),
        @Clazz(id = 1, value = "tab-header-area"),
        @Clazz(id = 2, value = "tab-header-background")
    })
    protected void tabPane(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(90)
                .background(DARK_WHITE);
    }

    /**
     * The full six-part path reaches the label inside each tab, whose text is white.
     */
    @Clazzes({
        @Clazz(value = "tab-pane"),
        @Clazz(id = 1, value = "tab-header-area"),
        @Clazz(id = 2, value = "headers-region"),
        @Clazz(id = 3, value = "tab"),
        @Clazz(id = 4, value = "tab-container"),
        @Clazz(id = 5, value = "tab-label")
    })
    protected void tabPaneLabel(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(91)
            .textFill("white");
    }


    /**
     * Tabs use the dark variable for both fill and border, and 4, 4, 0, 0 rounds only their top
     * corners. focusColor gets the literal "transparent".
     */
    @Clazz(value = "tab")
    protected void tab(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(92)
            .fontFamily(FONT_FAMILY)
            .fontSize("1.2em")
            .background(DARK)
            .border(DARK)
            .borderRadius(4, 4, 0, 0)
            .focusColor("transparent");
    }

    /**
     * The selected tab switches to accent with a transparent border, overriding the dark border
     * from the tab rule.
     */
    @Clazz(value = "tab:selected")
    protected void tabSelected(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(93)
            .background(ACCENT)
            .border(TRANSPARENT_COLOR);
    }



    /**
     * Text nodes inside choice-box list cells are filled with textColor.
     */
    @Clazzes({
            @Clazz(value = "choice-box"),
            @Clazz(id = 1, value = "list-cell"),
            @Clazz(id = 2, value = "text")
    })
    protected void choiceBoxListCellText(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(94)
                .fill(TEXT_COLOR);
    }

    /**
     * Same layout as combo-box (2.43em height, border width 2, radius 5) but filled with
     * darkWhite.
     */
    @Clazz(value = "choice-box")
    protected void choiceBox(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(95)
                .prefHeight("2.43em")
                .background(DARK_WHITE)
                .borderWidth(2)
                .backgroundRadius(5)
                .borderRadius(5)
                .fontFamily(FONT_FAMILY)
                .fontSize("1em");
    }

    /**
     * Text inside choice-box-base gets the literal #272827 at 1.1em, the same shade as the
     * choice-box arrow below.
     */
    @Clazzes({
            @Clazz(value = "choice-box-base"),
            @Clazz(id = 1, value = "text")
    })
    protected void choiceBoxText(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(96)
                .fontSize("1.1em")
                .fill("#272827");
    }


    /**
     * The choice-box arrow uses #272827, the same value as the choice-box-base text fill above.
     */
    @Clazzes({
            @Clazz(value = "choice-box"),
            @Clazz(id = 1, value = "arrow-button"),
            @Clazz(id = 2, value = "arrow"),
    })
    protected void choiceBoxArrow(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(97)
                .background("#272827");
    }


    /**
     * List views default to darkWhite. The cell rules below then stripe and highlight individual
     * rows.
     */
    @Clazz(value = "list-view")
    protected void listView(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(98)
                .background(DARK_WHITE);
    }

    /**
     * All list cells get textColor, whatever their row parity.
     */
    @Clazz(value = "list-cell")
    protected void listCell(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(99)
                .textFill(TEXT_COLOR);
    }

    /**
     * Odd cells take darkWhite and even cells take dark, giving alternating rows in every list.
     */
    @Clazz(value = "list-cell:odd")
    protected void listCellOdd(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(100)
                .background(DARK_WHITE);
    }

    /**
     * Even-row half of the global stripe pair.
     */
    @Clazz(value = "list-cell:even")
    protected void listCellEven(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(101)
                .background(DARK);
    }

    /**
     * Hovered filled cells switch to accent with white text and, unlike the combo-list version,
     * stay fully opaque.
     */
    @Clazz(value = "list-cell:filled:hover")
    protected void listCellFilledHover(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(102)
                .background(ACCENT)
                .textFill("white");
    }

    /**
     * The four values run top-left, top-right, bottom-right, bottom-left, matching the rule names.
     * So 5, 0, 0, 5 here rounds the left corners only, and 0, 0, 5, 0 below rounds the
     * bottom-right alone. Each of these rules sets background and border radius together so the
     * border follows the rounded fill.
     */
    @Clazz(value = Classes.LEFT_BG_RADIUS)
    protected void leftBgRadius(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(103)
                .backgroundRadius(5,0,0,5)
                .borderRadius(5,0,0,5);
    }

    /**
     * The values 5, 5, 0, 0 round the two top corners.
     */
    @Clazz(value = Classes.TOP_BG_RADIUS)
    protected void topBgRadius(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(104)
                .backgroundRadius(5, 5, 0, 0)
                .borderRadius(5, 5, 0, 0);
    }

    /**
     * The values 0, 5, 5, 0 round the two right corners.
     */
    @Clazz(value = Classes.RIGHT_BG_RADIUS)
    protected void rightBgRadius(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(105)
                .backgroundRadius(0,5,5,0)
                .borderRadius(0,5,5,0);
    }

    /**
     * Only the top-left corner gets radius 5.
     */
    @Clazz(value = Classes.LEFT_TOP_BG_RADIUS)
    protected void leftTopBgRadius(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(106)
                .backgroundRadius(5,0,0,0)
                .borderRadius(5,0,0,0);
    }

    /**
     * Only the top-right corner gets radius 5.
     */
    @Clazz(value = Classes.RIGHT_TOP_BG_RADIUS)
    protected void rightTopBgRadius(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(107)
                .backgroundRadius(0,5,0,0)
                .borderRadius(0,5,0,0);
    }

    /**
     * Only the bottom-left corner gets radius 5.
     */
    @Clazz(value = Classes.LEFT_BOTTOM_RADIUS)
    protected void leftBottomBgRadius(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(108)
                .backgroundRadius(0,0,0,5)
                .borderRadius(0,0,0,5);
    }

    /**
     * Only the bottom-right corner gets radius 5. The id given is 19.
     */
    @Clazz(value = Classes.RIGHT_BOTTOM_RADIUS)
    protected void rightBottomBgRadius(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(19)
                .backgroundRadius(0,0,5,0)
                .borderRadius(0,0,5,0);
    }

    /**
     * The selector is the literal "bottom-bg-radius", and the values 0, 0, 5, 5 round the two
     * bottom corners.
     */
    @Clazz(value = "bottom-bg-radius")
    protected void bottomBgRadius(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(110)
                .backgroundRadius(0,0,5,5)
                .backgroundRadius(0,0,5,5);
    }

    /**
     * Removes background rounding entirely. The border radius is left untouched.
     */
    @Clazz(value = Classes.NO_BG_RADIUS)
    protected void noBgRadius(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(111)
                .backgroundRadius(0);
    }


    /**
     * Background radius of 5 only, without the border.
     */
    @Clazz(value = Classes.BG_RADIUS_5)
    protected void bgRadius5(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(112)
                .backgroundRadius(5);
    }

    /**
     * Utility class for a fixed preferred height of 30, the same number the combo-box and
     * team_toggle rules use.
     */
    @Clazz(value = Classes.PREF_HEIGHT_30)
    protected void prefHeight30(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(113)
                .prefHeight(30);
    }

    /**
     * Colors run top, right, bottom, left, so accent lines sit above and below while the sides
     * stay transparent.
     */
    @Clazz(value = Classes.UP_BOTTOM_BORDER_COLOR)
    protected void upBottomBorderColor(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(114)
                .border(ACCENT,
                        TRANSPARENT_COLOR,
                        ACCENT,
                        TRANSPARENT_COLOR);
    }

    /**
     * White fill with black text in the bold family.
     */
    @Clazz(value = Classes.BG_WHITE_TEXT_BLACK_BOLD)
    protected void bg_white_text_black_bold(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(115)
                .background("white")
                .textFill(TEXT_REVERSE)
                .fontFamily(FONT_FAMILY_BOLD);
    }

    /**
     * A fixed 70 tall by 30 wide button on #2c2f35.
     */
    @Clazz(value = Classes.TABLE_BUTTON)
    protected void tableButton(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(116)
                .background("#2c2f35")
                .prefHeight(70)
                .prefWidth(30);
    }

    /**
     * Switches only the family, to the bold face, leaving size and color to other classes.
     */
    @Clazz(value = Classes.BOLD)
    protected void bold(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(117)
                .fontFamily(FONT_FAMILY_BOLD);
    }

    /**
     * An accent border rounded on the right corners only (0, 5, 5, 0).
     */
    @Clazz(value = Classes.ATTACK_BOARD_TIME)
    protected void attackBoardTime(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(118)
                .border(ACCENT)
                .borderRadius(0,5,5,0);
    }


    /**
     * JFoenix radio buttons are accent when selected and white when not, with textColor labels.
     */
    @Clazz(value = "jfx-radio-button")
    protected void jfxRadioButton(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(119)
                .jfxSelectedColor(ACCENT)
                .jfxUnSelectedColor("white")
                .textFill(TEXT_COLOR);
    }


    /**
     * The ok and cancel buttons swap colors: each one's rippler below uses the other button's
     * background, #29d083 and #6451d9.
     */
    @Clazz(value = "alert_button_ok")
    protected void alertButtonOk(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(120)
                .background("#29d083");
    }

    /**
     * The ripple on the ok button uses #6451d9, the cancel button's fill.
     */
    @Clazzes({
            @Clazz(value = "alert_button_ok"),
            @Clazz(id = 1,value = "jfx-rippler")
    })
    protected void alertButtonOkRippler(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(121)
                .jfxRipplerFill("#6451d9");
    }

    /**
     * Cancel buttons are filled #6451d9. Their rippler uses the ok fill, #29d083.
     */
    @Clazz(value = "alert_button_cancel")
    protected void alertButtonCancel(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(122)
                .background("#6451d9");
    }

    /**
     * The ripple on the cancel button uses #29d083, the ok button's fill.
     */
    @Clazzes({
            @Clazz(value = "alert_button_cancel"),
            @Clazz(id = 1,value = "jfx-rippler")
    })
    protected void alertButtonCancelRippler(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(123)
                .jfxRipplerFill("#29d083");
    }

    /**
     * The no button is filled #d02929.
     */
    @Clazz(value = "alert_button_no")
    protected void alertButtonNo(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(124)
                .background("#d02929");
    }

    /**
     * Gives the rippler inside the no button the same #d02929 background as the button, plus
     * radius 5.
     */
    @Clazzes({
            @Clazz(value = "alert_button_no"),
            @Clazz(id = 1,value = "jfx-rippler")
    })
    protected void alertButtonNoRippler(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(125)
                .background("#d02929")
                .backgroundRadius(5);
    }

    /**
     * Error state of the search field: white text and left-only rounding (5, 0, 0, 5), with a
     * background built by backgroundDerive from red and 99.
     */
    @Clazz(value = "text-field-search-error")
    protected void textFieldSearchError(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(126)
                .textFill("white")
                .borderInsets(0)
                .backgroundRadius(5,0,0,5)
                .backgroundDerive("red", 99);
    }

    /**
     * The #ededed fill and zero border are shared with button-search, and 5, 0, 0, 5 rounds only
     * the left side. Placed next to the search button, the two read as one control.
     */
    @Clazz(value = "text-field-search")
    protected void textFieldSearch(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(127)
                .textFill(TEXT_REVERSE)
                .borderInsets(0)
                .borderWidth(0)
                .backgroundRadius(5,0,0,5)
                .background("#ededed");
    }

    /**
     * Square 2.43em by 2.43em, with the same #ededed fill and no border as the search field, which
     * matches the field's height.
     */
    @Clazz(value = "button-search")
    protected void buttonSearch(StylesheetFX stylesheetFX){
        stylesheetFX
            .setID(128)
            .borderInsets(0)
            .borderWidth(0)
            .background("#ededed")
            .fontSize("1em")
            .prefWidth("2.43em")
            .prefHeight("2.43em");
    }

    /**
     * Border styles run top, right, bottom, left, so "hidden solid hidden hidden" draws only the
     * right side, as a 2px red line. The background comes from the same backgroundDerive call as
     * the error field.
     */
    @Clazz(value = "button-search-error")
    protected void buttonSearchError(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(129)
                .borderInsets(0)
                .borderWidth("2px")
                .border("red")
                .borderStyle("hidden solid hidden hidden")
                .backgroundDerive("red", 99)
                .fontSize("1em")
                .prefWidth("2.43em")
                .prefHeight("2.43em");
    }

    /**
     * The decorator color takes the decorator-bg variable, the same one used by the container,
     * resize border and button rules that follow.
     */
    @Clazz(value = "jfx-decorator")
    protected void jfxDecorator(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(130)
                .decoratorColor(DECORATOR_BG);
    }

    /**
     * The buttons container uses the decorator-bg variable so it blends with the title bar.
     */
    @Clazzes({
            @Clazz(value = "jfx-decorator"),
            @Clazz(id = 1,value = "jfx-decorator-buttons-container")
    })
    protected void jfxDecoratorButtonsContainer(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(131)
                .background(DECORATOR_BG);
    }

    /**
     * Border widths 0, 4, 4, 4 give a 4-wide resize edge on the right, bottom and left, and none
     * along the top.
     */
    @Clazzes({
            @Clazz(value = "jfx-decorator"),
            @Clazz(id = 1,value = "resize-border")
    })
    protected void jfxDecoratorResizeBorder(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(132)
                .border(DECORATOR_BG)
                .borderWidth(0,4,4,4);
    }

    /**
     * Title text in the decorator is white at 1.3em. The version and Java version texts next to it
     * differ only in color.
     */
    @Clazzes({
            @Clazz(value = "jfx-decorator"),
            @Clazz(id = 1,value = "jfx-decorator-title-container"),
            @Clazz(id = 2,value = "jfx-decorator-text")
    })
    protected void jfxDecoratorTextColor(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(133)
                .fill("white")
                .fontSize("1.3em")
                .fontFamily(FONT_FAMILY);
    }

    /**
     * The program version text in the title container is filled with accent.
     */
    @Clazzes({
            @Clazz(value = "jfx-decorator"),
            @Clazz(id = 1,value = "jfx-decorator-title-container"),
            @Clazz(id = 2,value = "jfx-decorator-version-program")
    })
    protected void jfxDecoratorVersion(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(134)
                .fill(ACCENT)
                .fontSize("1.3em")
                .fontFamily(FONT_FAMILY);
    }

    /**
     * fill takes the decorator-version variable, #5a5c59, for the Java version text.
     */
    @Clazzes({
            @Clazz(value = "jfx-decorator"),
            @Clazz(id = 1,value = "jfx-decorator-title-container"),
            @Clazz(id = 2,value = "jfx-decorator-java-version")
    })
    protected void jfxDecoratorJavaVersion(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(135)
                .fill(DECORATOR_JAVA_VERSION)
                .fontSize("1.3em")
                .fontFamily(FONT_FAMILY);
    }

    /**
     * Decorator buttons use the same decorator-bg variable as the bar behind them.
     */
    @Clazzes({
            @Clazz(value = "jfx-decorator"),
            @Clazz(id = 1,value = "jfx-decorator-button")
    })
    protected void jfxDecoratorButton(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(136)
                .background(DECORATOR_BG);
    }

    /**
     * A 1-line white border around a #e62e00 fill, with white bold text. Its size is a fixed 11pt
     * rather than the em sizes used elsewhere.
     */
    @Clazz(value = "fx-popup")
    protected void popup(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(137)
                .border("white")
                .background("#e62e00")
                .fontFamily(FONT_FAMILY_BOLD)
                .fontSize("11pt")
                .textFill("white")
                .padding(7);
    }

    /**
     * Tree views default to darkWhite.
     */
    @Clazz(value = "tree-view")
    protected void treeView(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(138)
                .background(DARK_WHITE);
    }

    /**
     * Tree cells repeat the darkWhite fill, so empty rows match the view, and get textColor text.
     */
    @Clazzes({
            @Clazz(value = "tree-view"),
            @Clazz(id = 1,value = "tree-cell")
    })
    protected void treeViewCell(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(139)
                .fontFamily(FONT_FAMILY)
                .background(DARK_WHITE)
                .textFill(TEXT_COLOR);
    }

    /**
     * A two-part chain of expanded tree cells and sub-tree items, with a yellow background.
     */
    @Clazzes({
            @Clazz(value = "tree-cell:expanded"),
            @Clazz(id = 1,value = "tree-cell:sub-tree-item")
    })
    protected void treeCellExpanded(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(140)
                .background("yellow");
    }

    /**
     * Selected tree cells get an accent fill with white bold text.
     */
    @Clazzes({
            @Clazz(value = "tree-view"),
            @Clazz(id = 1,value = "tree-cell:selected")
    })
    protected void treeCellSelected(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(141)
                .fontFamily(FONT_FAMILY_BOLD)
                .background(ACCENT)
                .textFill("white");
    }

    /**
     * Hovered filled tree cells share the accent and white text of the selected state.
     */
    @Clazzes({
            @Clazz(value = "tree-view"),
            @Clazz(id = 1,value = "tree-cell:filled:hover")
    })
    protected void treeCellHover(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(142)
                .background(ACCENT)
                .textFill("white");
    }

    /**
     * The disclosure arrow is painted with textColor, reached through the tree-cell and
     * tree-disclosure-node parts, both marked with the arrow flag.
     */
    @Clazzes({
            @Clazz(value = "tree-view"),
            @Clazz(id = 1,value = "tree-cell",arrow = true),
            @Clazz(id = 2,value = "tree-disclosure-node",arrow = true),
            @Clazz(id = 3,value = "arrow")
    })
    protected void treeCellArrow(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(143)
                .background(TEXT_COLOR);
    }

    /**
     * On hover the disclosure arrow turns white, staying visible against the accent hover fill.
     */
    @Clazzes({
            @Clazz(value = "tree-view"),
            @Clazz(id = 1,value = "tree-cell:filled:hover",arrow = true),
            @Clazz(id = 2,value = "tree-disclosure-node",arrow = true),
            @Clazz(id = 3,value = "arrow")
    })
    protected void treeCellHoverArrow(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(212)
                .background("white");
    }

    /**
     * The same white arrow for selected cells.
     */
    @Clazzes({
            @Clazz(value = "tree-view"),
            @Clazz(id = 1,value = "tree-cell:selected",arrow = true),
            @Clazz(id = 2,value = "tree-disclosure-node",arrow = true),
            @Clazz(id = 3,value = "arrow")
    })
    protected void treeCellArrowSelected(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(144)
                .background("white");
    }

    /**
     * The whole descendant selector sits in one value string instead of a chain of parts. It gives
     * the horizontal separator line in context menus a #454545 border of width 0.5 and no padding.
     */
    @Clazz(value = "context-menu .separator:horizontal .line")
    protected void asd(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(145)
                .border("#454545")
                .borderWidth("0.5")
                .padding("0");
    }

    /**
     * The tab-down-button is made transparent.
     */
    @Clazz(value = "tab-down-button")
    protected void tabDownButton(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(146)
                .background("transparent");
    }

    /**
     * The date picker's arrow-button is an accent square with radius 0. The hover rule below keeps
     * it accent.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "arrow-button")
    })
    protected void datePickerArrowButton(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(147)
                .background(ACCENT)
                .backgroundRadius(0);
    }

    /**
     * Repeats accent for the hover state, so hovering does not change the arrow button.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "arrow-button:hover")
    })
    protected void datePickerArrowButtonHover(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(148)
                .background(ACCENT);
    }

    /**
     * The arrow inside the date picker's arrow button is white, against the accent button.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "arrow-button"),
            @Clazz(id = 2,value = "arrow")
    })
    protected void datePickerArrowButtonArrow(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(149)
                .background("white");
    }

    /**
     * Calendar cells are darkWhite, with textColor text from the next rule.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "cell")
    })
    protected void datePickerCell(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(150)
                .background(DARK_WHITE);
    }

    /**
     * Text inside calendar cells is filled with textColor.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "cell"),
            @Clazz(id = 2,value = "text")
    })
    protected void datePickerCellText(StylesheetFX stylesheetFX){
        stylesheetFX
            .setID(201)
            .fill(TEXT_COLOR);
    }


    /**
     * Hovered cells turn #545454. The text rule after this turns their text white.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "cell:hover")
    })
    protected void datePickerCellHover(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(151)
                .background("#545454");
    }

    /**
     * Text inside hovered calendar cells is filled white.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "cell:hover"),
            @Clazz(id = 2,value = "text")
    })
    protected void datePickerCellHoverText(StylesheetFX stylesheetFX){
        stylesheetFX
            .setID(202)
            .fill("white");
    }

    /**
     * Focused cells share the #545454 hover fill.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "cell:focused")
    })
    protected void datePickerCellFocused(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(152)
                .background("#545454");
    }

    /**
     * Text inside focused calendar cells is white, as on hover.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "cell:focused"),
            @Clazz(id = 2,value = "text")
    })
    protected void datePickerCellFocusedText(StylesheetFX stylesheetFX){
        stylesheetFX
            .setID(203)
            .fill("white");
    }

    /**
     * The selected date is shown in accent with white text.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "selected")
    })
    protected void datePickerSelected(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(153)
                .background(ACCENT)
                .textFill("white");
    }

    /**
     * The selected date keeps the same accent and white text when it also has focus.
     */
    @Clazzes({
            @Clazz(value = "date-picker"),
            @Clazz(id = 1,value = "selected:focused")
    })
    protected void datePickerSelectedFocused(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(154)
                .background(ACCENT)
                .textFill("white");
    }

    /**
     * The popup's fill and border are both darkWhite, so no separate edge shows.
     */
    @Clazz(value = "date-picker-popup")
    protected void datePickerPopup(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(155)
                .background(DARK_WHITE)
                .border(DARK_WHITE);
    }


    /**
     * The month and year strip at the top of the popup is accent.
     */
    @Clazzes({
            @Clazz(value = "date-picker-popup"),
            @Clazz(id = 1,value = "month-year-pane")
    })
    protected void datePickerPopupMonthYearPane(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(156)
                .background(ACCENT);
    }

    /**
     * Labels in that accent strip are white.
     */
    @Clazzes({
            @Clazz(value = "date-picker-popup"),
            @Clazz(id = 1,value = "month-year-pane"),
            @Clazz(id = 2,value = "label")
    })
    protected void datePickerPopupMonthYearPaneLabel(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(157)
                .textFill("white");
    }

    /**
     * Week-number cells show their text in accent.
     */
    @Clazzes({
            @Clazz(value = "date-picker-popup"),
            @Clazz(id = 1,value = "week-number-cell")
    })
    protected void datePickerWeekNumberCell(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(158)
                .textFill(ACCENT);
    }

    /**
     * A comma chain covers both the left-arrow and right-arrow inside the popup's spinner buttons,
     * giving both white text and a white background.
     */
    @Clazzes({
            @Clazz(value = "date-picker-popup"),
            @Clazz(id = 1,value = "spinner"),
            @Clazz(id = 2,value = "button"),
            @Clazz(id = 3,value = "left-arrow",comma = true),
            @Clazz(id = 4,value = "date-picker-popup"),
            @Clazz(id = 5,value = "spinner"),
            @Clazz(id = 6,value = "button"),
            @Clazz(id = 7,value = "right-arrow")
    })
    protected void datePickerSpinnerButtonArrow(StylesheetFX stylesheetFX){
        stylesheetFX
                .setID(159)
                .textFill("white")
                .background("white");
    }

    /**
     * Console content is drawn white on black.
     */
    @Clazzes({
            @Clazz(value = "console"),
            @Clazz(id = 1,value = "content")
    })
    protected void visualConsoleContent(StylesheetFX stylesheetFX){
        stylesheetFX
            .setID(160)
            .background("black")
            .textFill("white");
    }

    /**
     * The console text area uses lightgreen text at a numeric size of 14 in the medium family,
     * with a black border.
     */
    @Clazzes({
        @Clazz(value = "console"),
        @Clazz(id = 1,value = "text-area")
    })
    protected void visualConsoleTextArea(StylesheetFX stylesheetFX){
        stylesheetFX
            .setID(161)
            .textFill("lightgreen")
            .fontFamily(FONT_FAMILY)
            .fontSize(14)
            .border("black");
    }

    /**
     * Sets the literal family "dotty" with no quotes. Unlike FONT_FAMILY, the name has no space to
     * protect.
     */
    @Clazz(value = Classes.DOTTY_FONT)
    protected void dottyRegular(StylesheetFX stylesheetFX){
        stylesheetFX
            .setID(162)
            .fontFamily("dotty");
    }

    /**
     * The title of an expanded titled pane rounds only its top corners (5, 5, 0, 0), so it joins
     * the content below, and uses the bold family.
     */
    @Clazzes({
            @Clazz(value = "titled-pane:expanded"),
            @Clazz(id = 1, value = "title")
    })
    protected void titledPaneExpandedTitle(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(204)
                .backgroundRadius(5, 5, 0, 0)
                .fontFamily(FONT_FAMILY_BOLD);
    }

    /**
     * A comma chain covers both the title text and the arrow of expanded panes. Both get accent
     * for fill and background, in bold.
     */
    @Clazzes({
            @Clazz(value = "titled-pane:expanded"),
            @Clazz(id = 1, value = "title"),
            @Clazz(id = 2, value = "text", comma = true),
            @Clazz(id = 3, value = "titled-pane:expanded"),
            @Clazz(id = 4, value = "title"),
            @Clazz(id = 5, value = "arrow-button"),
            @Clazz(id = 6, value = "arrow")
    })
    protected void titledPaneExpandedTitleText(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(244)
                .fill(ACCENT)
                .background(ACCENT)
                .fontWeight(StyleFX.FontWeight.BOLD);
    }

    /**
     * Pane content has no border and a transparent background.
     */
    @Clazzes({
            @Clazz(value = "titled-pane"),
            @Clazz(id = 1, value = "content")
    })
    protected void titledPaneContent(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(205)
            .borderWidth(0)
            .background(TRANSPARENT_COLOR);
    }

    /**
     * Collapsed and expanded titles both start from darkWhite with padding 5, 10, 5, 10 and radius
     * 5. The expanded rule above then changes the corners and font.
     */
    @Clazzes({
            @Clazz(value = "titled-pane"),
            @Clazz(id = 1, value = "title")
    })
    protected void titledPaneTitle(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(206)
            .background(DARK_WHITE)
            .padding(5, 10, 5, 10)
            .backgroundRadius(5);
    }

    /**
     * Title text and arrow in any titled pane use textColor. effect receives the text "null", the
     * stylesheet value that turns off an effect.
     */
    @Clazzes({
            @Clazz(value = "titled-pane"),
            @Clazz(id = 1, value = "title"),
            @Clazz(id = 2, value = "text", comma = true),
            @Clazz(id = 3, value = "titled-pane"),
            @Clazz(id = 4, value = "title"),
            @Clazz(id = 5, value = "arrow-button"),
            @Clazz(id = 6, value = "arrow")
    })
    protected void titledPaneTitleText(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(207)
            .fill(TEXT_COLOR)
            .background(TEXT_COLOR)
            .effect("null");
    }



    /**
     * Sets both textFill and fill to textColor, so the class colors labeled controls and text
     * nodes alike.
     */
    @Clazz(value = "standard-text-color")
    protected void standardTextColor(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(208)
            .textFill(TEXT_COLOR)
            .fill(TEXT_COLOR);
    }

    /**
     * Progress indicators use the accent color.
     */
    @Clazz(value = "progress-indicator")
    protected void indicatorProgressColor(StylesheetFX stylesheetFX) {
        stylesheetFX
            .setID(209)
            .progressColor(ACCENT);
    }

    /**
     * Collapses the column header background of tables tagged noheader: preferred, maximum and
     * minimum height are all 0, so the header takes no space.
     */
    @Clazzes({
            @Clazz(value = "noheader"),
            @Clazz(id = 1, value = "column-header-background")
    })
    protected void noHeaderColumnHeaderBackground(StylesheetFX stylesheetFX) {
        stylesheetFX
                .setID(210)
                .prefHeight(0)
        .maxHeight("0")
        .minHeight("0");
    }

    /**
     * Returns the fixed number 162 and does not look at the ids passed to setID.
     */
    @Override
    public int getLastID() {
        return 162;
    }

    /**
     * Returns the text built once during construction. Every call gives back the same string.
     */
    @Override
    public String getTheme() {
        return theme;
    }

    public class Classes {
        public static final String GRAY_WHITE = "#383E46";
        public static final String DARK = "#191a1c";
        public static final String DARK_WHITE = "#212429";
        public static final String FONT_FAMILY = "Montserrat";
        public static final String ACCENT = "#ff4e00";
        public static final String COMBO_BOX_COLOR = "#dddddd";
        public static final String DECORATOR_COLOR = "derive(darkWhite, -20%)";
        public static final String RIPPLER_COLOR = "red";
        public static final String BACKGROUND = "background";
        public static final String BACKGROUND_TWO = "background-two";
        public static final String BACKGROUND_DECORATOR = "background-decorator";
        public static final String BUTTON_WHITE = "buttonWhite";
        public static final String LABEL = "label";
        public static final String LABEL_BRIGHT = "label-bright";
        public static final String LABEL_HEADER_16 = "label-header16";
        public static final String LABEL_HEADER = "label-header";
        public static final String BUTTON_GRAY = "buttonGray";
        public static final String BUTTON_IMAGE_TRANSPARENT = "buttonImageTransparent";
        public static final String TOGGLE_MODE = "toggleMode";
        public static final String LABEL_TITLE = "labelTitle";
        public static final String LABEL_POINT = "labelPoint";
        public static final String JFX_TOGGLE_BUTTON_RED = "jfx-toggle-button-red";
        public static final String WHITE_CHECK_BOX = "white-check-box";
        public static final String TEAM_TOGGLE = "team_toggle";
        public static final String TIMEOUT_RED = "timeout_red";
        public static final String TIMEOUT_BLUE = "timeout_blue";
        public static final String LEFT_BG_RADIUS = "left-bg-radius";
        public static final String TOP_BG_RADIUS = "top-bg-radius";
        public static final String RIGHT_BG_RADIUS = "right-bg-radius";
        public static final String LEFT_TOP_BG_RADIUS = "left-top-bg-radius";
        public static final String RIGHT_TOP_BG_RADIUS = "right-top-bg-radius";
        public static final String LEFT_BOTTOM_RADIUS = "left-bottom-bg-radius";
        public static final String RIGHT_BOTTOM_RADIUS = "right-bottom-bg-radius";
        public static final String BOTTOM_RADIUS = "bottom-radius";
        public static final String NO_BG_RADIUS = "no-bg-radius";
        public static final String BG_RADIUS_5 = "bg-radius-5";
        public static final String PREF_HEIGHT_30 = "pref-height-30";
        public static final String UP_BOTTOM_BORDER_COLOR = "up-bottom-border-color";
        public static final String BG_WHITE_TEXT_BLACK_BOLD = "bg_white_text_black_bold";
        public static final String TABLE_BUTTON = "table-button";
        public static final String BOLD = "bold";
        public static final String ATTACK_BOARD_TIME = "attack-board-time";
        public static final String DOTTY_FONT = "dotty_font";
    }
}

package com.jalralor.core.fx.ui.theme.editor.themes;

/**
 * Base of the generated themes: the subclass describes its CSS with the annotations of the editor package
 * and {@linkplain com.jalralor.core.fx.ui.theme.editor.StylesheetsFX} builds it.
 */
public abstract class ThemeStarter {

    /**
     * @return the generated CSS text of the theme
     */
    public abstract String getTheme();

    /**
     * @return the last id given to a rule of the theme
     */
    public abstract int getLastID();

}

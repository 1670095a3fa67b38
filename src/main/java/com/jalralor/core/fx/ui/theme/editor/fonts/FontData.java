/*
 * Gives FontLoader each font's load size and file base name.
 */
package com.jalralor.core.fx.ui.theme.editor.fonts;

public interface FontData {

	double getSize();

	String getResource();

}

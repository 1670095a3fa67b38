/*
 * Holds the single Dotty font entry and loads its file into JavaFX once through FontLoader. It
 * also exposes the family name and the load size; loadFonts must run before getFont can find the
 * family.
 */
package com.jalralor.core.fx.ui.theme.editor.fonts;

import javafx.scene.text.Font;

public enum Dotty implements FontData {

	DOTTY_REGULAR("dotty", "dotty.regular", 25),
	;

	private final String name;
	private final double size;
	private final String resource;

	private static boolean loaded = false;

	Dotty(String name, String resource, double size) {
		// Formatting with %s keeps the text as it is, but a null name would become the text null.
		this.name = String.format("%s", name);
		this.resource = resource;
		this.size = size;
	}

	/**
	 * Этот метод необходимо вызвать до попытки
	 * использовать любой из приведенных здесь
	 * шрифтов. Иначе ничего не сработает.
	 */
	public static void loadFonts() {
		if (loaded) return;
		FontLoader.loadTTFFonts(values());
		loaded = true;
	}

	public String getName() {
		return name;
	}

	public Font getFont() throws NullPointerException {
		return Font.font(name);
	}

	@Override
	public double getSize() {
		return size;
	}

	@Override
	public String getResource() {
		return resource;
	}
}

/*
 * Lists the eighteen Montserrat weight and style files, each loaded at size 10, and loads them all
 * into JavaFX once. After that, getFont finds a face by its full name, such as Montserrat Bold.
 */
package com.jalralor.core.fx.ui.theme.editor.fonts;

import javafx.scene.text.Font;

public enum Montserrat implements FontData {

	/**
	 * The first argument is the name getFont looks up, the second is the file base name inside the
	 * Montserrat folder, and the third is the size passed to Font.loadFont.
	 */
	Montserrat_Black("Montserrat Black", "Montserrat-Black", 10),
	Montserrat_BlackItalic("Montserrat BlackItalic", "Montserrat-BlackItalic", 10),
	Montserrat_Bold("Montserrat Bold", "Montserrat-Bold", 10),
	Montserrat_BoldItalic("Montserrat BoldItalic", "Montserrat-BoldItalic", 10),
	Montserrat_ExtraBold("Montserrat ExtraBold", "Montserrat-ExtraBold", 10),
	Montserrat_ExtraBoldItalic("Montserrat ExtraBoldItalic", "Montserrat-ExtraBoldItalic", 10),
	Montserrat_ExtraLight("Montserrat ExtraLight", "Montserrat-ExtraLight", 10),
	Montserrat_ExtraLightItalic("Montserrat ExtraLightItalic", "Montserrat-ExtraLightItalic", 10),
	Montserrat_Italic("Montserrat Italic", "Montserrat-Italic", 10),
	Montserrat_Light("Montserrat Light", "Montserrat-Light", 10),
	Montserrat_LightItalic("Montserrat LightItalic", "Montserrat-LightItalic", 10),
	Montserrat_Medium("Montserrat Medium", "Montserrat-Medium", 10),
	Montserrat_MediumItalic("Montserrat MediumItalic", "Montserrat-MediumItalic", 10),
	Montserrat_Regular("Montserrat Regular", "Montserrat-Regular", 10),
	Montserrat_SemiBold("Montserrat SemiBold", "Montserrat-SemiBold", 10),
	Montserrat_SemiBoldItalic("Montserrat SemiBoldItalic", "Montserrat-SemiBoldItalic", 10),
	Montserrat_Thin("Montserrat Thin", "Montserrat-Thin", 10),
	Montserrat_ThinItalic("Montserrat ThinItalic", "Montserrat-ThinItalic", 10);


	private final String name;
	private final double size;
	private final String resource;

	/**
	 * Shared by all constants. It is set only after loadTTFFonts returns, so a load that throws
	 * leaves it false and the next call tries again.
	 */
	private static boolean loaded = false;

	Montserrat(String name, String resource, double size) {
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
		// values() passes every constant at once; FontLoader takes the folder name from the first
		// one.
		FontLoader.loadTTFFonts(values());
		loaded = true;
	}

	public String getName() {
		return name;
	}

	/**
	 * Font.font with only a family name uses the default size, not the stored size of 10.
	 */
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

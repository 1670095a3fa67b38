/*
 * Builds a classpath path from a font enum's simple class name and its resource name, then hands
 * the .ttf file to JavaFX.
 */
package com.jalralor.core.fx.ui.theme.editor.fonts;

import javafx.scene.text.Font;

/**
 * Загрузчик шрифтов. Предоставляет
 * возможность загрузки как отдельного шрифта,
 * так и всех шрифтов, составляющих семейство шрифтов.
 */
public final class FontLoader {

	private static final String FONT_PATH_FORMAT = "/com/jalralor/core/fx/fonts/%s%s";

	private FontLoader() {}

	public static <T extends FontData> void loadTTFFonts(T... data) {
		// The folder name is taken from data[0] only, so an empty call throws. For example,
		// Montserrat_Bold gives /com/jalralor/core/fx/fonts/Montserrat/Montserrat-Bold.ttf. A
		// missing file makes getResource return null, and toExternalForm then throws.
		String path = String.format(FONT_PATH_FORMAT, data[0].getClass().getSimpleName(), "/%s.ttf");
		for (int i = 0; i < data.length; i++) {
			Font.loadFont(FontLoader.class.getResource(String.format(path, data[i].getResource())).toExternalForm(), data[i].getSize());
		}
	}

	public static <T extends FontData> Font loadTTFFont(T data, double size) {
		String path = String.format(FONT_PATH_FORMAT, data.getClass().getSimpleName(), "/%s.ttf");
		return Font.loadFont(FontLoader.class.getResource(String.format(path, data.getResource())).toExternalForm(), size);
	}

}

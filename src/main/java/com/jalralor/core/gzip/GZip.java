package com.jalralor.core.gzip;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Сжатие текста в формат GZip.
 */
public final class GZip {

	private GZip() {}

	/**
	 * Записывает текст (UTF-8), сжатый GZip, в поток. Поток не закрывается.
	 */
	public static void compress(String text, OutputStream out) throws IOException {
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(text.getBytes(StandardCharsets.UTF_8));
		// finish instead of close writes the GZip trailer but leaves out open for the caller.
		gzip.finish();
	}

}

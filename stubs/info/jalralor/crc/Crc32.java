/*
 * Замена библиотеки производителя info.jalralor.crc (её нет в исходниках): CRC-32 считает java.util.zip.CRC32.
 */
package info.jalralor.crc;

import java.util.zip.CRC32;

public class Crc32 {

	private final CRC32 crc = new CRC32();

	public void update(byte[] data, int offset, int len) {
		crc.update(data, offset, len);
	}

	public int getValue() {
		return (int) crc.getValue();
	}
}

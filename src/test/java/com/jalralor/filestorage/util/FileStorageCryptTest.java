/*
 * Stores a string and a byte array under a password, saves the storage to bytes and loads them
 * into a new FileStorage. The plain text does not appear in the saved bytes, and the right
 * password restores both values. A password that differs only in one letter's case throws
 * DecryptionFailedException, and getDef with the arguments shown throws too instead of falling
 * back.
 */
package com.jalralor.filestorage.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jalralor.filestorage.crypt.Crypter;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class FileStorageCryptTest {

	@Test
	void passwordProtectedValueRoundTripsAndWrongPasswordFails() throws Exception {
		FileStorage writer = new FileStorage();
		writer.forcedInitialization();
		writer.store("heading", "2/10/20", "секрет");
		writer.store("dataSport", new byte[]{1, 2, 3}, "секрет");
		byte[] bytes = writer.saveToBytes(false);
		// ISO-8859-1 maps each byte to one char, so a substring search checks the raw bytes.
		assertFalse(new String(bytes, StandardCharsets.ISO_8859_1).contains("2/10/20"));

		FileStorage reader = new FileStorage().loadAndGet(bytes);
		assertEquals("2/10/20", reader.get("heading", "секрет"));
		assertArrayEquals(new byte[]{1, 2, 3}, reader.get("dataSport", "секрет"));
		// Only the case of the last letter differs from the stored password.
		assertThrows(Crypter.DecryptionFailedException.class, () -> reader.get("heading", "секреТ"));
		assertThrows(Crypter.DecryptionFailedException.class, () -> reader.getDef("heading", "", "нет"));
	}
}

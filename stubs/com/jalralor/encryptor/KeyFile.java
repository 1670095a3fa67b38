/*
 * Замена класса библиотеки производителя com.jalralor.encryptor (её нет в исходниках).
 * Ключ AES-128, выведенный из пароля через PBKDF2WithHmacSHA256. Соль по умолчанию постоянная;
 * файл ключа (FileStorage, например serialKey.bin) может задать свою соль под именем "salt".
 */
package com.jalralor.encryptor;

import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.filestorage.util.Load;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class KeyFile {

	private static final byte[] DEFAULT_SALT = "com.jalralor.encryptor".getBytes(StandardCharsets.UTF_8);
	private static final int ITERATIONS = 65536;
	private static final int KEY_BITS = 128;

	private final char[] password;
	private SecretKey key;

	KeyFile(char[] password) throws NoSuchAlgorithmException, InvalidKeySpecException {
		this.password = password;
		derive(DEFAULT_SALT);
	}

	SecretKey getKey() {
		return key;
	}

	@Load
	private void load(FileStorage storage) throws NoSuchAlgorithmException, InvalidKeySpecException {
		derive(storage.getDef("salt", DEFAULT_SALT));
	}

	private void derive(byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		byte[] encoded = factory.generateSecret(new PBEKeySpec(password, salt, ITERATIONS, KEY_BITS)).getEncoded();
		key = new SecretKeySpec(encoded, "AES");
	}
}

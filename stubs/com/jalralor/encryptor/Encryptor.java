/*
 * Замена библиотеки производителя com.jalralor.encryptor (её нет в исходниках).
 * Ключ выводится из пароля (PBKDF2, см. KeyFile), данные шифруются AES/GCM;
 * зашифрованный блок = вектор инициализации (12 байт) + шифртекст с меткой подлинности.
 */
package com.jalralor.encryptor;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

public final class Encryptor {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private Encryptor() {
	}

	/**
	 * Ключ из первых {@code len} символов пароля
	 */
	public static KeyFile createKey(String password, int len) throws NoSuchAlgorithmException, InvalidKeySpecException {
		return new KeyFile(Arrays.copyOf(password.toCharArray(), len));
	}

	public static byte[] encrypt(byte[] data, KeyFile key) throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] crypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
		return ByteBuffer.allocate(iv.length + crypted.length).put(iv).put(crypted).array();
	}

	public static byte[] decrypt(byte[] data, KeyFile key) throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (data.length < IV_LENGTH) {
			throw new IllegalBlockSizeException("Слишком короткий блок");
		}
		return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH))
				.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
	}

	private static Cipher cipher(int mode, KeyFile key, byte[] iv) throws NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidKeyException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		try {
			cipher.init(mode, key.getKey(), new GCMParameterSpec(TAG_BITS, iv));
		} catch (InvalidAlgorithmParameterException e) {
			throw new InvalidKeyException(e);
		}
		return cipher;
	}
}

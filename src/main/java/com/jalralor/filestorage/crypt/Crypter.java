/*
 * Sends an object through Java serialization and Encryptor and back. encrypt serializes the
 * object, then encrypts the bytes with a key derived from the password; decrypt reverses both
 * steps. Every decryption or deserialization failure surfaces as DecryptionFailedException, so a
 * wrong password and corrupt data look the same to the caller.
 */
package com.jalralor.filestorage.crypt;

import com.jalralor.encryptor.Encryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;

/**
 * Шифрование объектов FileStorage паролем: объект сериализуется и шифруется ключом из пароля
 */
public final class Crypter {

	private Crypter() {
	}

	public static CryptedObject encrypt(Object o, String password) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream is closed before the bytes are taken, so its buffered data is flushed into
		// bytes first.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		try {
			// decrypt derives its key with the same call on the password, so both directions get
			// the same key.
			return new CryptedObject(Encryptor.encrypt(bytes.toByteArray(), Encryptor.createKey(password, password.length())));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static Object decrypt(CryptedObject o, String password) throws DecryptionFailedException {
		try {
			byte[] data = Encryptor.decrypt(o.getData(), Encryptor.createKey(password, password.length()));
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
				return in.readObject();
			}
		} catch (GeneralSecurityException | IOException | ClassNotFoundException e) {
			throw new DecryptionFailedException(e);
		}
	}

	/**
	 * Неверный пароль или повреждённые данные
	 */
	public static class DecryptionFailedException extends Exception {

		private static final long serialVersionUID = 1L;

		DecryptionFailedException(Throwable cause) {
			super("Не удалось расшифровать данные", cause);
		}
	}
}

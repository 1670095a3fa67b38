/*
 * Serializable holder for encrypted bytes; only the crypt package can create one or read its
 * bytes.
 */
package com.jalralor.filestorage.crypt;

import java.io.Serializable;

/**
 * Зашифрованный объект хранилища (см. Crypter)
 */
public final class CryptedObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private final byte[] data;

	CryptedObject(byte[] data) {
		this.data = data;
	}

	byte[] getData() {
		return data;
	}
}

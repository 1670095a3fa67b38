/*
 * Packs objects into an encrypted blob and unpacks it. save serializes the varargs array, encrypts
 * it with the KeyFile, then serializes the ciphertext followed by the password string. load reads
 * the two back in that order, asks LoadKey for a key from the stored password, then decrypts and
 * deserializes.
 */
package com.jalralor.licenseutility;

import com.jalralor.encryptor.Encryptor;
import com.jalralor.encryptor.KeyFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class Utils {

    public static byte[] save(String password, KeyFile key, Object... objects) throws IOException, NoSuchPaddingException,
            IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        // The varargs are written as one Object[], so load returns that array, not a single
        // object.
        oos.writeObject(objects);
        oos.flush();
        byte[] data = Encryptor.encrypt(bos.toByteArray(), key);
        oos.close();
        bos.close();
        bos = new ByteArrayOutputStream();
        oos = new ObjectOutputStream(bos);
        oos.writeObject(data);
        // The password string follows the ciphertext; load reads the two in this same order.
        oos.writeObject(password);
        oos.flush();
        byte[] r = bos.toByteArray();
        oos.close();
        bos.close();
        return r;
    }

    public static <T> T load(byte[] file, LoadKey loadKey) throws Exception {
        ByteArrayInputStream bis = new ByteArrayInputStream(file);
        ObjectInputStream is = new ObjectInputStream(bis);
        byte[] data = (byte[]) is.readObject();
        String pass = (String) is.readObject();
        KeyFile key = loadKey.run(pass);
        data = Encryptor.decrypt(data, key);
        bis = new ByteArrayInputStream(data);
        is = new ObjectInputStream(bis);
        // The cast to T is unchecked, so a mismatched T fails only where the caller uses the
        // result.
        return (T) is.readObject();
    }
}

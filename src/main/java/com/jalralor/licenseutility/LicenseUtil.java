/*
 * Signs data with an RSA private key from a JKS keystore and checks license files against an X.509
 * certificate, both with SHA256withRSA, tying each license to a machine's MAC bytes. Signature
 * material of exactly 256 bytes is a signature over the MAC alone. Longer material starts with an
 * 8-byte expiry time, which is checked against the clock and signed together with the MAC.
 * verifyNew and verifyNewLicense first unwrap a serialized Object[] holding that material and a
 * payload, and return the payload in a License. The stream-taking methods close the input streams
 * they are given.
 */
package com.jalralor.licenseutility;

import com.google.common.primitives.Longs;
import com.jalralor.encryptor.Encryptor;
import com.jalralor.encryptor.KeyFile;
import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.licenseutility.encrypt.Encrypted;
import com.jalralor.licenseutility.encrypt.Serializer;
import com.jalralor.netservice.udp.addresses.MACAddress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;

import org.apache.commons.io.IOUtils;
import org.joda.time.DateTime;

public final class LicenseUtil {

    /**
     * Derives a KeyFile from the password, with the password length as the second argument, then
     * has FileStorage load the bundled serialKey.bin bytes into it; a null password fails at
     * length().
     */
    public static KeyFile getKey(String password) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        InputStream is = LicenseUtil.class.getResourceAsStream("/com/jalralor/licenseutility/serialKey.bin");
        KeyFile keyFile = Encryptor.createKey(password, password.length());
        new FileStorage().addListenClass(keyFile).load(IOUtils.toByteArray(is));
        return keyFile;
    }

    /**
     * Создать файл цифровой подписи методом SHA256withRSA.
     *
     * @param data      - данные по которым будет формирована цифровая подпись.
     * @param keystore  - хранилище закрытых ключей.
     * @param alias     - индификатор.
     * @param pass      - пароль.
     * @param out       - выходной поток.
     * @param closeData - закрывать выходной поток или нет,
     * @throws IOException
     */
    public static void signNew(byte[] data, InputStream keystore, String alias, String pass, OutputStream out, boolean closeData) throws IOException {
        // Wraps the array in a stream and delegates; the delegate closes that stream and keystore
        // whether or not signing succeeds.
        signNew(new ByteArrayInputStream(data), keystore, alias, pass, out, closeData);
    }
    /**
     * Создать файл цифровой подписи методом SHA256withRSA.
     *
     * @param data      - данные по которым будет формирована цифровая подпись.
     * @param keystore  - хранилище закрытых ключей.
     * @param alias     - индификатор.
     * @param pass      - пароль.
     * @param out       - выходной поток.
     * @param closeData - закрывать выходной поток или нет,
     * @throws IOException
     */
    public static void signNew(InputStream data, InputStream keystore, String alias, String pass, OutputStream out, boolean closeData) throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("JKS");
            // The one password both opens the keystore and unlocks the private key entry, so the
            // two must match.
            ks.load(keystore, pass.toCharArray());
            KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(pass.toCharArray());
            // A missing alias makes getEntry return null, which fails on the next line; an alias
            // holding another entry type fails this cast with ClassCastException. Neither failure
            // is wrapped in IOException.
            KeyStore.PrivateKeyEntry pkEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(alias, protParam);
            PrivateKey pk = pkEntry.getPrivateKey();
            Signature sign = Signature.getInstance("SHA256withRSA");
            sign.initSign(pk);
            sign.update(readAll(data));
            // Only the raw signature is written, with no header; a 2048-bit RSA key gives 256
            // bytes, which is the length verify treats as a signature without an expiry prefix.
            out.write(sign.sign());
        } catch (NoSuchAlgorithmException | CertificateException | UnrecoverableEntryException | InvalidKeyException | SignatureException e) {
            // Checked crypto and key-recovery failures become an IOException that keeps the cause,
            // while KeyStoreException is rethrown unchecked.
            throw new IOException("Ошибка при создании файла подписи", e);
        } catch (KeyStoreException ex) {
            throw new RuntimeException(ex);
        } finally {
            // Runs on success and failure alike; out is closed only when closeData is true, so a
            // caller-owned stream can stay open.
            data.close();
            if (closeData) out.close();
            keystore.close();
        }
    }

    /**
     * Создать файл цифровой подписи методом SHA256withRSA.
     *
     * @param data      - данные по которым будет формирована цифровая подпись.
     * @param keystore  - хранилище закрытых ключей.
     * @param alias     - индификатор.
     * @param pass      - пароль.
     * @param out       - выходной поток.
     * @throws IOException
     */
    public static void signOld(InputStream data, InputStream keystore, String alias, String pass, OutputStream out, boolean closeData) throws IOException {
        // Same steps, exception mapping and stream closing as the stream-based signNew, so both
        // give the same signature for the same input and key.
        try {
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(keystore, pass.toCharArray());

            KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(pass.toCharArray());
            KeyStore.PrivateKeyEntry pkEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(alias, protParam);
            PrivateKey pk = pkEntry.getPrivateKey();

            Signature sign = Signature.getInstance("SHA256withRSA");
            sign.initSign(pk);
            sign.update(readAll(data));
            out.write(sign.sign());
        } catch (NoSuchAlgorithmException | CertificateException | UnrecoverableEntryException | InvalidKeyException | SignatureException e) {
            throw new IOException("Ошибка при создании файла подписи", e);
        } catch (KeyStoreException ignore) {
            throw new RuntimeException(ignore);
        } finally {
            data.close();
            if (closeData) out.close();
            keystore.close();
        }
    }

    /**
     * Создать файл цифровой подписи методом SHA256withRSA.
     *
     * @param data     - данные по которым будет формирована цифровая подпись.
     * @param keystore - хранилище закрытых ключей.
     * @param alias    - индификатор.
     * @param pass     - пароль.
     * @param outFile  - выходной файл.
     * @throws IOException
     */
    public static void signOld(byte[] data, InputStream keystore, String alias, String pass, String outFile) throws IOException {
        // Opens outFile with FileOutputStream, which creates or truncates it, and passes closeData
        // true so the file is closed after signing.
        signOld(new ByteArrayInputStream(data), keystore, alias, pass, new FileOutputStream(outFile), true);
    }

    /**
     * Автоматическая верификация.
     *
     * @param data       - данные, которые проверяются на подлинность.
     * @param certStream - поток открытого ключа.
     * @param signStream - поток цифровой подписи.
     * @return true если всё выполнено хорошо, иначе false.
     * @throws IOException
     */
    public static boolean verify(InputStream data, InputStream certStream, InputStream signStream) throws IOException {
        try {
            CertificateFactory fact = CertificateFactory.getInstance("X.509");
            X509Certificate cer = (X509Certificate) fact.generateCertificate(certStream);
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(cer);
            // readAll drains and closes data and signStream here, before the finally closes them
            // again.
            byte[] mac = readAll(data);
            byte[] allFile = readAll(signStream);
            boolean result;
            // Exactly 256 bytes means a bare signature, checked against the MAC bytes alone with
            // no expiry.
            if (allFile.length == 256) {
                sig.update(mac);
                result = sig.verify(allFile);
            } else {
                // Layout example with a 6-byte MAC and a 264-byte file: key is 6 + 264 - 256 = 14
                // bytes. The MAC sits at 0..5 and file bytes 0..7 go to 6..13, while file bytes
                // 8..263 fill the 256-byte signature array at 0..255. The fixed offsets 6 and 8
                // match exactly this layout.
                byte[] key = new byte[mac.length + allFile.length - 256];
                byte[] signСlean = new byte[256];
                System.arraycopy(mac, 0, key, 0, mac.length);
                for (int i = 0; i < allFile.length; i++) {
                    if (i < allFile.length - 256) {
                        key[i + 6] = allFile[i];
                    } else signСlean[i - 8] = allFile[i];
                }
                // Bytes 6..13 of key, the 8-byte prefix, are read as a big-endian long of epoch
                // milliseconds; a time earlier than now ends verification with an IOException
                // instead of returning false.
                long i = Longs.fromByteArray(new byte[]{key[6], key[7], key[8], key[9], key[10], key[11], key[12], key[13]});
                long current = new DateTime().getMillis();
                if (i - current < 0) {
                    throw new IOException("Срок действия ключа истек.");
                }
                // The signature covers the MAC followed by the expiry bytes, so an edited expiry
                // or a different MAC makes verify return false.
                sig.update(key);
                result = sig.verify(signСlean);
            }
            return result;
        } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            // Certificate, algorithm, key or signature-format errors become one IOException
            // without the cause; a well-formed but wrong signature returns false instead.
            throw new IOException("Файл  ключа или подписи поврежден или недоступен.");
        } finally {
            certStream.close();
            signStream.close();
            data.close();
        }
    }

    /**
     * Автоматическая верификация.
     *
     * @param data            - данные, которые проверяются на подлинность.
     * @param pathToUArtCer   - путь до файла открытого ключа.
     * @param pathToSignature - путь до файла цифровой подписи.
     * @return true если всё выполнено хорошо, иначе false.
     * @throws IOException
     */
    public static boolean verify(byte[] data, String pathToUArtCer, String pathToSignature) throws IOException {
        // Opens both paths as FileInputStreams, so a missing file throws FileNotFoundException
        // before any check; the delegate closes them.
        return verify(new ByteArrayInputStream(data), new FileInputStream(pathToUArtCer), new FileInputStream(pathToSignature));
    }


    /**
     * Чтение из файла <code>name</code>
     */
    private static byte[] readFile(String name) throws IOException {
        // Reads a whole file through readAll, which closes it.
        return readAll(new FileInputStream(name));
    }


    /**
     * Чтение из входного потока
     */

    private static byte[] readAll(InputStream in) throws IOException {
        // Copies in 1024-byte chunks while available() reports bytes, then closes in; an empty
        // stream yields an empty array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            while (in.available() != 0) {
                int len = in.read(buf);
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Turns the MAC into a byte stream and opens the license file, then uses the Object[] decoding
     * of the stream-based verifyNew; a missing file throws FileNotFoundException.
     */
    public static License verifyNew(MACAddress macAddress, InputStream pathToPublicKey, String pathToFileLic) throws FileNotFoundException, Exception {
        InputStream streamMac = new ByteArrayInputStream(macAddress.getMAC());
        InputStream streamLic = new FileInputStream(pathToFileLic);
        return verifyNew(streamMac, pathToPublicKey, streamLic);
    }

    /**
     * Same wrapping as the verifyNew wrapper, but it uses verifyOld's raw signature layout and
     * returns only the check result.
     */
    public static boolean verifyOld(MACAddress macAddress, InputStream publicKey, String pathToFileLic) throws FileNotFoundException, Exception {
        InputStream streamMac = new ByteArrayInputStream(macAddress.getMAC());
        InputStream streamLic = new FileInputStream(new File(pathToFileLic));
        return verifyOld(streamMac, publicKey, streamLic);
    }

    /**
     * Same layout, expiry rule and result as verify over the raw signature file.
     */
    public static boolean verifyOld(InputStream data, InputStream certStream, InputStream signStream) throws IOException {
        try {
            CertificateFactory fact = CertificateFactory.getInstance("X.509");
            X509Certificate cer = (X509Certificate) fact.generateCertificate(certStream);
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(cer);
            byte[] mac = readAll(data);
            byte[] allFile = readAll(signStream);
            boolean result;
            if (allFile.length == 256) {
                sig.update(mac);
                result = sig.verify(allFile);
            } else {
                byte[] key = new byte[mac.length + allFile.length - 256];
                byte[] signСlean = new byte[256];
                System.arraycopy(mac, 0, key, 0, mac.length);
                for (int i = 0; i < allFile.length; i++) {
                    if (i < allFile.length - 256) {
                        key[i + 6] = allFile[i];
                    } else signСlean[i - 8] = allFile[i];
                }
                long i = Longs.fromByteArray(new byte[]{key[6], key[7], key[8], key[9], key[10], key[11], key[12], key[13]});
                long current = new DateTime().getMillis();
                if (i - current < 0) {
                    throw new IOException("Срок действия ключа истек.");
                }
                sig.update(key);
                result = sig.verify(signСlean);
            }
            return result;
        } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            throw new IOException("Файл  ключа или подписи поврежден или недоступен.");
        } catch (Exception ex) {
            // This catch also takes the expiry IOException, readAll failures and index errors, so
            // these failures reach the caller under this one message with no cause.
            throw new IOException("Файл  ключа или подписи поврежден или недоступен.");
        } finally {
            certStream.close();
            signStream.close();
            data.close();
        }
    }

    public static License verifyNew(InputStream data, InputStream certStream, InputStream signStream) throws IOException {
        try {
            CertificateFactory fact = CertificateFactory.getInstance("X.509");
            X509Certificate cer = (X509Certificate) fact.generateCertificate(certStream);
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(cer);
            byte[] mac = readAll(data);
            // The file bytes go through Encrypted.encode and Serializer.deserialize into an
            // Object[]; element 0 is the signature material, handled as in verify, and element 1
            // is the payload.
            Object[] objects = Serializer.deserialize(Encrypted.encode(readAll(signStream)));
            boolean result;
            byte[] allFile = (byte[]) objects[0];
            if (allFile.length == 256) {
                sig.update(mac);
                result = sig.verify(allFile);
            } else {
                byte[] key = new byte[mac.length + allFile.length - 256];
                byte[] signСlean = new byte[256];
                System.arraycopy(mac, 0, key, 0, mac.length);
                for (int i = 0; i < allFile.length; i++) {
                    if (i < allFile.length - 256) {
                        key[i + 6] = allFile[i];
                    } else signСlean[i - 8] = allFile[i];
                }
                long i = Longs.fromByteArray(new byte[]{key[6], key[7], key[8], key[9], key[10], key[11], key[12], key[13]});
                long current = new DateTime().getMillis();
                if (i - current < 0) {
                    throw new IOException("Срок действия ключа истек.");
                }
                sig.update(key);
                result = sig.verify(signСlean);
            }
            // The payload is kept only when result is true, so a wrong signature gives a License
            // whose getData returns null rather than an exception.
            return new License((byte[]) objects[1], result);
        } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            throw new IOException("Файл  ключа или подписи поврежден или недоступен.");
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException from deserializing the file maps to the same IOException.
            throw new IOException("Файл  ключа или подписи поврежден или недоступен.");
        } finally {
            // Skipping null streams keeps a failure caused by one from being replaced by a
            // NullPointerException here.
            if (certStream != null) certStream.close();
            if (signStream != null) signStream.close();
            if (data != null) data.close();
        }
    }


    public static License verifyNewLicense(InputStream data, InputStream certStream, InputStream signStream) throws IOException {
        try {
            CertificateFactory fact = CertificateFactory.getInstance("X.509");
            X509Certificate cer = (X509Certificate) fact.generateCertificate(certStream);
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(cer);
            byte[] mac = readAll(data);
            // Unlike verifyNew, the file is read by plain Java deserialization as one Object[]
            // with no decoding step; a different top-level type fails the cast with an uncaught
            // ClassCastException.
            Object[] objects = (Object[]) new ObjectInputStream(signStream).readObject();
            boolean result;
            byte[] allFile = (byte[]) objects[0];
            if (allFile.length == 256) {
                sig.update(mac);
                result = sig.verify(allFile);
            } else {
                byte[] key = new byte[mac.length + allFile.length - 256];
                byte[] signСlean = new byte[256];
                System.arraycopy(mac, 0, key, 0, mac.length);
                for (int i = 0; i < allFile.length; i++) {
                    if (i < allFile.length - 256) {
                        key[i + 6] = allFile[i];
                    } else signСlean[i - 8] = allFile[i];
                }
                long i = Longs.fromByteArray(new byte[]{key[6], key[7], key[8], key[9], key[10], key[11], key[12], key[13]});
                long current = new DateTime().getMillis();
                if (i - current < 0) {
                    throw new IOException("Срок действия ключа истек.");
                }
                sig.update(key);
                result = sig.verify(signСlean);
            }
            // As in verifyNew, a failed signature still returns a License, with null data.
            return new License((byte[]) objects[1], result);
        } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | SignatureException | ClassNotFoundException e) {
            // ClassNotFoundException is grouped with the crypto errors under one IOException
            // without the cause.
            throw new IOException("Файл  ключа или подписи поврежден или недоступен.");
        } finally {
            if (certStream != null) certStream.close();
            if (signStream != null) signStream.close();
            if (data != null) data.close();
        }
    }

    /**
     * Opens the license file by path and passes the MAC bytes as the data stream; the delegate
     * closes both.
     */
    public static License verifyNewLicense(MACAddress macAddress, InputStream pathToPublicKey, String pathToFileLic) throws Exception {
        InputStream streamMac = new ByteArrayInputStream(macAddress.getMAC());
        InputStream streamLic = new FileInputStream(pathToFileLic);
        return verifyNewLicense(streamMac, pathToPublicKey, streamLic);
    }

    /**
     * Takes an already open license stream, which the delegate reads with ObjectInputStream and
     * closes.
     */
    public static License verifyNewLicense(MACAddress macAddress, InputStream pathToPublicKey, FileInputStream pathToFileLic) throws IOException {
        InputStream streamMac = new ByteArrayInputStream(macAddress.getMAC());
        return verifyNewLicense(streamMac, pathToPublicKey, pathToFileLic);
    }
}

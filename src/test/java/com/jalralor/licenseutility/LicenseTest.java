/*
 * Checks that License.loadLicense hands null to its callback when the user directory holds no
 * license file, whether or not the license folder exists, and when a stream holds data shaped like
 * a license with no valid signature. Before each call the reference gets a non-null License, so a
 * null afterwards shows the callback ran with null.
 */
package com.jalralor.licenseutility;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.jalralor.netservice.udp.addresses.MACAddress;

import java.io.FileInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseTest {

    private final MACAddress board = new MACAddress("00:1A:2B:3C:4D:5E");
    private final AtomicReference<License> answer = new AtomicReference<>();

    @Test
    void boardWithoutLicenceFileHasNoLicence(@TempDir Path userDir) throws Exception {
        answer.set(new License(new byte[0], true));
        License.loadLicense(board, answer::set, userDir.toFile());
        assertNull(answer.get());

        // Second pass: the license folder exists but is empty.
        Files.createDirectory(userDir.resolve("license"));
        answer.set(new License(new byte[0], true));
        License.loadLicense(board, answer::set, userDir.toFile());
        assertNull(answer.get());
    }

    @Test
    void unsignedDataIsNoLicence(@TempDir Path dir) throws Exception {
        // данные в виде лицензии ({подпись, данные}), но без подписи производителя
        Path file = dir.resolve("unsigned.bin");
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
            // The signature slot holds 256 zero bytes and the data slot one byte.
            out.writeObject(new Object[]{new byte[256], new byte[]{1}});
        }
        answer.set(new License(new byte[0], true));
        License.loadLicense(board, answer::set, new FileInputStream(file.toFile()));
        assertNull(answer.get());
    }
}

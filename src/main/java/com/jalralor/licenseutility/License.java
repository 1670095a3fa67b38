/*
 * Holds license payload bytes and loads a license, either from an open stream or from a per-MAC
 * file in a "license" subfolder, checking it against a certificate bundled on the classpath. Both
 * loaders hand the result to the Setter, passing null when verification throws or the subfolder is
 * absent. They return without calling it when any argument is null.
 */
package com.jalralor.licenseutility;

import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.addresses.MACAddress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class License {
    private final byte[] data;
    private final String name = null;
    private static final String LICENSE_DIR = "license";

    public static void loadLicense(MACAddress macAddress, Setter<License> getLicense, FileInputStream pathToFileLic) {
        if (macAddress == null || getLicense == null || pathToFileLic == null) return;
        License lic = null;
        try {
            lic = LicenseUtil.verifyNewLicense(macAddress, License.class.getResourceAsStream("/com/jalralor/licenseutility/license.cer"), pathToFileLic);
        } catch (Exception e) {
            RLogger.printStackTrace(e);
        }
        getLicense.run(lic);
    }

    /**
     * Загрузка лицензии
     * @param pathDirLic родительская директория, содержащая папку с лицензиями
     */
    public static void loadLicense(MACAddress macAddress, Setter<License> getLicense, File pathDirLic) {
        if (macAddress == null || getLicense == null || pathDirLic == null) return;
        License lic = null;
        File licDir = new File(pathDirLic, LICENSE_DIR);
        if (licDir.exists()) {
            // The file name is the MAC text with every colon replaced by a dash, followed by
            // ".lic".
            File fileLic = new File(licDir, macAddress.toString().replace(':', '-') + ".lic");
            try {
                // An IOException from getCanonicalPath, like any other failure except a missing
                // file, is logged with its stack trace.
                lic = LicenseUtil.verifyNewLicense(macAddress, License.class.getResourceAsStream("/com/jalralor/licenseutility/license.cer"), fileLic.getCanonicalPath());
            } catch (FileNotFoundException e) {
                RLogger.err("Файл лицензии не найден.");
            } catch (Exception e) {
                RLogger.printStackTrace(e);
            }
        }
        getLicense.run(lic);
    }

    public License(byte[] data, boolean verify) {
        // When verify is false the payload is dropped, so getData returns null for a license whose
        // signature check failed.
        this.data = (verify) ? data : null;
    }

    public byte[] getData() {
        return data;
    }
}

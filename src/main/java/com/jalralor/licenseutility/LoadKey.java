/*
 * Supplies the KeyFile for a password; Utils.load uses it to decrypt.
 */
package com.jalralor.licenseutility;

import com.jalralor.encryptor.KeyFile;

public interface LoadKey {
    KeyFile run(String password);
}

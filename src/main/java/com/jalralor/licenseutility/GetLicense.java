/*
 * Single-method callback that is handed a License to act on.
 */
package com.jalralor.licenseutility;

public interface GetLicense {
    void run(License license);
}

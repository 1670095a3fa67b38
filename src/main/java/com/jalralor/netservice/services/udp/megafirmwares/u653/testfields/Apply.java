/*
 * Contract for a value that can be flagged as changed and later cleared.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.testfields;

public interface Apply {
    void apply();
    void reset();
}

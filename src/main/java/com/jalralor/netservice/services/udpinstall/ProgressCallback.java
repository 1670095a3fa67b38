package com.jalralor.netservice.services.udpinstall;

/**
 * Called after each acknowledged block with a fraction that grows by 1/blockCount toward 1.0.
 */
public interface ProgressCallback {
    /**
     * @param progress completed fraction of the installation
     */
    void run(double progress);
}

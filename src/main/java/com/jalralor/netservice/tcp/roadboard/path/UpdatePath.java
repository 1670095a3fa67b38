/*
 * Callback a path holder implements to rebuild its cached URLs.
 */
package com.jalralor.netservice.tcp.roadboard.path;

public interface UpdatePath {
    void update();
}

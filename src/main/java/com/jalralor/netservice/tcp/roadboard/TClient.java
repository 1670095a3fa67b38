/*
 * Entry point to one board. Each constructor builds a URLPath from defaults, a string port or a
 * numeric port, plus a Board over it, and get returns that same Board every time.
 */
package com.jalralor.netservice.tcp.roadboard;

import com.jalralor.netservice.tcp.roadboard.path.URLPath;

public class TClient {

    private final URLPath url;
    private final Board board;

    public TClient() {
        url = new URLPath();
        board = new Board(url);
    }

    public TClient(String ip, String port) {
        url = new URLPath(ip, port);
        board = new Board(url);
    }

    public TClient(String ip, int port) {
        url = new URLPath(ip, port);
        board = new Board(url);
    }

    public final Board get() {
        return board;
    }

}

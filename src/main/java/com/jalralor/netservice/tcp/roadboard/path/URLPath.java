package com.jalralor.netservice.tcp.roadboard.path;

import java.util.ArrayList;
import java.util.List;

public class URLPath {

    private String ip = "";
    private String port = "";

    private String host;

    private final Screen screen;

    private final List<UpdatePath> paths = new ArrayList<>();

    /**
     * host stays null until setIp or setPort runs; either call then refreshes every cached URL.
     */
    public URLPath() {
        this.screen = new Screen(this, paths);
    }

    public URLPath(String ip, int port) {
        // paths is still empty here, so the setters only compute host, which the holders read in
        // their own constructors.
        setIp(ip);
        setPort(port);

        this.screen = new Screen(this, paths);
    }

    public URLPath(String ip, String port) {
        setIp(ip);
        setPort(port);

        this.screen = new Screen(this, paths);
    }

    public void setIp(String ip) {
        this.ip = ip;
        updateHost();
    }

    public void setPort(int port) {
        this.port = String.valueOf(port);
        updateHost();
    }

    public void setPort(String port) {
        this.port = port;
        updateHost();
    }

    final String getHost() {
        return this.host;
    }

    private void updateHost() {
        this.host = String.format("%s%s%s%s%s", "http://", ip, ":", port, "/");

        paths.forEach(path -> path.update());
    }

    public Screen getScreen() {
        return screen;
    }
}

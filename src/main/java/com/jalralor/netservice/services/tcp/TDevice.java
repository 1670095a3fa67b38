package com.jalralor.netservice.services.tcp;

import com.jalralor.netservice.udp.addresses.IPAddress;

/**
 * Holds the base URL of a device, rebuilt whenever the host or port changes.
 */
public class TDevice {
    private static final String LOCALHOST = "localhost";
    private boolean localhost;
    private IPAddress ip;
    private String port;
    private String url;

    /**
     * Устройство на localhost.
     *
     * @param port порт
     */

    public TDevice(Object port) {
        // Any port object is stringified, so 3001 and "3001" give the same URL, and null gives
        // "null". ip stays unset.
        this.port = port + "";
        localhost = true;
        updateUrl();
    }

    /**
     * Устройство по ip адресу.
     *
     * @param ip   ip адрес
     * @param port порт
     */

    public TDevice(IPAddress ip, Object port) {
        this.ip = ip;
        this.port = port + "";
        updateUrl();
    }

    /**
     * Установить ip адрес
     */
    public void setIP(IPAddress ip) {
        // Setting an IP permanently leaves localhost mode.
        this.ip = ip;
        localhost = false;
        updateUrl();
    }

    /**
     * Установить порт
     */

    public void setPort(Object port) {
        this.port = port + "";
        updateUrl();
    }

    /**
     * Возвращает url
     *
     * @return url
     */

    public final String getUrl() {
        return url;
    }

    private void updateUrl() {
        String ip = localhost ? LOCALHOST : this.ip.toString();
        url = "http://" + ip + ":" + port + "/";
    }

}

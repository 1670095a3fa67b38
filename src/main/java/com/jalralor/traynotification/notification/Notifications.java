/*
 * Three notification types, each pairing a classpath icon path with the hex colour that
 * TrayNotification paints into its colour rectangle.
 */
package com.jalralor.traynotification.notification;

public enum Notifications implements Notification {

    /**
     * Paths start with '/' and are given to Image as they are.
     */
    INFORMATION("/com/jalralor/traynotification/resources/info.png", "#2C54AB"),
    SUCCESS("/com/jalralor/traynotification/resources/success.png", "#009961"),
    ERROR("/com/jalralor/traynotification/resources/error.png", "#CC0033");

    private final String urlResource;
    private final String paintHex;

    Notifications(String urlResource, String paintHex) {
        this.urlResource = urlResource;
        this.paintHex = paintHex;
    }

    @Override
    public String getURLResource() {
        return urlResource;
    }

    @Override
    public String getPaintHex() {
        return paintHex;
    }
}

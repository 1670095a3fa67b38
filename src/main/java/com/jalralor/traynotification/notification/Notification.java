/*
 * Notification types supply a resource URL string and a paint hex string.
 */
package com.jalralor.traynotification.notification;

public interface Notification {

    public String getURLResource();
    public String getPaintHex();
	
}

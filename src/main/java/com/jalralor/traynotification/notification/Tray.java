/*
 * Static shortcuts for success, error and information popups, each with an optional message and
 * owner window; omitting the message passes an empty string. Every call funnels into one of two
 * showNotification methods. These queue work on the JavaFX application thread, build a
 * TrayNotification with the popup animation and start showAndDismiss with a five-second delay.
 */
package com.jalralor.traynotification.notification;

import com.jalralor.traynotification.animations.Animations;

import javafx.application.Platform;
import javafx.stage.Window;
import javafx.util.Duration;

@SuppressWarnings("javadoc")
public class Tray {

	
    public static void success(String title, String msg, Window owner) {
        showNotification(title, msg, Notifications.SUCCESS, owner);
    }
    public static void success(String title, Window owner) {
        showNotification(title, "", Notifications.SUCCESS, owner);
    }
    public static void success(String title, String msg) {
        showNotification(title, msg, Notifications.SUCCESS);
    }
    public static void success(String title) {
    	showNotification(title, "", Notifications.SUCCESS);
    }
    

    public static void error(String title, String msg, Window owner) {
        showNotification(title, msg, Notifications.ERROR, owner);
    }
    public static void error(String title, Window owner) {
        showNotification(title, "", Notifications.ERROR, owner);
    }
    public static void error(String title, String msg) {
        showNotification(title, msg, Notifications.ERROR);
    }
    public static void error(String title) {
    	showNotification(title, "", Notifications.ERROR);
    }


    public static void info(String title, String msg, Window owner) {
        showNotification(title, msg, Notifications.INFORMATION, owner);
    }
    public static void info(String title, Window owner) {
        showNotification(title, "", Notifications.INFORMATION, owner);
    }
    public static void info(String title, String msg) {
        showNotification(title, msg, Notifications.INFORMATION);
    }
    public static void info(String title) {
    	showNotification(title, "", Notifications.INFORMATION);
    }


    private static void showNotification(String title, String msg, Notification type) {
        // JavaFX requires stages to be built on its application thread, so runLater lets these
        // methods be called from any thread.
        Platform.runLater(() ->
        {
	        TrayNotification tray = new TrayNotification(title, msg, type);
	        tray.setAnimation(Animations.POPUP);
	        tray.showAndDismiss(Duration.millis(5000));
        });
    }
    private static void showNotification(String title, String msg, Notification type, Window owner) {
        // Same as above, but the owner window is passed to the notification constructor.
        Platform.runLater(() ->
        {
	        TrayNotification tray = new TrayNotification(title, msg, type, owner);
	        tray.setAnimation(Animations.POPUP);
	        tray.showAndDismiss(Duration.millis(5000));
        });
    }
    
}

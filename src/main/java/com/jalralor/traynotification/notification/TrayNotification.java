/*
 * Builds a notification view from FXML and hands it to NodeNotification, with or without an owner
 * window. createView loads the layout and finds the title and message labels, the icon and the
 * colour rectangle by fx:id in the loader namespace. It then fills them from the arguments and
 * from the type's icon path and colour.
 */
package com.jalralor.traynotification.notification;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Rectangle;
import javafx.stage.Window;

/**
 * Уведомление в углу экрана: цветная полоса и иконка типа, заголовок и сообщение
 */
public class TrayNotification extends NodeNotification {

    public TrayNotification(String title, String message, Notification type) {
        super(createView(title, message, type));
    }

    public TrayNotification(String title, String message, Notification type, Window owner) {
        super(createView(title, message, type), owner);
    }

    private static Pane createView(String title, String message, Notification type) {
        FXMLLoader loader = new FXMLLoader(TrayNotification.class.getResource("/com/jalralor/traynotification/views/TrayNotification.fxml"));
        try {
            Pane root = loader.load();
            // The namespace is keyed by fx:id, so a missing or differently typed node makes the
            // cast or call below fail.
            Map<String, Object> view = loader.getNamespace();
            ((Label) view.get("lblTitle")).setText(title);
            ((Label) view.get("lblMessage")).setText(message);
            ((ImageView) view.get("imageIcon")).setImage(new Image(type.getURLResource()));
            ((Rectangle) view.get("rectangleColor")).setFill(Paint.valueOf(type.getPaintHex()));
            return root;
        } catch (IOException e) {
            // Rethrown as unchecked, so the constructors that call this inside super(...) need no
            // throws clause.
            throw new UncheckedIOException(e);
        }
    }
}

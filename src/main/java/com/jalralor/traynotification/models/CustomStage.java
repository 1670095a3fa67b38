/*
 * Notification stage sized to its root pane's preferred size. Its corner point is computed once in
 * the constructor, 2 pixels in from the bottom-right of the primary screen's visual bounds.
 * xLocation and yLocation wrap the stage's own X and Y, so animations can move the window through
 * key values.
 */
package com.jalralor.traynotification.models;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.layout.Pane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Окно уведомления размером с его корень, в правом нижнем углу экрана
 */
public class CustomStage extends Stage {

    private final Point2D bottomRight;

    // Свойства положения окна, которые можно анимировать
    private final DoubleProperty xLocation = new SimpleDoubleProperty() {
        // Overriding set and get sends writes to setX and reads to getX, so the property keeps no
        // value of its own.
        @Override
        public void set(double value) {
            setX(value);
        }

        @Override
        public double get() {
            return getX();
        }
    };

    private final DoubleProperty yLocation = new SimpleDoubleProperty() {
        @Override
        public void set(double value) {
            setY(value);
        }

        @Override
        public double get() {
            return getY();
        }
    };

    public CustomStage(Pane root, StageStyle style, Window owner) {
        // initStyle and initOwner must be called before the stage is first shown.
        initStyle(style);
        if (owner != null)
            initOwner(owner);
        setWidth(root.getPrefWidth());
        setHeight(root.getPrefHeight());
        Rectangle2D screen = Screen.getPrimary().getVisualBounds();
        // Example: visual bounds ending at 1920x1040 with a 300x100 root give the corner (1618,
        // 938). The point is not updated if the screen changes later.
        bottomRight = new Point2D(screen.getMaxX() - root.getPrefWidth() - 2, screen.getMaxY() - root.getPrefHeight() - 2);
    }

    public Point2D getBottomRight() {
        return bottomRight;
    }

    public void setLocation(Point2D location) {
        setX(location.getX());
        setY(location.getY());
    }

    public DoubleProperty xLocationProperty() {
        return xLocation;
    }

    public DoubleProperty yLocationProperty() {
        return yLocation;
    }
}

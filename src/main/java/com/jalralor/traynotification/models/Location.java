package com.jalralor.traynotification.models;

/**
 * Положение окна на экране
 */
public class Location {

    private final double x, y;

    public Location(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}

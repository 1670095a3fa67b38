/*
 * Immutable pair of doubles holding a width and a height, set once in the constructor.
 */
package com.jalralor.core.fx.ui;

/**
 * Размер: ширина и высота.
 */
public final class Vector2D {

    public final double width, height;

    public Vector2D(double width, double height) {
        this.width = width;
        this.height = height;
    }

}

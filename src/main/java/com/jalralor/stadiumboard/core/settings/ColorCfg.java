/*
 * Pairs a color code with a switchable on/off state.
 */
package com.jalralor.stadiumboard.core.settings;

public class ColorCfg {
	/**
	 * цвет
	 */
	public final int	color;
	/**
	 * состояние цвета
	 */
	public boolean		value;

	ColorCfg(int color) {
		this.color = color;
	}
}

/*
 * Serializable sport description with a display name, a board size string matched against the
 * configured board, and an active flag, all fixed at construction.
 */
package com.jalralor.stadiumboard.core.license;

import java.io.Serializable;

public class Sport implements Serializable {
	
	private static final long serialVersionUID = 6410127608267365958L;

	protected final String name;
	protected final String sizeBoard;
	protected final boolean isActive;
	
	public Sport(String name, String sizeBoard, boolean isActive) {
		this.isActive = isActive;
		this.name = name;
		this.sizeBoard = sizeBoard;
	}

	public final String getName() {
		return name;
	}

	public final String getSizeBoard() {
		return sizeBoard;
	}

	public final boolean isActive() {
		return isActive;
	}
}
